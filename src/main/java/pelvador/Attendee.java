/*
 * Sends two attendee calls through the request flow inherited from Common, after the constructor
 * fills the inherited credential and base-path fields from a config map.
 */
package pelvador;

import java.util.HashMap;

/**
 * 观众API
 */
public class Attendee extends Common {
	/**
	 * A missing app_key or secret_key throws NullPointerException here; request_domain D becomes D
	 * followed by /api/vhallapi/v2/.
	 */
	public Attendee(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 添加白名单
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String addWhitelist(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 生产token
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String genToken(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
}
