package pelvador;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 直播平台api服务的替身(stand-in): the platform's HTTP API can't be reached here, so this plain
 * server on 127.0.0.1 lets the library's code run. It knows only the APIs in assets/check.json,
 * checks app_key and sign, and echoes the form back: each text field as sent, each file as its
 * size in bytes, with the extra reply data for that "category/function" put over it.
 */
public class PlatformStub {

	private static final String API_PATH = "/api/vhallapi/v2/";

	private final HttpServer server;
	private final String appKey;
	private final String secretKey;
	private final JSONObject replies;

	/**
	 * 启动替身服务, port 为0时取任一空闲端口
	 */
	public PlatformStub(int port, String appKey, String secretKey, JSONObject replies) throws IOException {
		this.appKey = appKey;
		this.secretKey = secretKey;
		this.replies = replies;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(API_PATH, this::handle);
		server.start();
	}

	/**
	 * 运行: port app_key secret_key replies文件
	 */
	public static void main(String[] args) throws Exception {
		PlatformStub stub = new PlatformStub(Integer.parseInt(args[0]), args[1], args[2], readJson(args[3]));
		System.out.println("stand-in listening on http://127.0.0.1:" + stub.getPort());
	}

	/**
	 * 读取json文件
	 */
	public static JSONObject readJson(String file) throws IOException {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			body = answer(exchange).toString().getBytes("UTF-8");
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * 读取表单, 检查接口名、app_key和签名, 生成应答
	 */
	private JSONObject answer(HttpExchange exchange) throws Exception {
		String api = exchange.getRequestURI().getPath().substring(API_PATH.length());
		int slash = api.indexOf('/');
		TreeMap<String, String> text = new TreeMap<String, String>();
		JSONObject data = new JSONObject();
		for (Map.Entry<String, List<FileItem>> field : new FileUpload(new DiskFileItemFactory()).parseParameterMap(context(exchange)).entrySet()) {
			FileItem item = field.getValue().get(0);
			if (item.isFormField()) {
				text.put(field.getKey(), item.getString("UTF-8"));
			} else {
				data.put(field.getKey(), item.getSize());
			}
		}
		if (slash < 0 || new JsonCheck(api.substring(0, slash), api.substring(slash + 1)).jsonCheck == null) {
			return new JSONObject().put("code", 10001).put("msg", "api not found: " + api);
		}
		if (!appKey.equals(text.get("app_key"))) {
			return new JSONObject().put("code", 10002).put("msg", "app_key error");
		}
		String signStr = secretKey;
		for (Map.Entry<String, String> field : text.entrySet()) {
			signStr += field.getKey().equals("sign") ? "" : field.getKey() + field.getValue();
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest((signStr + secretKey).getBytes("UTF-8"));
		if (!String.format("%032x", new BigInteger(1, digest)).equals(text.get("sign"))) {
			return new JSONObject().put("code", 10003).put("msg", "sign error");
		}
		for (Map.Entry<String, String> field : text.entrySet()) {
			if (!field.getKey().matches("app_key|signed_at|sign")) {
				data.put(field.getKey(), field.getValue());
			}
		}
		JSONObject extra = replies.optJSONObject(api, new JSONObject());
		for (String key : extra.keySet()) {
			data.put(key, extra.get(key));
		}
		return new JSONObject().put("code", 200).put("msg", "success").put("data", data);
	}

	private static RequestContext context(final HttpExchange exchange) {
		return new RequestContext() {
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			public int getContentLength() {
				return -1;
			}

			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		};
	}
}
