/*
 * Sends five report calls through Common. The constructor sets credentials and the v2 base path
 * from a config map. Each method then runs createFunName on its stack trace, builds parameters
 * with getRealParam, and returns request's reply string.
 */
package pelvador;

import java.util.HashMap;

/**
 * 报表api
 */
public class Report extends Common {
	/**
	 * A missing app_key or secret_key throws NullPointerException; request_domain D is stored as
	 * D/api/vhallapi/v2/.
	 */
	public Report(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 观众情况
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String online(HashMap<String, Object> param) throws Exception {
		// The reply goes back unparsed; none of these methods reshapes JSON the way the
		// two-argument report in Webinar does.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 全部浏览记录
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String attendeeRecords(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 观众浏览记录
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String track(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 设置签到
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String sign(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 查询签到记录
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String signRecord(HashMap<String, Object> param) throws Exception {
		// Same three-step sequence as the other methods, with no local validation of param before
		// getRealParam.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
