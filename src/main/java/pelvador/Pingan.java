/*
 * Groups four calls that all follow the same path: createFunName receives the method's stack
 * trace, getRealParam converts the caller's map, and request sends it and returns the reply
 * string. Credentials and base path come from the constructor's config map.
 */
package pelvador;

import java.util.HashMap;

/**
 * 平安api
 */
public class Pingan extends Common {
	/**
	 * app_key and secret_key must be present or toString throws; request_domain D becomes
	 * D/api/vhallapi/v2/.
	 */
	public Pingan(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 绑标签
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String tag(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 拉取直播标签
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String videoByTag(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 发送直播信息
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String sendMsg(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 平安直播注册
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String register(HashMap<String, Object> param) throws Exception {
		// Shares only its name with User.register: the reply is returned as is, with no conversion
		// of user_id.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
