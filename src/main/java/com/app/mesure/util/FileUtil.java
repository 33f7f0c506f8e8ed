/*
 * saveData and readData round-trip one object per file name. isExistDataFile lets a caller tell a
 * missing file apart from a failed read.
 */
package com.app.mesure.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps a serialized object in the app's private files. */
public class FileUtil {
	public static boolean isExistDataFile(String filename, Context context) {
		return context.getFileStreamPath(filename).exists();
	}

	public static Serializable readData(String filename, Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(filename))) {
			// Any failure, whether a missing file, a broken stream or an unknown class, is printed
			// and returns null.
			return (Serializable) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveData(String filename, Serializable data, Context context) {
		// MODE_PRIVATE replaces an existing file. Errors are only printed, so the caller cannot
		// tell that the save failed.
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE))) {
			out.writeObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
