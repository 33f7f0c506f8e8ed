/*
 * Builds form-encoded POST requests for the app's web API and returns the raw response text. Every
 * request begins with the shared fields from getBaseValuePair. A JSON object built with Gson is
 * then appended as one "data" field before HttpUtil.doPost sends it to the fixed MyConstant.API
 * endpoint. Failures surface as M_Exception from the helpers.
 */
package com.app.mesure.common;

import com.app.mesure.M_Exception;
import com.app.mesure.MyConstant;
import com.app.mesure.util.HttpUtil;
import com.app.mesure.util.MD5EncodeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class DataManager {
	/**
	 * The body matches getLoginData exactly, so the two requests differ only in the api value the
	 * caller passes.
	 */
	public static String getRegisterData(String api, String appkey, String login, String user_id, String device_id,
			String username, String password) throws M_Exception {
		List<BasicNameValuePair> params;
		params = getBaseValuePair(api, appkey, login, user_id, device_id);
		Gson gson = new Gson();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("login", username);
		// Only the MD5 hash of the password is sent, inside JSON like
		// {"login":"name","password":"<hash>"}.
		dataMap.put("password", MD5EncodeUtil.md5(password));
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		// The URL is always MyConstant.API; the api argument selects the operation only as a form
		// field.
		return HttpUtil.doPost(MyConstant.API, params);
	}
	
	public static String getLoginData(String api, String appkey, String login, String user_id, String device_id,
			String username, String password) throws M_Exception {
		List<BasicNameValuePair> params;
		params = getBaseValuePair(api, appkey, login, user_id, device_id);
		Gson gson = new Gson();
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("login", username);
		dataMap.put("password", MD5EncodeUtil.md5(password));
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtil.doPost(MyConstant.API, params);
	}
	
	public static String getRemoteRealtimeTemp(String api, String appkey, String login, String user_id, String device_id,
			String real_user_id) throws M_Exception {
		List<BasicNameValuePair> params = getBaseValuePair(api, appkey, login, user_id, device_id);
		Gson gson = new Gson();
		Map<String, String> dataMap = new HashMap<String, String>();
		// The user_id in the base fields is the caller's own, while real_user_id, inside "data",
		// names the user whose temperature is asked for.
		dataMap.put("user_id", real_user_id);
		params.add(new BasicNameValuePair("data", gson.toJson(dataMap)));
		return HttpUtil.doPost(MyConstant.API, params);
	}

	/**
	 * Returns a new mutable list holding, in this order, api, appkey, user_id and device_id, so
	 * callers can append "data" to it.
	 */
	public static List<BasicNameValuePair> getBaseValuePair(String api, String appkey, String login, String user_id, String device_id)
			throws M_Exception {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("api", api));
		params.add(new BasicNameValuePair("appkey", appkey));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("device_id", device_id));
		return params;
	}

}
