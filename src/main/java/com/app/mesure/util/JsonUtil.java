/*
 * Parses JSON text into a raw, untyped Map with Gson.
 */
package com.app.mesure.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {
	/** A JSON object as a Map; its numbers come back as Double. */
	public static Map DataToMap(String json) {
		return new Gson().fromJson(json, Map.class);
	}
}
