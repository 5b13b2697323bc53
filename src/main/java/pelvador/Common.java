/*
 * Base for the API clients: it turns a parameter map into a signed multipart POST and returns the
 * reply body. One call needs three steps on the same object, because each step reads fields set by
 * the one before: createFunName, then getRealParam, then request.
 */
package pelvador;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 公共方法
 */
public class Common {

	protected String appKey;
	protected String secretKey;
	protected String requestDomain;
	private String apiCat;
	private String apiFunc;
	/**
	 * Field types of the current API, reloaded by each getRealParam call; isFile reads it, so
	 * request only works after getRealParam.
	 */
	private JSONObject fileCheck;

	/**
	 * 由调用的api方法生成接口名
	 * @param stackTrace
	 */
	protected void createFunName(StackTraceElement[] stackTrace) {
		// Element 1 of the trace is taken as the calling API method, and its camelCase name
		// becomes kebab case; for example, getUserInfo gives get-user-info.
		createFunName(stackTrace, stackTrace[1].getMethodName().replaceAll("([A-Z])", "-$1").toLowerCase(Locale.ROOT));
	}

	/**
	 * 生成指定方法名的接口名
	 * @param stackTrace
	 * @param funName
	 */
	protected void createFunName(StackTraceElement[] stackTrace, String funName) {
		String className = stackTrace[1].getClassName();
		// The simple class name is lowercased, so pelvador.Webinar gives webinar.
		apiCat = className.substring(className.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		apiFunc = funName;
	}

	/**
	 * 生成带签名的请求参数
	 * @param param
	 * @return
	 * @throws Exception
	 */
	protected HashMap<String, Object> getRealParam(HashMap<String, Object> param) throws Exception {
		fileCheck = new JsonCheck(apiCat, apiFunc).jsonCheck;
		HashMap<String, Object> realParam = new HashMap<String, Object>(param);
		realParam.put("app_key", appKey);
		realParam.put("signed_at", System.currentTimeMillis() / 1000);
		StringBuilder signStr = new StringBuilder(secretKey);
		// Keys are sorted, so the sign string is the secret, then each key followed by its value
		// with file fields skipped, then the secret again; for example, secret s with a=1,
		// app_key=k and signed_at=100 gives sa1app_keyksigned_at100s.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(realParam).entrySet()) {
			if (!isFile(entry.getKey())) {
				signStr.append(entry.getKey()).append(entry.getValue());
			}
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(signStr.append(secretKey).toString().getBytes("UTF-8"));
		// %032x restores the leading zeros the BigInteger drops, giving 32 lowercase hex digits.
		realParam.put("sign", String.format("%032x", new BigInteger(1, digest)));
		return realParam;
	}

	/**
	 * 以表单上传方式发送请求
	 * @param apiParam
	 * @return
	 * @throws Exception
	 */
	protected String request(HashMap<String, Object> apiParam) throws Exception {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, Object> entry : apiParam.entrySet()) {
			if (isFile(entry.getKey())) {
				builder.addBinaryBody(entry.getKey(), new File(entry.getValue().toString()));
			} else {
				builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), ContentType.create("text/plain", "UTF-8"));
			}
		}
		// No separator is added before the category, so requestDomain must already end with one.
		HttpPost httpPost = new HttpPost(requestDomain + apiCat + "/" + apiFunc);
		httpPost.setEntity(builder.build());
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			return EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
		}
	}

	/**
	 * 转为整数
	 * @param value
	 * @return
	 */
	protected int parseInt(Object value) {
		return Integer.parseInt(value.toString());
	}

	/**
	 * 参数是否为上传文件
	 * @param key
	 * @return
	 */
	private boolean isFile(String key) {
		return "file".equals(fileCheck.opt(key));
	}
}
