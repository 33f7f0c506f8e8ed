// Stand-in for the cloud client SDK's mapper factory: gives a Gson-backed JsonMapper.
package json;

public class JsonParserFactory {

	public JsonMapper create() {
		return new JsonMapper();
	}
}
