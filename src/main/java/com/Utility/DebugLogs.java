/*
 * Writes a debug log line tagged with the given activity's class name.
 */
package com.Utility;

import android.app.Activity;
import android.util.Log;

public class DebugLogs {

	public static void p(Activity context,String msg) {

		Log.d(context.getLocalClassName(),
				msg);
	}
}
