/*
 * Immutable pair of the remembered username and user id, as AppTools reads them back from
 * preferences.
 */
package com.app.mesure.model;

/** The login kept on the phone; "" when nobody is remembered. */
public class RememberUser {
	private String username;
	private String user_id;

	public RememberUser(String username, String user_id) {
		this.username = username;
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_id() {
		return user_id;
	}
}
