/*
 * Robolectric tests that run RequestManager against a local HTTP server built from
 * /cloud-data.json. setUp clears the singleton and the saved secret, installs an app key in the
 * application metadata and starts the server, so every test begins uninitialized. Each listener
 * stores either its value or a "code message" string in result, which await collects by running
 * the main looper.
 */
package cn.bmob.v3.requestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.ApiRequest;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.XListener;
import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;
import standin.CloudServer;
import util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	/**
	 * Answers are turned into this type. toString returns the name, so results compare as text,
	 * e.g. "[Oven, Fridge]".
	 */
	static class Device {
		String objectId, name, room;

		@Override
		public String toString() {
			return name;
		}
	}

	private final Context ctx = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private RequestManager manager;
	/**
	 * Written by every listener below and by the cache reads. await returns it and clears it.
	 */
	private Object result;

	private final XListener raw = new XListener() {
		public void onSuccess(JsonElement data) { result = data; }
		public void onFailure(int code, String msg) { result = code + " " + msg; }
	};
	private final FindListener<Device> find = new FindListener<Device>() {
		public void onSuccess(List<Device> list) { result = list; }
		public void onError(int code, String msg) { result = code + " " + msg; }
	};
	private final GetListener<Device> get = new GetListener<Device>() {
		public void onSuccess(Device device) { result = device; }
		public void onFailure(int code, String msg) { result = code + " " + msg; }
	};

	@Before
	public void setUp() throws Exception {
		// Reflection clears the singleton so that getInstance builds a new manager for each test.
		// Clearing secretKey makes the first send fetch a secret again.
		Field instance = RequestManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppConfig.secretKey = null;
		Bundle meta = new Bundle();
		meta.putString("acmekit.app_key", "test-app");
		appInfoMeta(meta);
		server = start();
		manager = RequestManager.getInstance(ctx);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void appInfoMeta(Bundle meta) {
		// Replaces the metadata in the package info Robolectric holds for the app. Passing null
		// removes the app key entirely.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
	}

	private HttpServer start() throws IOException {
		// Port 0 takes any free port. The address is written to cloud.base.url, so a later start
		// takes over that address, which the init-failure test relies on.
		HttpServer s = CloudServer.start(0, getClass().getResource("/cloud-data.json").getPath());
		System.setProperty("cloud.base.url", "http://127.0.0.1:" + s.getAddress().getPort());
		return s;
	}

	private ApiRequest request(String call, String name, Object value) {
		Map<String, Object> params = new HashMap<>();
		params.put("table", "Device");
		params.put(name, value);
		// Wraps the fields under "params" with the table fixed to Device, e.g. request("get",
		// "objectId", "d1") sends table Device with objectId d1.
		return new ApiRequest(ctx, Request.Method.POST, "data", "https://api.acme.example/8/" + call, Collections.singletonMap("params", params));
	}

	private Object await() throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, running posted main-looper tasks
		// each time. On timeout it returns null, which fails the caller's assertion.
		for (int i = 0; i < 500 && result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Object r = result;
		result = null;
		return r;
	}

	@Test
	public void sendWithoutAppKeyFailsWith9001OnTheMainLooper() throws Exception {
		appInfoMeta(null);
		manager.send(request("get", "objectId", "d1"), raw);
		// Still null before the looper runs, because the error is posted to the main thread rather
		// than delivered inside send.
		assertNull(result);
		assertEquals("9001 AppKey is Null, Please initialize AcmeKit.", await());
	}

	@Test
	public void firstSendFetchesSecretAndInitsThenLaterSendsGoStraightOut() throws Exception {
		manager.send(request("get", "objectId", "d1"), raw);
		assertTrue(await().toString().contains("\"Probe\""));
		String secret = AppConfig.secretKey;
		assertNotNull(secret);
		assertTrue(manager.initialized.get());

		manager.send(request("get", "objectId", "d2"), raw);
		assertTrue(await().toString().contains("\"Oven\""));
		// An unchanged secret shows that the second send did not fetch another one.
		assertEquals(secret, AppConfig.secretKey);
	}

	@Test
	public void initFailureReachesTheCallerAndTheRequestIsNotSent() throws Exception {
		// Drains earlier tasks, so the wait below ends only on a task posted by this send.
		shadowOf(Looper.getMainLooper()).idle();
		manager.send(request("get", "objectId", "d1"), raw);
		// once the secret has come back, point init at a service that never issued it
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The new server takes over cloud.base.url, and the first one keeps running until
		// tearDown.
		HttpServer other = start();
		try {
			assertEquals("403 Secret key not issued.", await());
			// Init failed, so the flag stays false and the listener gets the init error instead of
			// an answer.
			assertFalse(manager.initialized.get());
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void findObjectsGivesTypedRowsAndCachesThem() throws Exception {
		ApiRequest kitchen = request("find", "where", Collections.singletonMap("room", "kitchen"));
		manager.setRequest(kitchen);
		manager.findObjects(Device.class, find, true);
		// the next query is set before this answer arrives; the answer is still cached as kitchen's
		manager.setRequest(request("find", "where", Collections.singletonMap("room", "garage")));
		assertEquals("[Oven, Fridge]", await().toString());

		// With the server gone, only the cache can answer. The kitchen request is set again
		// because the entry is stored under it, and 60000 ms is the oldest entry accepted.
		server.stop(0);
		manager.setRequest(kitchen);
		assertTrue(manager.findFromCache(Device.class, find, 60000));
		// findFromCache calls the listener synchronously, so result is read without await.
		assertEquals("[Oven, Fridge]", result.toString());
	}

	@Test
	public void anEmptyFindAnswerIsNotCached() throws Exception {
		manager.setRequest(request("find", "where", Collections.singletonMap("room", "garage")));
		manager.findObjects(Device.class, find, true);
		// The data has no garage rows, so the answer is an empty list.
		assertEquals("[]", await().toString());

		assertFalse(manager.findFromCache(Device.class, find, 60000));
		// An empty answer leaves nothing cached, so the cache read fails with 9009.
		assertEquals("9009 No cache data.", result);
	}

	@Test
	public void findObjectsReportsUnreachableServerAndServerErrors() throws Exception {
		server.stop(0);
		manager.setRequest(new ApiRequest(ctx, Request.Method.POST, "data", "https://api.acme.example/8/find",
				Collections.singletonMap("params", Collections.singletonMap("table", "Cellar"))));
		manager.findObjects(Device.class, find, false);
		assertEquals("9016 The network is not available,please check your network!", await());

		server = start();
		// The same request is reused. The restarted server answers, but table Cellar does not
		// exist, hence 404.
		manager.findObjects(Device.class, find, false);
		assertEquals("404 No table Cellar.", await());
	}

	@Test
	public void getObjectGivesTypedObjectCachedUntilExpired() throws Exception {
		manager.setRequest(request("get", "objectId", "d3"));
		manager.getObject(Device.class, get, true);
		assertEquals("Fridge", await().toString());

		server.stop(0);
		assertTrue(manager.getFromCache(Device.class, get, 60000));
		assertEquals("Fridge", result.toString());
		// A maximum age of 0 ms rejects even this fresh entry.
		assertFalse(manager.getFromCache(Device.class, get, 0));
		assertEquals("9009 No cache data.", result);
	}

	@Test
	public void readMaybeGzipTextAndGunzipGiveTextBack() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write("{\"a\":1}".getBytes());
		}
		// Gzip-compressed bytes and plain bytes both come back as the same text.
		assertEquals("{\"a\":1}", RequestManager.readMaybeGzipText(bytes.toByteArray()));
		assertEquals("{\"a\":1}", RequestManager.readMaybeGzipText("{\"a\":1}".getBytes()));
		// ISO-8859-1 maps each byte to one char, so the compressed bytes survive the trip through
		// a String.
		assertEquals("{\"a\":1}", RequestManager.gunzip(bytes.toString("ISO-8859-1")));
	}
}
