/*
 * Holds process-wide state: the signed-in user id, the chosen temperature config, scanned
 * Bluetooth devices with their signal strengths and records, and a list of offline temperature
 * readings mirrored to a cache file. On start the offline list is loaded from that file, or an
 * empty list is written when none exists. Adding a reading saves the whole list, reloads it from
 * the file, then notifies the single registered listener. The other fields are plain holders that
 * screens set and read.
 */
package com.app.mesure;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.util.FileUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class MyApplication extends Application {
	public ArrayList<BluetoothDevice> mLeDevices;
	/**
	 * Starts as an empty string rather than null, and clearLoginData resets it to the same value.
	 */
	private String user_id="";
	public TemperatureConfig config;
	public ArrayList<Integer> rssis;
	public ArrayList<byte[]> bRecord; 
	private static final String TEMP_KEY = "temp_cache";
	private ArrayList<Temp_Model> data_offline = new ArrayList<Temp_Model>();
	private ArrayList<ArrayList<Temp_Model>> temp_list;
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void clearLoginData(){
		setUser_id("");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		updateData();
	}

	// ========================update data
	public interface UpdateData {
		void update();
	}

	/**
	 * Only one listener is kept; setting another replaces it, and null turns notification off.
	 */
	private UpdateData ud;

	public void setUd(UpdateData ud) {
		this.ud = ud;
	}

	// ======================bluetooth config

	public TemperatureConfig getConfig() {
		return config;
	}

	public void setConfig(TemperatureConfig config) {
		this.config = config;
	}

	public ArrayList<BluetoothDevice> getmLeDevices() {
		return mLeDevices;
	}

	public void setmLeDevices(ArrayList<BluetoothDevice> mLeDevices) {
		this.mLeDevices = mLeDevices;
	}

	public ArrayList<Integer> getRssis() {
		return rssis;
	}

	public void setRssis(ArrayList<Integer> rssis) {
		this.rssis = rssis;
	}

	public ArrayList<byte[]> getbRecord() {
		return bRecord;
	}

	public void setbRecord(ArrayList<byte[]> bRecord) {
		this.bRecord = bRecord;
	}

	public void setTintColor(Activity act) {

	}

	public void setThemeColor(Activity act, int color) {
		SystemBarTintManager tintManager = new SystemBarTintManager(act);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(color);
	}

	public String getUuid() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure
				.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The ANDROID_ID hash fills the high 64 bits; the device id hash is shifted into the top
		// half of the low 64 bits and OR-ed with the SIM serial hash, whose sign extension sets
		// that whole top half when it is negative. Concatenating with an empty string turns a null
		// id into the text null.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	public ArrayList<ArrayList<Temp_Model>> getTemp_list() {
		return temp_list;
	}

	public void setTemp_list(ArrayList<ArrayList<Temp_Model>> temp_list) {
		this.temp_list = temp_list;
	}

	public ArrayList<Temp_Model> getData_offline() {
		return data_offline;
	}

	private void updateData() {
		// readData yields null when the cache file is absent, as on first launch; an empty list is
		// then both saved and used.
		data_offline = readData(TEMP_KEY);
		if (data_offline == null) {
			writeData(TEMP_KEY, new ArrayList<Temp_Model>());
			data_offline = new ArrayList<Temp_Model>();
		}
	}
	
	public void clearOffLineData(){
		data_offline.clear();
		writeData(TEMP_KEY, data_offline);
	}

	public void addData_offline(Temp_Model item) {
		if (item != null)
			data_offline.add(item);
		// The list is saved even when item is null, so such a call rewrites the current contents
		// and still notifies the listener.
		boolean iswrite = writeData(TEMP_KEY, data_offline);
		if (iswrite) {
			// Replaces data_offline with a fresh copy read from disk, so a list obtained earlier
			// from getData_offline is no longer the one being updated.
			updateData();
			if (ud != null) {
				ud.update();
			}
		}
	}

	/**
	 * Returns null when the file is absent; the cast is unchecked, so a wrong T only fails where
	 * the caller uses the result.
	 */
	protected <T extends Serializable> T readData(String filename) {
		@SuppressWarnings("unchecked")
		T list = (T) (FileUtil.isExistDataFile(filename, MyApplication.this) ? FileUtil
				.readData(filename, MyApplication.this) : null);
		return list;
	}

	protected <T extends Serializable> boolean writeData(String filename,
                                                         T data) {
		// Reports success for any non-null data; only null yields false and skips the save.
		boolean isSuccess = false;
		if (data != null) {
			FileUtil.saveData(filename, data, MyApplication.this);
			isSuccess = true;
		}
		return isSuccess;
	}

}
