// Stand-in for the cloud client SDK's request description: method, prefix, URL and body, and
// params (the URL and the body as JSON text), which names the request in the cache, and the
// calling app's context.
package api;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class ApiRequest {

	public final int httpMethod;
	public final String prefix;
	public final String url;
	public final Map<String, Object> body;
	public final String params;
	public final Context context;

	public ApiRequest(Context context, int httpMethod, String prefix, String url, Map<String, Object> body) {
		this.httpMethod = httpMethod;
		this.prefix = prefix;
		this.url = url;
		this.body = body;
		this.params = url + new JSONObject(body);
		this.context = context;
	}
}
