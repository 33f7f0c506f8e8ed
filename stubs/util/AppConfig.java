// Stand-in for the cloud client SDK's settings: the app key the calling app names in its manifest
// (<meta-data android:name="acmekit.app_key" android:value="..."/> in <application>), and the
// secret key the service issued.
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {

	public static String secretKey;

	public static String getAppKey(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("acmekit.app_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
