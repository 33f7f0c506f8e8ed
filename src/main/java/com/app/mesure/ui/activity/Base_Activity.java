package com.app.mesure.ui.activity;

import android.app.Activity;
import android.widget.Toast;

import com.app.mesure.util.ToastUtil;

public class Base_Activity extends Activity {
	public void makeToast(int resId) {
		ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT);
	}
}
