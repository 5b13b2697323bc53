package pelvador;

import java.util.HashMap;

/**
 * 录制api
 */
public class Record extends Common {
	
	/**
	 * 构造方法
	 * @param configList
	 */
	public Record(HashMap<String, Object> configList) {
		// A missing app_key or secret_key throws NullPointerException. A missing request_domain
		// produces a base URL beginning with "null".
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 创建回放
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String create(HashMap<String, Object> param) throws Exception {
		// Record methods take their API name from their own method name, so renaming a method
		// changes the endpoint it calls.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 回放列表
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
	 * 上传附件列表
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String uploadlist(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 绑定回放上传附件
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String uploadBind(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 查询录制时间段
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String recordTime(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 设置默认回放
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String defaultWebinar(HashMap<String, Object> param) throws Exception {
		// Passes "default" explicitly instead of relying on the method name. The method cannot be
		// called default because that is a Java keyword, so the name defaultWebinar alone would
		// not select the right API.
		createFunName(Thread.currentThread().getStackTrace(),"default");
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
