/*
 * Wraps user-account calls in Common's request flow and adds two local steps. First, register and
 * update check that an optional local_head path names an existing file before sending. Second,
 * register rewrites the reply's data.user_id as an integer. Every other method returns request's
 * reply string unchanged.
 */
package pelvador;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户api
 */
public class User extends Common {
	
	/**
	 * 检查头像地址
	 * @param param
	 * @throws Exception 
	 */
	private void checkLocalHead(HashMap<String, Object> param) throws Exception {
		// local_head is optional. When present, its string form is treated as a file path that
		// must exist, otherwise the call fails before any request is sent.
		if (param.containsKey("local_head")) {
			File file = new File(param.get("local_head").toString());
			if (!file.exists()) {
				throw new Exception("上传头像文件不存在");
			}
		}
	}

	/**
	 * Requires app_key and secret_key in the map, since toString on a missing entry throws;
	 * request_domain is suffixed with /api/vhallapi/v2/.
	 */
	public User(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}

	/**
	 * 注册用户
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String register(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		// This runs after getRealParam but inspects the caller's original map, so a missing avatar
		// file stops the call before request.
		checkLocalHead(param);
		String resultData = request(apiParam);
		// The reply must be a JSON object holding a data object; otherwise the constructor or
		// getJSONObject throws JSONException.
		JSONObject jsonObject = new JSONObject(resultData);
		JSONObject jsonDataObject = jsonObject.getJSONObject("data");
		// user_id is reparsed from its string form, so "123" and 123 both become int 123. A
		// non-numeric value, or one outside the int range, throws NumberFormatException.
		jsonDataObject.put("user_id", Integer.parseInt(jsonDataObject.get("user_id").toString()));
		// The same data object is stored back under data, and callers receive this re-serialized
		// text instead of the raw reply.
		jsonObject.put("data", jsonDataObject);
		return jsonObject.toString();
	}
	
	/**
	 * 更新用户
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String update(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		// Applies the same avatar-file check as register, but returns the reply without reparsing
		// it.
		checkLocalHead(param);
		return request(apiParam);
	}
	
	/**
	 * 获取account_id
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getUserId(HashMap<String, Object> param) throws Exception {
		// No local checks here; parameters go from getRealParam straight to request.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 修改开通能力
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String changeUserPower(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 查询开通能力
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String getUserPower(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 流量充值
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String useFlow(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 子帐号列表
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String getChildList(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取用户信息
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String getUserInfo(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 当前日期观众在线数
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String concurrentAudience(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 每日观众在线数
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String concurrentDate(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
