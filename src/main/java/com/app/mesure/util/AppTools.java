/*
 * Static helpers around SharedPreferences and starting activities. The temperature settings
 * round-trip through the t_config file, where getTemperatureConfig and setTemperatureConfig must
 * use the same ten keys. The remembered login is kept in a separate preferences file.
 */
package com.app.mesure.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.mesure.MyConstant;
import com.app.mesure.model.RememberUser;
import com.app.mesure.model.TemperatureConfig;

public class AppTools {
	/**
	 * Name of the remembered-login preferences file, shared by the save and load methods below.
	 */
	private static final String USER_PREFS = "remember_user";

	/** Reads the "t_config" preferences under the keys TemperatureConfig's setters write. */
	public static TemperatureConfig getTemperatureConfig(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("t_config", Context.MODE_PRIVATE);
		// Values that were never saved fall back to defaults: flags false, recovery time RT1,
		// storage time DST1, and unit and both thumb positions 0. The arguments follow the order
		// of the TemperatureConfig constructor.
		return new TemperatureConfig(context, prefs.getBoolean("limit", false),
				prefs.getBoolean("disconnection", false), prefs.getInt("recoveryTime", MyConstant.RT1),
				prefs.getBoolean("wifiShare", false), prefs.getBoolean("onlyWifi", false),
				prefs.getInt("dataStorageTime", MyConstant.DST1), prefs.getInt("unit", 0),
				prefs.getInt("CFGthumblX", 0), prefs.getInt("CFGthumbrX", 0),
				prefs.getBoolean("isRemoteModeEnable", false));
	}

	public static void setTemperatureConfig(Context context, TemperatureConfig config) {
		// commit writes synchronously, so a getTemperatureConfig right afterwards sees the new
		// values. Its success flag is dropped.
		context.getSharedPreferences("t_config", Context.MODE_PRIVATE).edit()
				.putBoolean("limit", config.isLimit())
				.putBoolean("disconnection", config.isDisconnection())
				.putInt("recoveryTime", config.getRecoveryTime())
				.putBoolean("wifiShare", config.isWifiShare())
				.putBoolean("onlyWifi", config.isOnlyWifi())
				.putInt("dataStorageTime", config.getDataStorageTime())
				.putInt("unit", config.getUnit())
				.putInt("CFGthumblX", config.getCFGthumblX())
				.putInt("CFGthumbrX", config.getCFGthumbrX())
				.putBoolean("isRemoteModeEnable", config.getIsRemoteModeEnable())
				.commit();
	}

	public static void toIntent(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void toIntent(Activity activity, Bundle bundle, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls).putExtras(bundle));
	}

	/**
	 * Stores only the username and the user id, and overwrites both keys together.
	 */
	public static void RememberUsernameAndPassword(Context context, String username, String user_id) {
		context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
				.putString("username", username).putString("user_id", user_id).commit();
	}

	public static RememberUser getRemeberUsernameAndPassword(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		// Missing keys read as "", which is how a caller tells that nobody is remembered.
		return new RememberUser(prefs.getString("username", ""), prefs.getString("user_id", ""));
	}
}
