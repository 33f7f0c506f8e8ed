/*
 * Screen that only shows the about layout and inherits Base_Activity's toast and back handling.
 */
package com.app.mesure.ui.activity;

import android.os.Bundle;

import com.fennelio.mesure.R;

public class About_Activity extends Base_Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
