/*
 * Sends a single question call through Common's createFunName, getRealParam and request sequence.
 */
package pelvador;

import java.util.HashMap;

/**
 * 问答api库
 */
public class Question extends Common {

	/**
	 * Needs app_key and secret_key in the map, or toString throws NullPointerException.
	 */
	public Question(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 推送退出删除接口
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String manage(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
