// Stand-in for Play services LocationListener: receives the fused location updates (not the real
// library).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
