/*
 * Reads the /assets/check.json classpath resource into one string, parses it, and keeps in
 * jsonCheck the object found under apiCat and then under apiFunc.
 */
package pelvador;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * json检查
 */
public class JsonCheck extends Common {
	
	/**
	 * Accumulates the file's text; when it is already non-empty, getJson skips reading.
	 */
	public String jsonStr = "";
	public JSONObject jsonCheck;
	public JsonCheck(String apiCat, String apiFunc) throws IOException {
		InputStream is = getClass().getResourceAsStream("/assets/check.json");
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		getJson(apiCat, apiFunc, bufferedReader);
	}
	
	/**
	 * Lines are joined without newlines. Any failure, such as a missing key or a value that is not
	 * a JSON object, is printed, and jsonCheck stays null.
	 */
	public void getJson(String apiCat, String apiFunc, BufferedReader bufferedReader){
		try {
			if (jsonStr.equals(""))
			{
				String line = null;
				while ( (line = bufferedReader.readLine()) != null ) {
					jsonStr += line;
				}
				bufferedReader.close();
			}
			JSONObject jsonObject = new JSONObject(jsonStr);
			Object localApiCatCheck = jsonObject.get(apiCat);
			Object localApiFuncCheck = new JSONObject(localApiCatCheck.toString()).get(apiFunc);
			jsonCheck = new JSONObject(localApiFuncCheck.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
