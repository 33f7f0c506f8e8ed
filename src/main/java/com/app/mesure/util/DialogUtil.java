/*
 * One-call builder for a titled dialog that lists items.
 */
package com.app.mesure.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
	/** Shows a list dialog of the array's items; a pick goes to the listener. */
	public static AlertDialog createDialogItem(Activity activity, int arrayId,
			DialogInterface.OnClickListener listener, String title) {
		// The dialog is already showing when it is returned. The listener gets the index of the
		// picked item in the array.
		return new AlertDialog.Builder(activity).setTitle(title).setItems(arrayId, listener).show();
	}
}
