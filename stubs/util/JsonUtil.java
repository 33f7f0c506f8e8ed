// Stand-in for the cloud client SDK's JSON helper: parses text into a class with Gson.
package util;

import com.google.gson.Gson;

public class JsonUtil {

	public static <T> T parse(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
