/*
 * Wraps three guest calls around Common's request flow. The constructor loads credentials and the
 * base path from a config map, and each method runs createFunName, getRealParam and request in
 * that sequence, returning the reply string as produced.
 */
package pelvador;

import java.util.HashMap;

/**
 * 嘉宾API库
 */
public class Guest extends Common {
	/**
	 * Both credential entries must exist in the map; request_domain D is stored as D plus
	 * /api/vhallapi/v2/.
	 */
	public Guest(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 获取观看url
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String url(HashMap<String, Object> param) throws Exception {
		// The caller's map is handed to getRealParam, and only its result is passed on to request.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 取消观看url
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String cancelUrl(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 添加发言授权
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String addAuthorization(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
