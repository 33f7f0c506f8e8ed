package com.app.mesure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fennelio.mesure.R;

public class About_Activity extends Base_Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.app_back) {
			finish();
		}
	}
}
