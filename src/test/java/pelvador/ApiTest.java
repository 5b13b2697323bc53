/*
 * Runs the API clients against the local PlatformStub, which echoes text fields, reports each
 * uploaded file as its byte size and checks the sign. A single stub is started on a free port
 * before all tests, with replies read from stubs/replies.json, and stopped after them. Each test
 * points its clients at this stub through config.
 */
package pelvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 通过替身服务调用各api
 */
public class ApiTest {

	private static final String APP_KEY = "test_app_key";
	private static final String SECRET_KEY = "test_secret_key";
	/**
	 * Static so that one server handles every test; port 0 in startStub lets the system pick a
	 * free port, which is read back through getPort.
	 */
	private static PlatformStub stub;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new PlatformStub(0, APP_KEY, SECRET_KEY, PlatformStub.readJson("stubs/replies.json"));
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static HashMap<String, Object> config(PlatformStub server, String secretKey) {
		HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("app_key", APP_KEY);
		config.put("secret_key", secretKey);
		config.put("request_domain", "http://127.0.0.1:" + server.getPort());
		return config;
	}

	/**
	 * The content is all zeros; only the size matters, because the stub replies with the uploaded
	 * file's length.
	 */
	private File fileOf(String name, int size) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	@Test
	public void everyApiMethodSendsItsParamToItsApi() throws Exception {
		Class<?>[] apis = {Webinar.class, User.class, Record.class, Attendee.class, Chat.class, Guest.class,
				Other.class, Pingan.class, Question.class, Report.class, Survey.class, Verify.class};
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Non-ASCII text and an ampersand check that text fields survive the UTF-8 multipart
		// encoding and come back unchanged.
		param.put("subject", "直播 & 回放");
		param.put("image", fileOf("image.png", 10).getPath());
		int methods = 0;
		for (Class<?> api : apis) {
			Object client = api.getConstructor(HashMap.class).newInstance(config(stub, SECRET_KEY));
			for (Method method : api.getDeclaredMethods()) {
				// Only methods a class declares itself are counted, and only public ones that take
				// one argument, so report(param, true) is skipped; each counted method must return
				// the reply as a String.
				if (Modifier.isPublic(method.getModifiers()) && method.getParameterCount() == 1) {
					JSONObject reply = new JSONObject((String) method.invoke(client, param));
					assertEquals(api.getSimpleName() + "." + method.getName() + " " + reply, 200, reply.getInt("code"));
					assertEquals("直播 & 回放", reply.getJSONObject("data").get("subject"));
					methods++;
				}
			}
		}
		// The count is fixed, so adding or removing an API method breaks this test until the
		// number is updated.
		assertEquals(62, methods);
	}

	@Test
	public void activeimageUploadsTheImage() throws Exception {
		Webinar webinar = new Webinar(config(stub, SECRET_KEY));
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("webinar_id", "765432100");
		param.put("image", fileOf("remind.png", 1234).getPath());
		assertEquals(1234, new JSONObject(webinar.activeimage(param)).getJSONObject("data").get("image"));

		// A path to a file that does not exist must make activeimage throw with exactly this
		// message.
		param.put("image", new File(folder.getRoot(), "missing.png").getPath());
		assertEquals("文件不存在", assertThrows(Exception.class, () -> webinar.activeimage(param)).getMessage());
	}

	@Test
	public void registerUploadsTheHeadAndReturnsANumericUserId() throws Exception {
		User user = new User(config(stub, SECRET_KEY));
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("third_user_id", "u1001");
		param.put("local_head", fileOf("head.jpg", 321).getPath());
		JSONObject data = new JSONObject(user.register(param)).getJSONObject("data");
		assertEquals(321, data.get("local_head"));
		// assertEquals boxes 16001 to Integer, so a user_id that comes back as a String or Long
		// fails.
		assertEquals(16001, data.get("user_id"));

		param.put("local_head", new File(folder.getRoot(), "missing.jpg").getPath());
		assertEquals("上传头像文件不存在", assertThrows(Exception.class, () -> user.register(param)).getMessage());
	}

	@Test
	public void reportTurnsTheKeyedListIntoAnArrayOfNumbers() throws Exception {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("webinar_id", "765432100");
		JSONObject data = new JSONObject(new Webinar(config(stub, SECRET_KEY)).report(param, true)).getJSONObject("data");
		JSONArray list = data.getJSONArray("list");
		int watchDuration = 0;
		for (int i = 0; i < list.length(); i++) {
			// With true, watch_times and watch_number in each entry must be Integer, and the cast
			// of watch_duration to Integer throws if it is not.
			assertTrue(list.getJSONObject(i).get("watch_times") instanceof Integer);
			assertTrue(list.getJSONObject(i).get("watch_number") instanceof Integer);
			watchDuration += (Integer) list.getJSONObject(i).get("watch_duration");
		}
		assertEquals(600, watchDuration);
		assertEquals(3, data.get("total_attendee_number"));
		assertEquals(3, data.get("total_watch_number"));
		assertEquals(4, data.get("total_watch_times"));
		assertEquals(600, data.get("total_watch_duration"));

		// A second stub whose only reply data is an empty list for webinar/report; with it, report
		// with and without true must return identical strings.
		PlatformStub emptyStub = new PlatformStub(0, APP_KEY, SECRET_KEY, new JSONObject("{\"webinar/report\":{\"list\":[]}}"));
		try {
			Webinar webinar = new Webinar(config(emptyStub, SECRET_KEY));
			assertEquals(webinar.report(param), webinar.report(param, true));
		} finally {
			emptyStub.stop();
		}
	}

	@Test
	public void wrongSecretKeyGetsTheSignError() throws Exception {
		// The stub signs with its own secret, so a client using a different one gets code 10003,
		// even with an empty parameter map.
		JSONObject reply = new JSONObject(new Webinar(config(stub, "wrong_secret_key")).create(new HashMap<String, Object>()));
		assertEquals(10003, reply.getInt("code"));
		assertEquals("sign error", reply.getString("msg"));
	}
}
