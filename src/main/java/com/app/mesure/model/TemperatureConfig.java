/*
 * Holds the app's temperature and alarm settings in memory and writes each change to the
 * "t_config" shared preferences file. Both constructors open the same editor. After that, every
 * setter updates its field, puts the value under a key with the same name and commits at once.
 * Getters only return the in-memory field; nothing here reads values back from the file.
 */
package com.app.mesure.model;

import android.content.Context;
import android.content.SharedPreferences;

/** 配置文件数据
 */
public class TemperatureConfig {

	    private boolean limit;// 是否上限报警
	    private boolean disconnection;// 是否断开报警
	    private int recoveryTime;// 间隔时长
	    private boolean wifiShare;// 是否分享
	    private boolean onlyWifi;// 是否只通过wifi
	    private int dataStorageTime;// 数据存储时长
	    /**
	     * The adapters treat 0 as Celsius and any other value as Fahrenheit.
	     */
	    private int unit;// 单位 ℃ ℉
	    private int CFGthumblX;//摄氏度拖动条左边的改变位置信息
	    private int CFGthumbrX;//摄氏度拖动条右边的改变位置信息
	    private boolean isRemoteModeEnable;//远程控制
	    /**
	     * One editor serves every setter; each commit writes synchronously on the calling thread.
	     */
	    private SharedPreferences.Editor editor;

		public boolean isLimit() {
			return limit;
		}

		/**
		 * Each setter follows this pattern: the field is updated first and the value is then
		 * committed under its own key, so the file and the object agree after each call.
		 */
		public void setLimit(boolean limit) {
			this.limit = limit;
			editor.putBoolean("limit", limit);
			editor.commit();
		}

		public boolean isDisconnection() {
			return disconnection;
		}

		public void setDisconnection(boolean disconnection) {
			this.disconnection = disconnection;
			editor.putBoolean("disconnection", disconnection);
			editor.commit();
		}

		public int getRecoveryTime() {
			return recoveryTime;
		}

		public void setRecoveryTime(int recoveryTime) {
			this.recoveryTime = recoveryTime;
			editor.putInt("recoveryTime", recoveryTime);
			editor.commit();
		}

		public boolean isWifiShare() {
			return wifiShare;
		}

		public void setWifiShare(boolean wifiShare) {
			this.wifiShare = wifiShare;
			editor.putBoolean("wifiShare", wifiShare);
			editor.commit();
		}

		public boolean isOnlyWifi() {
			return onlyWifi;
		}

		public void setOnlyWifi(boolean onlyWifi) {
			this.onlyWifi = onlyWifi;
			editor.putBoolean("onlyWifi", onlyWifi);
			editor.commit();
		}

		public int getDataStorageTime() {
			return dataStorageTime;
		}

		public void setDataStorageTime(int dataStorageTime) {
			this.dataStorageTime = dataStorageTime;
			editor.putInt("dataStorageTime", dataStorageTime);
			editor.commit();
		}

		public int getUnit() {
			return unit;
		}

		public void setUnit(int unit) {
			this.unit = unit;
			editor.putInt("unit", unit);
			editor.commit();
		}

		public int getCFGthumblX() {
			return CFGthumblX;
		}

		/**
		 * The parameter is written into the field first, so the value committed to the editor is
		 * the one just set.
		 */
		public void setCFGthumblX(int cFGthumblX) {
			CFGthumblX = cFGthumblX;
			editor.putInt("CFGthumblX", CFGthumblX);
			editor.commit();
		}

		public int getCFGthumbrX() {
			return CFGthumbrX;
		}

		public void setCFGthumbrX(int cFGthumbrX) {
			CFGthumbrX = cFGthumbrX;
			editor.putInt("CFGthumbrX", CFGthumbrX);
			editor.commit();
		}
		public boolean getIsRemoteModeEnable() {
			return isRemoteModeEnable;
		}

		public void setIsRemoteModeEnable(boolean isRemoteModeEnable) {
			this.isRemoteModeEnable = isRemoteModeEnable;
			editor.putBoolean("isRemoteModeEnable", isRemoteModeEnable);
			editor.commit();
		}

		/**
		 * Values are kept in memory only; nothing is written to the file until a setter runs.
		 */
		public TemperatureConfig(Context context, boolean limit, boolean disconnection, int recoveryTime,
				boolean wifiShare, boolean onlyWifi, int dataStorageTime, int unit,
				int CFGthumblX, int CFGthumbrX,boolean isRemoteModeEnable) {
			super();
			SharedPreferences prefs= context.getSharedPreferences("t_config",Context.MODE_PRIVATE);
			this.editor=prefs.edit();
			this.limit = limit;
			this.disconnection = disconnection;
			this.recoveryTime = recoveryTime;
			this.wifiShare = wifiShare;
			this.onlyWifi = onlyWifi;
			this.dataStorageTime = dataStorageTime;
			this.unit = unit;
			this.CFGthumblX = CFGthumblX;
			this.CFGthumbrX = CFGthumbrX;
			this.isRemoteModeEnable = isRemoteModeEnable;
		}

		/**
		 * Fields keep Java defaults (false and 0, so unit 0 shows Celsius) and are not loaded from
		 * "t_config", so the caller must fill them.
		 */
		public TemperatureConfig(Context context) {
			super();
			SharedPreferences prefs= context.getSharedPreferences("t_config",Context.MODE_PRIVATE);
			this.editor=prefs.edit();
		}
}
