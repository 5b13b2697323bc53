/*
 * Sends two reporting calls through Common. The constructor sets the inherited credentials and
 * base path from a config map, and each method returns request's reply string unchanged.
 */
package pelvador;

import java.util.HashMap;

/**
 * 其它api
 */
public class Other extends Common {
	
	/**
	 * Throws NullPointerException if app_key or secret_key is absent; request_domain gets
	 * /api/vhallapi/v2/ appended.
	 */
	public Other(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 日报表
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String dayVideoPicture(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 活跃概况
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String videoPicture(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}

}
