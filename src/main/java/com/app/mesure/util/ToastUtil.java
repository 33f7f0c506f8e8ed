/*
 * Shows a toast at once, from either a string resource or literal text.
 */
package com.app.mesure.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void makeText(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void makeText(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
