/*
 * Shows and edits the stored TemperatureConfig. The screen loads it once, shows its checkbox flags
 * and the labels for unit, recovery time and data storage time, then changes it through checkboxes
 * and list dialogs. After each change the same config object is pushed to MyApplication, written
 * back through AppTools, and the result code is set to 2. Views without a checkbox go through
 * onClick, which also clears offline data and opens the feedback and about screens.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.model.TemperatureConfig;
import com.app.mesure.util.AppTools;
import com.app.mesure.util.DialogUtil;
import com.fennelio.mesure.R;

public class Setting_Activity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Single working copy, edited by every handler and saved after each change.
	 */
	private TemperatureConfig config;
	private MyApplication application;

	/**
	 * Label arrays are indexed in step with the dialogs' item order: items 0, 1 and 2 of
	 * setting_time map to RT1, RT2 and RT3, and likewise for the data and unit arrays.
	 */
	private String[] recovery_time;
	private TextView setting_recovery_time;
	private TextView setting_data_time;
	private String[] dataStorage_time;
	private String[] unit;
	private CheckBox setting_temperature, setting_communication,setting_sharewifi,setting_only_wifi,setting_remotemode;
	private TextView setting_data_unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// init must run before initView, which reads config and the label arrays.
		init();
		initView();
	}

	private void init() {
		application = (MyApplication) getApplication();
		application.setTintColor(this);
		
		config = AppTools.getTemperatureConfig(this);
		recovery_time = this.getResources().getStringArray(
				R.array.setting_time);
		dataStorage_time = this.getResources().getStringArray(
				R.array.setting_data);
		unit = this.getResources().getStringArray(
				R.array.setting_data_unit);
	}

	private void initView() {
		setting_data_unit = findViewById(R.id.setting_data_unit);
		setting_temperature = findViewById(R.id.setting_temperature);
		setting_communication = findViewById(R.id.setting_communication);
		setting_sharewifi = findViewById(R.id.setting_sharewifi);
		setting_only_wifi = findViewById(R.id.setting_only_wifi);
		setting_recovery_time = findViewById(R.id.setting_recovery_time);
		setting_data_time = findViewById(R.id.setting_data_time);
		setting_remotemode = findViewById(R.id.setting_remote_mode);

		setting_temperature.setChecked(config.isLimit());
		setting_communication.setChecked(config.isDisconnection());
		setting_sharewifi.setChecked(config.isWifiShare());
		setting_only_wifi.setChecked(config.isOnlyWifi());
		setting_remotemode.setChecked(config.getIsRemoteModeEnable());
		
		// Unit 0 and 1 pick a label; any other stored value leaves the text as laid out.
		switch (config.getUnit()) {
		case 0:
			setting_data_unit.setText(unit[0]);
			break;
		case 1:
			setting_data_unit.setText(unit[1]);
			break;
		default:
			break;
		}

		// Only the three known constants get a label here and in the storage-time switch; another
		// stored value leaves the field unchanged.
		switch (config.getRecoveryTime()) {
		case MyConstant.RT1:
			setting_recovery_time.setText(recovery_time[0]);
			break;
		case MyConstant.RT2:
			setting_recovery_time.setText(recovery_time[1]);
			break;
		case MyConstant.RT3:
			setting_recovery_time.setText(recovery_time[2]);
			break;
		default:
			break;
		}

		switch (config.getDataStorageTime()) {
		case MyConstant.DST1:
			setting_data_time.setText(dataStorage_time[0]);
			break;
		case MyConstant.DST2:
			setting_data_time.setText(dataStorage_time[1]);
			break;
		case MyConstant.DST3:
			setting_data_time.setText(dataStorage_time[2]);
			break;
		default:
			break;
		}

		// Listeners are attached after the initial setChecked calls, so loading the stored state
		// does not fire onCheckedChanged and save again.
		setting_temperature.setOnCheckedChangeListener(this);
		setting_communication.setOnCheckedChangeListener(this);
		setting_sharewifi.setOnCheckedChangeListener(this);
		setting_only_wifi.setOnCheckedChangeListener(this);
		setting_remotemode.setOnCheckedChangeListener(this);
	}

	/**
	 * Takes a View and dispatches on its id; the save at the end runs for every id, including
	 * back, feedback and about.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			finish();
			break;
		case R.id.setting_time: // 数据更新时间
			DialogUtil.createDialogItem(Setting_Activity.this,
					R.array.setting_time, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener only changes config and the label; it saves nothing
							// itself, and the other dialogs work the same way.
							switch (which) {
							case 0:
								config.setRecoveryTime(MyConstant.RT1);
								setting_recovery_time
										.setText(recovery_time[0]);
								break;
							case 1:
								config.setRecoveryTime(MyConstant.RT2);
								setting_recovery_time
										.setText(recovery_time[1]);
								break;
							case 2:
								config.setRecoveryTime(MyConstant.RT3);
								setting_recovery_time
										.setText(recovery_time[2]);
								break;
							default:
								break;
							}
						}
					}, null);
			break;
		case R.id.setting_data: // 数据保存时间
			DialogUtil.createDialogItem(Setting_Activity.this,
					R.array.setting_data, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								config.setDataStorageTime(MyConstant.DST1);
								setting_data_time.setText(dataStorage_time[0]);
								break;
							case 1:
								config.setDataStorageTime(MyConstant.DST2);
								setting_data_time.setText(dataStorage_time[1]);
								break;
							case 2:
								config.setDataStorageTime(MyConstant.DST3);
								setting_data_time.setText(dataStorage_time[2]);
								break;
							default:
								break;
							}
						}
					}, null);
			break;
		case R.id.setting_data_unit_layout: // 数据单位
			DialogUtil.createDialogItem(
					Setting_Activity.this, R.array.setting_data_unit,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								config.setUnit(0);
								setting_data_unit.setText(unit[0]);
								break;
							case 1:
								config.setUnit(1);
								setting_data_unit.setText(unit[1]);
								break;
							default:
								break;
							}
						}
					}, null);
			break;
		case R.id.setting_cleardata: // 清除

			// Clearing goes through MyApplication and leaves config unchanged, though config is
			// still saved below.
			application.clearOffLineData();

			Toast.makeText(this, R.string.setting_clear_tip, Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.setting_feedback:
			AppTools
					.toIntent(this, FeedBack_Activity.class);
			break;
		case R.id.setting_about:
			AppTools.toIntent(this, About_Activity.class);
			break;
		}
		// Writes the config to MyApplication and through AppTools, then sets result code 2 for
		// whoever started this screen.
		application.setConfig(config);
		AppTools.setTemperatureConfig(this, config);
		setResult(2);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox maps to one boolean in config; an unknown id changes nothing but still
		// saves.
		switch (buttonView.getId()) {
		case R.id.setting_temperature:
			config.setLimit(isChecked);
			break;
		case R.id.setting_communication:
			config.setDisconnection(isChecked);
			break;
		case R.id.setting_sharewifi:
			config.setWifiShare(isChecked);
			break;
		case R.id.setting_only_wifi:
			config.setOnlyWifi(isChecked);
			break;
		case R.id.setting_remote_mode:
			config.setIsRemoteModeEnable(isChecked);
			break;
		}

		application.setConfig(config);
		AppTools.setTemperatureConfig(this, config);
		setResult(2);
	}

}
