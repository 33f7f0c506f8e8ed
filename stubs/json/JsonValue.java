// Stand-in for the cloud client SDK's JSON value: a Gson JsonElement with the lookups the request
// client uses; toString gives the JSON text.
package json;

import com.google.gson.JsonElement;

public class JsonValue {

	private final JsonElement element;

	public JsonValue(JsonElement element) {
		this.element = element;
	}

	public JsonValue asObject() {
		return new JsonValue(element.getAsJsonObject());
	}

	public JsonValue getArray(String name) {
		return new JsonValue(element.getAsJsonObject().getAsJsonArray(name));
	}

	public JsonValue getValue(String name) {
		return new JsonValue(element.getAsJsonObject().get(name));
	}

	public String getAsString() {
		return element.getAsString();
	}

	@Override
	public String toString() {
		return element.toString();
	}
}
