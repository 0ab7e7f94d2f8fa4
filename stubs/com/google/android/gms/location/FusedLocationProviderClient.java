// Stand-in for play-services-location's com.google.android.gms.location.FusedLocationProviderClient,
// backed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The newest location any provider knows, or null; fails without location permission. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            source.setResult(lastKnown(context));
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Takes the newest fix by time across all LocationManager providers, not the fused
        // provider's own estimate.
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }
}
