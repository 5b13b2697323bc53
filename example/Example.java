/*
 * Builds one config map from the three command-line arguments (request domain, app key, secret
 * key) and shares it between a Webinar and a User client. It then prints the raw reply string of
 * three calls in turn: create, register, then report for a fixed webinar id.
 */
import java.util.HashMap;

import pelvador.User;
import pelvador.Webinar;

/**
 * 示例: 创建活动, 注册用户, 获取在线时长统计
 * 参数: request_domain app_key secret_key
 */
public class Example {

	public static void main(String[] args) throws Exception {
		HashMap<String, Object> config = new HashMap<String, Object>();
		// Fewer than three arguments ends in ArrayIndexOutOfBoundsException before any request is
		// sent.
		config.put("request_domain", args[0]);
		config.put("app_key", args[1]);
		config.put("secret_key", args[2]);
		Webinar webinar = new Webinar(config);

		HashMap<String, Object> createParam = new HashMap<String, Object>();
		createParam.put("subject", "Product launch");
		createParam.put("start_time", "1767225600");
		System.out.println(webinar.create(createParam));

		HashMap<String, Object> registerParam = new HashMap<String, Object>();
		registerParam.put("third_user_id", "u1001");
		registerParam.put("pass", "123456");
		System.out.println(new User(config).register(registerParam));

		HashMap<String, Object> reportParam = new HashMap<String, Object>();
		reportParam.put("webinar_id", "765432100");
		System.out.println(webinar.report(reportParam, true));
	}
}
