/*
 * Sends a single authorization call through Common, with credentials and base path taken from the
 * constructor's config map.
 */
package pelvador;

import java.util.HashMap;

/**
 * 授权api库
 */
public class Verify extends Common {
	/**
	 * Both credential keys must be present in the map, or toString throws NullPointerException.
	 */
	public Verify(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 获取分配给用户的密钥
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String accessToken(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
