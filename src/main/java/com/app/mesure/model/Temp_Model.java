/*
 * Immutable, serializable pair of a reading's time and its temperature.
 */
package com.app.mesure.model;

import java.io.Serializable;
import java.util.Date;

/** One temperature reading. */
public class Temp_Model implements Serializable {
	/**
	 * Changing this makes readings serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Date date;
	private double temp;

	public Temp_Model(Date date, double temp) {
		this.date = date;
		this.temp = temp;
	}

	public Date getDate() {
		return date;
	}

	public double getTemp() {
		return temp;
	}
}
