/*
 * Launcher screen. Its buttons open child screens for a result, and the records screen also gets
 * the application's device UUID and user id. Returned results update the status text or reload the
 * temperature settings into the application object.
 */
package com.app.mesure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.util.AppTools;
import com.fennelio.mesure.R;

/** The launcher: opens the device scan, login, settings and local records, and takes their results. */
public class Main_Activity extends Base_Activity {
	private MyApplication application;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		setContentView(R.layout.activity_main);
		status = findViewById(R.id.StatusTextView);
	}

	/**
	 * Replaces Base_Activity.onClick, so app_back is not handled here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.device:
				startActivityForResult(new Intent(this, Device_Activity.class), 1);
				break;
			case R.id.account:
				startActivityForResult(new Intent(this, Login_Activity.class), 4);
				break;
			case R.id.settings:
				startActivityForResult(new Intent(this, Setting_Activity.class), 2);
				break;
			case R.id.thermometer:
				Intent intent = new Intent(this, LocalRecord_Activity.class);
				intent.putExtra(MyConstant.DEVICE_UUID, application.getUuid());
				intent.putExtra("user_id", application.getUser_id());
				startActivityForResult(intent, 3);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code the child set, not on the request code. A child must
		// finish with 1 (device name and address in data), 4 (user id in data) or 2 (settings
		// saved), and any other code, RESULT_OK included, changes nothing. Codes 1 and 4 need a
		// non-null data intent.
		switch (resultCode) {
			case 1:
				status.setText(data.getStringExtra(MyConstant.EXTRAS_DEVICE_NAME) + " "
						+ data.getStringExtra(MyConstant.EXTRAS_DEVICE_ADDRESS));
				break;
			case 4:
				status.setText(data.getStringExtra("user_id"));
				break;
			case 2:
				// Re-reads the t_config preferences, so the settings screen must have saved its
				// values before returning.
				application.setConfig(AppTools.getTemperatureConfig(this));
				break;
		}
	}
}
