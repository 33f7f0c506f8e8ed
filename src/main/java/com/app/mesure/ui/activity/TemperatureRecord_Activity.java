/*
 * Declares an empty class with no members, superclass or behaviour.
 */
package com.app.mesure.ui.activity;

public class TemperatureRecord_Activity {
}
