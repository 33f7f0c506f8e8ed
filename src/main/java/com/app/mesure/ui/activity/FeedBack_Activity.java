package com.app.mesure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.fennelio.mesure.R;

public class FeedBack_Activity extends Base_Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.app_back) {
			finish();
		}
	}
}
