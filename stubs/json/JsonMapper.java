// Stand-in for the cloud client SDK's JSON mapper: hands parsing and writing on to Gson.
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonMapper {

	private final Gson gson = new Gson();

	public <T> T parse(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public <T> T parseType(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public String stringify(Object value) {
		return gson.toJson(value);
	}
}
