/*
 * Sends two survey calls through Common, using credentials and a base path read from a config map.
 * Each call returns request's reply string unchanged.
 */
package pelvador;

import java.util.HashMap;

/**
 * 调查问卷api库
 */
public class Survey extends Common {

	/**
	 * Throws NullPointerException when either credential key is missing; the domain gets the v2
	 * API path appended.
	 */
	public Survey(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 获取调查列表
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String list(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取调查统计数量
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String reports(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
