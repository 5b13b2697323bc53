/*
 * Covers webinar calls through Common's request flow. The constructor loads credentials and the v2
 * base path from a config map. Each method runs createFunName on its own stack trace, maps the
 * caller's parameters through getRealParam and sends them with request. Two methods add local
 * work: activeimage requires the image path to exist before sending, and the two-argument report
 * can reshape the reply, turning data.list from a keyed object into an array and passing its count
 * and duration fields through parseInt. All other methods return the reply string as request
 * produced it.
 */
package pelvador;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动api
 */
public class Webinar extends Common {
	/**
	 * app_key and secret_key are read with toString, so either one missing throws
	 * NullPointerException; request_domain D becomes D/api/vhallapi/v2/.
	 */
	public Webinar(HashMap<String, Object> configList) {
		appKey = configList.get("app_key").toString();
		secretKey = configList.get("secret_key").toString();
		requestDomain = configList.get("request_domain") + "/api/vhallapi/v2/";
	}
	
	/**
	 * 上传活动自动提醒图
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String activeimage(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		// image is required. With no such key, param.get returns null and toString throws
		// NullPointerException; with a path that does not exist, the method throws before request
		// is called.
		File file = new File(param.get("image").toString());
		if (!file.exists()) {
			throw new Exception("文件不存在");
		}
		// Only the file's existence is checked; the map sent is apiParam, which was built before
		// the check.
		return request(apiParam);
	}

	/**
	 * 创建活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String create(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		// Returns request's reply unchanged and leaves any JSON parsing to the caller.
		return request(apiParam);
	}
	
	/**
	 * 开始活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String start(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取活动信息
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String fetch(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取活动状态
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String state(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取活动列表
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
	 * 更新活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String update(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}

	/**
	 * 结束活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String stop(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 删除活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String delete(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取当前在线人数
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String currentOnlineNumber(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取在线人数上限
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String getOnlineLimit(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取万能模版直播地址
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String wholeAuthUrl(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取付费数量
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String pay(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 获取数据分析——在线人数峰值
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String onlineTopNumber(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 最近一次下课时间
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String lastOptionTime(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * APP付费购买
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String appPay(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 每日观看/在线数接口
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String topOnlineByTimes(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 创建回放活动
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public String createWebinarFromRecord(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 数据分析 -- 在线时长统计
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String report(HashMap<String, Object> param) throws Exception {
		// The single-argument form returns the raw reply; call the two-argument form with true to
		// get the reshaped one.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
	
	/**
	 * 数据分析 -- 在线时长统计， 字段转化
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String report(HashMap<String, Object> param, boolean getArray) throws Exception {
		// With getArray false, this behaves exactly like report(param); with true, it rewrites the
		// reply as shown below.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		String resultList = request(apiParam);
		if (getArray){
			// Assumes a JSON object whose data object holds list; a reply without either throws
			// JSONException.
			JSONObject jsonResultList = new JSONObject(resultList);
			JSONObject dataObject = jsonResultList.getJSONObject("data");
			Object dataList = dataObject.get("list");
			// An empty list arrives as [] and its toString is exactly "[]". In that case the reply
			// is returned untouched, so the totals are not converted either.
			if (!dataList.toString().equals("[]"))
			{
				// A non-empty list must be a JSON object whose values are objects; a non-empty
				// array here makes getJSONObject throw.
				JSONObject dataListObject = dataObject.getJSONObject("list");
				// Entries are appended in the order keys() yields them; the keys are dropped and
				// only the values go into the array.
				Iterator<String> iterator = dataListObject.keys();
				JSONArray jsonArray = new JSONArray();
				while (iterator.hasNext()){
					String key = iterator.next();
					JSONObject value = dataListObject.getJSONObject(key);
					// Each of the three fields passes through parseInt from Common. value is the
					// object held inside dataListObject, so these puts modify it in place.
					value.put("watch_times", parseInt(value.get("watch_times")));
					value.put("watch_number", parseInt(value.get("watch_number")));
					value.put("watch_duration",  parseInt(value.get("watch_duration")));
					jsonArray.put(value);
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", jsonResultList.get("code"));
				jsonObject.put("msg", jsonResultList.get("msg"));
				// Replacing list with the array turns, for example, {"a":{...},"b":{...}} into
				// [{...},{...}], while code and msg stay as they were in the reply.
				dataObject.put("list", jsonArray);
				// The four totals are converted only in this non-empty branch; a reply missing any
				// of them fails at get with JSONException.
				dataObject.put("total_attendee_number", parseInt(dataObject.get("total_attendee_number")));
				dataObject.put("total_watch_number", parseInt(dataObject.get("total_watch_number")));
				dataObject.put("total_watch_times", parseInt(dataObject.get("total_watch_times")));
				dataObject.put("total_watch_duration", parseInt(dataObject.get("total_watch_duration")));
				// dataObject is already the nested instance, so this put re-stores it, and
				// toString then serializes the rewritten reply.
				jsonResultList.put("data", dataObject);
				resultList =jsonResultList.toString();
			}
		}
		// Holds either the raw reply or, when getArray is true and the list is non-empty, the
		// rewritten JSON text.
		return resultList;
	}
	
	/**
	 * 批量获取活动最高并发人数
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String concurrencyBatch(HashMap<String, Object> param) throws Exception {
		// Nothing in this class splits or merges batch input; the map goes through getRealParam
		// and request exactly as for single calls.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}

	/**
	 * 批量获取活动信息
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String infoBatch(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}

	/**
	 * 批量获取活动状态
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String instantStateBatch(HashMap<String, Object> param) throws Exception {
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}

	/**
	 * 获取第一次开始直播时间
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String assistantStartData(HashMap<String, Object> param) throws Exception {
		// Returns request's string as is; unlike User.register, no field of the reply is reparsed.
		createFunName(Thread.currentThread().getStackTrace());
		HashMap<String, Object> apiParam = getRealParam(param);
		return request(apiParam);
	}
}
