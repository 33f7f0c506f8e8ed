// Stand-in for the cloud client SDK's answer cache: one file per request in the app's cache
// folder, holding the gzipped text; its age is the file's modification time.
package util;

import android.content.Context;

import cn.bmob.v3.requestmanager.RequestManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class CacheHelper {

	public static String getCacheKey(Context context, String params) {
		return UUID.nameUUIDFromBytes(params.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public static void putCache(Context context, String key, String gzipped) {
		try {
			Files.write(new File(context.getCacheDir(), key).toPath(), gzipped.getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The stored text unzipped while younger than maxCacheAge ms, else null. */
	public static String getCache(Context context, String key, long maxCacheAge) {
		File file = new File(context.getCacheDir(), key);
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() >= maxCacheAge) {
			return null;
		}
		try {
			return RequestManager.gunzip(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
