// Stand-in for the cloud client SDK's call: a Volley JSON request for an ApiRequest, sending the
// body as JSON with the app key and, once known, the secret key as headers, and reading a plain or
// gzipped answer. The system property cloud.base.url, when set, replaces the scheme and host of
// the request's URL.
package cn.bmob.v3.requestmanager;

import api.ApiRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiCall extends JsonObjectRequest {

	private final ApiRequest request;

	public ApiCall(ApiRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(request.httpMethod, url(request.url), new JSONObject(request.body), listener, errorListener);
		this.request = request;
	}

	private static String url(String url) {
		String base = System.getProperty("cloud.base.url");
		return base == null ? url : base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-App-Key", AppConfig.getAppKey(request.context));
		if (AppConfig.secretKey != null) {
			headers.put("X-Secret-Key", AppConfig.secretKey);
		}
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Volley's JsonObjectRequest passes the cache entry parsed from the response headers,
			// but this passes null, so Volley caches no answer from this call.
			return Response.success(new JSONObject(RequestManager.readMaybeGzipText(response.data)), null);
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
