/*
 * Reverse-geocodes one location into a single line of text and keeps no state; a lookup that fails
 * with an IOException gives an empty string instead of an exception.
 */
package com.branerix.Utility;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into its address text with Android's Geocoder. The lookup may go over the
 * network, so it is called on a worker thread.
 */
public class LocationData {

	/**
	 * The address lines of the nearest address, joined by ", ". Returns "" when the Geocoder
	 * finds no address or cannot be reached; the caller shows its own no-address text then.
	 */
	public String getAddress(Activity activity, Location location) {
		String addressText = "";
		Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
		try {
			// Asks for at most one result, the address nearest to the coordinates.
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				StringBuilder builder = new StringBuilder();
				// getMaxAddressLineIndex is the last valid index, hence the <=. Lines "1 Main St"
				// and "Springfield" give "1 Main St, Springfield", and an index of -1 skips the
				// loop and leaves "".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0) {
						builder.append(", ");
					}
					builder.append(address.getAddressLine(i));
				}
				addressText = builder.toString();
			}
		} catch (IOException e) {
			Log.d(".java", " Geocoder could not get the address ::" + e.toString());
		}
		return addressText;
	}
}
