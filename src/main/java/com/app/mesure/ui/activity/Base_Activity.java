/*
 * Base screen that gives subclasses a short toast from a string resource and a click handler that
 * finishes the activity on app_back and ignores any other view.
 */
package com.app.mesure.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.app.mesure.util.ToastUtil;
import com.fennelio.mesure.R;

public class Base_Activity extends Activity {
	public void makeToast(int resId) {
		ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT);
	}

	/** The back button of the screens' title bars. */
	public void onClick(View v) {
		if (v.getId() == R.id.app_back) {
			finish();
		}
	}
}
