/*
 * Shared constants: server addresses built from one base, request action names, intent extra keys,
 * temperature bounds of 25 to 45, and two doubling series of numeric settings.
 */
package com.app.mesure;

public class MyConstant {
    /** The app server's base; the system property mesure.server points it at another machine. */
    public static final String SERVER = System.getProperty("mesure.server", "http://203.0.113.10/www/test/temp/");
    public static final String webview_url=SERVER + "data.php?device=%s&user_id=%s&uint_type=%s";
    public static final String GUIDE_FLAG="first_pref";
    public static final double max_temp=45,min_temp=25;
    /**
     * Each value doubles the previous one: 180000, 360000, 720000; DST doubles 90 to 180, with
     * DST3 set to -1.
     */
    public static final  int RT1=60*3*1000,RT2=RT1*2,RT3=RT1*4;
public static final  int DST1=90,DST2=DST1*2,DST3=-1;
	public static final String API = SERVER + "api_test.php";
	public static final String REGISTER = "register";
	public static final String LOGIN = "login";
	public static final String REALTIMETEMP = "realtimetemp";
	public static final String EXTRAS_DEVICE_NAME = "deviceName";
	public static final String EXTRAS_DEVICE_ADDRESS = "deviceAddress";
	public static final String DEVICE_UUID = "uuid";
}
