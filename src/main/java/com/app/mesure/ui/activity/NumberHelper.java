/*
 * Left-pads an integer to at least two digits: 7 becomes "07", 123 stays "123".
 */
package com.app.mesure.ui.activity;

import java.text.DecimalFormat;

public class NumberHelper {

	  public static String LeftPad_Two_Zero(int number) {
			DecimalFormat format = new DecimalFormat("00");
			return format.format(number);
	  }
}
