/*
 * Sends API requests through one shared Volley queue and turns each JSON reply into success or
 * failure callbacks on an XListener. send is the entry point. With no app key it fails at once on
 * the main thread. Before initialization it first fetches a secret key through SecretKeyListener,
 * which runs init and only then sends the request; after initialization it sends directly.
 * findObjects and getObject wrap send to decode the data with Gson and, if asked, store it
 * gzip-compressed through CacheHelper, while findFromCache and getFromCache look it up under a key
 * built from the request stored by setRequest.
 */
package cn.bmob.v3.requestmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.ApiRequest;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.InitListener;
import cn.bmob.v3.listener.XListener;

import util.AppConfig;
import util.CacheHelper;
import util.JsonUtil;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class RequestManager {

	/**
	 * Holds the one instance built by the first getInstance call, so the Context passed then is
	 * kept and later contexts are ignored.
	 */
	private static RequestManager instance;

	Context mContext;

	private RequestQueue executor;

	/**
	 * Becomes true only after the init call succeeds, and nothing here resets it; send reads it to
	 * decide whether the secret-key and init round trip must run first.
	 */
	AtomicBoolean initialized;

	/**
	 * Request stored by setRequest; findObjects, getObject, findFromCache and getFromCache all
	 * read it.
	 */
	private ApiRequest request;

	public RequestManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	private RequestManager(Context context) {
		initialized = new AtomicBoolean(false);
		this.mContext = context;
		executor = getExecutor(context);
	}

	/**
	 * Builds the Volley queue on the first call and returns that same queue afterwards; the
	 * constructor calls it, so executor is set before execute can run.
	 */
	public final RequestQueue getExecutor(Context context) {
		if (executor == null) {
			executor = Volley.newRequestQueue(context, null);
		}
		return executor;
	}

	public final void setRequest(ApiRequest request) {
		this.request = request;
	}

	// Calls the init endpoint and reports the outcome to the given listener
	void init(final InitListener listener) {
		JSONObject pJson = new JSONObject();
		Map<String, Object> initParams = new HashMap<String, Object>();
		initParams.put("params", pJson);
		// Only a success sets initialized, so after a failed init the next send repeats the key
		// and init round trip.
		execute(new ApiRequest(mContext, Request.Method.POST, "init", "https://api.acme.example/8/init", initParams), new XListener() {

			@Override
			public final void onSuccess(JsonElement response) {
				initialized.set(true);
				listener.onSuccess();
			}

			@Override
			public final void onFailure(int code, String msg) {
				listener.onFailure(code, msg);
			}
		});
	}

	/**
	 * Calls listener.onStart synchronously, then queues the call; later, Volley's callbacks
	 * deliver one onSuccess or onFailure, followed by onFinish.
	 */
	final void execute(ApiRequest request, final XListener listener) {
		listener.onStart();

		executor.add(
				new ApiCall(request, new Response.Listener<JSONObject>() {

					@Override
					public final void onResponse(JSONObject result) {
						ApiResult apiResult = JsonUtil.parse(result.toString(), ApiResult.class);

						// A reply counts as success only when its result object is present with
						// code 200. For example, a result code of 401 is passed on with its
						// message, and a reply with no result object becomes failure 9002 carrying
						// the raw JSON.
						if (apiResult.getResult() != null) {
							if (200 != apiResult.getResult().getCode()) {
								listener.onFailure(apiResult.getResult().getCode(), apiResult.getResult()
										.getMessage());
							} else {
								listener.onSuccess(apiResult.getData());
							}
						} else {
							listener.onFailure(9002, result.toString());
						}
						listener.onFinish();

					}
				}, new Response.ErrorListener() {

					@Override
					public final void onErrorResponse(VolleyError error) {
						// An HTTP status is passed on as the failure code. Without a network
						// response, timeouts map to 9010, lost connectivity to 9016 and anything
						// else to 9015; isAssignableFrom also matches subclasses of those errors.
						if (error.networkResponse != null) {
							listener.onFailure(error.networkResponse.statusCode, error.getMessage());
						} else {
							error.printStackTrace();

							if (TimeoutError.class.isAssignableFrom(error.getClass())) {
								listener.onFailure(9010, "The network is not normal.(Time out)");// 网络不正常
							} else if (NoConnectionError.class.isAssignableFrom(error.getClass())) {// 网络不可用
								listener.onFailure(9016,
										"The network is not available,please check your network!");// 网络不可用，请检查您的网络
							} else {
								listener.onFailure(9015, error.toString());
							}
						}
						listener.onFinish();

					}

				}));
	}

	/**
	 * Builds the request and runs it with no key or init check; send uses it once initialized is
	 * true, and SecretKeyListener uses it after init succeeds.
	 */
	final void executeRequest(int method, String prefix, String resource, Map<String, Object> params, XListener listener) {

		ApiRequest request = new ApiRequest(mContext, method, prefix, resource, params) ;
		execute(request, listener);
	}

	public final void send(ApiRequest request, final XListener listener) {

		// A missing app key fails without any network call. The failure is posted to the main
		// looper, so it arrives asynchronously, and the listener gets no onStart or onFinish in
		// this case.
		if (TextUtils.isEmpty(AppConfig.getAppKey(mContext))) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(9001, "AppKey is Null, Please initialize AcmeKit.");
				}
			});

		} else {
			final int method = request.httpMethod;
			final String prefix = request.prefix;
			final String resource = request.url;
			final Map<String, Object> params = request.body;

			// While not initialized, each call parks its request in its own SecretKeyListener, so
			// concurrent sends each fetch the key and run init separately.
			if (!initialized.get()) {

				final SecretKeyListener secretKeyListener = new SecretKeyListener(this, listener, method, prefix, resource, params);

				JSONObject pJson = new JSONObject();
				Map<String, Object> secretKeyParams = new HashMap<String, Object>();
				secretKeyParams.put("params", pJson);
				ApiRequest secretKeyRequest = new ApiRequest(mContext, Request.Method.POST, "init", "https://api.acme.example/8/secret", secretKeyParams);
				execute(secretKeyRequest, secretKeyListener);

			} else {

				executeRequest(method, prefix, resource, params, listener);
			}
		}
	}

	/**
	 * Reads the request set by setRequest, which must be called first; the cache key comes from
	 * its params, as they stood when the call was made.
	 */
	public final <T> void findObjects(final Type type, final FindListener<T> listener, final boolean isCache) {
		final ApiRequest request = this.request;

		send(request, new XListener() {

			@Override
			public final void onSuccess(JsonElement response) {
				Gson gson = new GsonBuilder().create();

				List<T> list = new ArrayList<T>();
				String json = response.getAsJsonObject().getAsJsonArray("results").toString();
				// Expects the data object to hold a results array. Each element is parsed
				// generically, re-serialized and decoded to type, so three results give three T
				// values in the same order.
				List<?> arr = gson.fromJson(json, List.class);

				// Caches only a non-empty result, so an empty reply never overwrites an earlier
				// cached list.
				if (isCache && arr.size() > 0) {
					String key = CacheHelper.getCacheKey(mContext, request.params);
					CacheHelper.putCache(mContext, key, gzip(json));
				}

				for (int i = 0; i < arr.size(); i++) {
					list.add(i, gson.fromJson(gson.toJson(arr.get(i)), type));
				}

				listener.onSuccess(list);

			}

			@Override
			public final void onFailure(int code, String msg) {
				listener.onError(code, msg);
			}

			@Override
			public final void onStart() {
				listener.onStart();
			}

			@Override
			public final void onFinish() {
				listener.onFinish();
			}
		});
	}

	public final <T> void getObject(final Type type, final GetListener<T> listener, final boolean isCache) {
		final ApiRequest request = this.request;

		send(request, new XListener() {

			@Override
			public final void onSuccess(JsonElement response) {
				Gson gson = new GsonBuilder().create();
				T t = null;

				// Unlike findObjects, this caches every successful reply, whatever its content.
				if (isCache) {

					String key = CacheHelper.getCacheKey(mContext, request.params);
					CacheHelper.putCache(mContext, key, gzip(response.toString()));
				}

				t = gson.fromJson(response.toString(), type);

				listener.onSuccess(t);

			}

			@Override
			public final void onFailure(int code, String msg) {
				listener.onFailure(code, msg);
			}

			@Override
			public final void onStart() {
				listener.onStart();
			}

			@Override
			public final void onFinish() {
				listener.onFinish();
			}
		});
	}

	/**
	 * Looks up the same key that findObjects writes, using the current request field, with
	 * maxCacheAge passed to CacheHelper. A hit is decoded element by element and returns true; a
	 * miss reports 9009 through onError and returns false.
	 */
	public final <T> boolean findFromCache(Type type, FindListener<T> listener, long maxCacheAge) {
		boolean isExist = false;

		String key = CacheHelper.getCacheKey(mContext, request.params);
		Object local = CacheHelper.getCache(mContext, key, maxCacheAge);

		if (local != null) {
			isExist = true;

			List<T> list = new ArrayList<T>();
			Gson gson = new GsonBuilder().create();
			List<?> arr = gson.fromJson(local.toString(), List.class);

			for (int i = 0; i < arr.size(); i++) {
				list.add(i, gson.fromJson(gson.toJson(arr.get(i)), type));
			}

			listener.onSuccess(list);

		} else {
			listener.onError(9009, "No cache data.");
		}

		return isExist;
	}

	/**
	 * Single-object counterpart of findFromCache: a hit is decoded straight to type and returns
	 * true, and a miss reports 9009 through onFailure and returns false.
	 */
	public final <T> boolean getFromCache(Type type, GetListener<T> listener, long maxCacheAge) {
		boolean isExist = false;

		String key = CacheHelper.getCacheKey(mContext, request.params);
		Object local = CacheHelper.getCache(mContext, key, maxCacheAge);

		if (local == null) {
			listener.onFailure(9009, "No cache data.");

		} else {
			isExist = true;
			listener.onSuccess(new GsonBuilder().create().fromJson(local.toString(), type));
		}
		return isExist;
	}

	/**
	 * Decompresses first when the first two bytes, combined high byte first, equal 8075. Lines are
	 * appended without separators, so line breaks are dropped. Input shorter than two bytes is
	 * decoded directly, and on a read error the text read so far is returned.
	 */
	public static String readMaybeGzipText(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		if (bytes.length >= 2) {
			byte[] tempBuf = { bytes[0], bytes[1] };
			int temp = tempBuf[0] << 8 | 0xFF & tempBuf[1];

			try {
				boolean isGzip = false;
				if (temp == 8075) {
					isGzip = true;
				}
				InputStream inputStream;
				inputStream = new ByteArrayInputStream(bytes);
				if (isGzip) {
					inputStream = new GZIPInputStream(inputStream);
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1000);
				for (String str = reader.readLine(); str != null; str = reader.readLine()) {
					builder.append(str);
				}
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			builder.append(new String(bytes));
		}
		return builder.toString();
	}

	/**
	 * Maps each compressed byte to one char through ISO-8859-1, so gunzip can recover the exact
	 * bytes from the String. Null or empty input comes back unchanged, and on an IOException the
	 * uncompressed input is returned.
	 */
	private static String gzip(String primStr) {
		if (primStr == null || primStr.length() == 0) {
			return primStr;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;

		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(primStr.getBytes());
			gzip.close();
			return out.toString("ISO-8859-1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return primStr;
	}

	/**
	 * Reverses gzip by inflating the ISO-8859-1 bytes in 256-byte reads until read returns -1; on
	 * an IOException, whatever was inflated so far is returned.
	 */
	public static String gunzip(String compressedStr) {

		if (compressedStr == null || compressedStr.length() == 0) {
			return compressedStr;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in;
		GZIPInputStream gunzip;

		try {
			in = new ByteArrayInputStream(compressedStr.getBytes("ISO-8859-1"));
			gunzip = new GZIPInputStream(in);

			byte[] buffer = new byte[256];

			int n;

			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			gunzip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// toString()使用平台默认编码
		return out.toString();
	}
}
