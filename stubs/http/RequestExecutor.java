// Stand-in for the cloud client SDK's HTTP executor: sends each call off the main thread (body as
// JSON, app key and, once known, secret key as headers) and calls back on the main looper. The
// system property cloud.base.url, when set, replaces the scheme and host of every call's URL.
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.requestmanager.ApiCall;
import cn.bmob.v3.requestmanager.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class RequestExecutor {

	private static final int TIMEOUT = 15000;

	private final Context context;
	private final Executor workers;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestExecutor(Context context, Executor workers) {
		this.context = context;
		this.workers = workers;
	}

	public void execute(final ApiCall call) {
		workers.execute(new Runnable() {

			@Override
			public void run() {
				try {
					final JSONObject result = send(call);
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							call.resultListener.onResult(result);
						}
					});
				} catch (final NetworkException e) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							call.failureListener.onFailure(e);
						}
					});
				}
			}
		});
	}

	private JSONObject send(ApiCall call) throws NetworkException {
		String url = call.request.url;
		String base = System.getProperty("cloud.base.url");
		if (base != null) {
			url = base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestProperty("X-App-Key", AppConfig.getAppKey(context));
			if (AppConfig.secretKey != null) {
				connection.setRequestProperty("X-Secret-Key", AppConfig.secretKey);
			}
			if (call.request.httpMethod == 1) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(new JSONObject(call.request.body).toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			if (status >= 400) {
				throw new NetworkException(connection.getResponseMessage(), status);
			}
			return new JSONObject(RequestManager.readMaybeGzipText(connection.getInputStream().readAllBytes()));
		} catch (SocketTimeoutException e) {
			throw new TimeoutException(e);
		} catch (ConnectException | UnknownHostException e) {
			throw new NetworkUnavailableException(e);
		} catch (IOException | JSONException e) {
			throw new NetworkException(e);
		}
	}
}
