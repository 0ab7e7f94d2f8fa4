// Stand-in for play-services-location's com.google.android.gms.location.LocationServices.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Offers only the fused client, not the settings or geofencing clients of Play services.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
