/*
 * Logging is switched by a marker file that is checked on every call, so adding or removing the
 * file takes effect at the next message without a rebuild.
 */
package com.nordanix.plugins;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AJavaTools {

	/**
	 * Writes output only when a ".gludebug" file exists on external storage.
	 */
	public static void Log(String message) {
		File sdcard = Environment.getExternalStorageDirectory();
		File glu = new File(sdcard.toString() + "/.gludebug");
		if (glu.exists()) {
			Log.d("ateam.ajavatools", message);
		}
	}
}
