/*
 * Issues three chat calls through Common. The constructor copies the credentials and the versioned
 * base path from a config map. Each method then calls createFunName with its own stack trace,
 * builds parameters with getRealParam and returns the reply string from request untouched.
 */
package pelvador;

import java.util.HashMap;

/**
 * 聊天api
 */
public class Chat extends Common {
	/**
	 * app_key and secret_key are read with toString, so either key missing from the map throws
	 * NullPointerException.
	 */
	public Chat(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 过滤信息
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String filter(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取聊天历史
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String history(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 发送聊天
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String sendComment(HashMap<String, Object> param) throws Exception {
		// Only the map returned by getRealParam reaches request; param itself is not sent.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
