// Stand-in for Play services FusedLocationProviderApi: hands on to Android's LocationManager, so a
// location set on this machine reaches the app (not the real library).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    /** The LocationManager listener standing for each registered listener. */
    private final Map<LocationListener, android.location.LocationListener> registrations =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    /** The newest last known location of all providers, or null when none has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Asks every provider but the passive one for updates at the request's interval, delivered on
     * the main looper while the client stays connected. A listener registered again replaces its
     * earlier request.
     */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        final LocationManager manager = locationManager(client);
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    // The real client drops its requests when it disconnects.
                    manager.removeUpdates(this);
                    registrations.remove(listener, this);
                }
            }
        };
        registrations.put(listener, forward);
        for (String provider : manager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only the request's interval is used; its priority, fastest interval and smallest
                // displacement, which the real provider honours, are ignored, and the minimum
                // distance is always 0.
                manager.requestLocationUpdates(provider, request.getInterval(), 0, forward,
                        Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registrations.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    /** As with the real client, calls need a connected client. */
    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
