/*
 * Mutable point that holds a reading's time and its temperature as a float.
 */
package com.app.mesure.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/** One point of the range chart: when, and how warm. */
public class TemperatureInfo {
	private Date date;
	private float temperature;

	public void setDate(Date date) {
		this.date = date;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	/** The time of day as HH:mm. */
	public String getViatlTimeForHm() {
		// setDate must have been called first, because formatting a null date throws. Uses the
		// default time zone.
		return new SimpleDateFormat("HH:mm").format(date);
	}
}
