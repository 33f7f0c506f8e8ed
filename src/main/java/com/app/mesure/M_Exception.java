/*
 * Checked exception for a failed server request, carrying a message or a cause.
 */
package com.app.mesure;

/** A request to the app's server that failed. */
public class M_Exception extends Exception {
	public M_Exception(String message) {
		super(message);
	}

	public M_Exception(Throwable cause) {
		super(cause);
	}
}
