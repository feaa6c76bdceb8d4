/*
 * Checks the device's active network anew on each call and keeps no state between calls.
 */
package com.branerix.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

	/**
	 * True when the active network is connected; false when there is none or it is not
	 * connected.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no connection rather than causing a failure.
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Only a fully connected network counts; one that is still connecting gives false.
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}
}
