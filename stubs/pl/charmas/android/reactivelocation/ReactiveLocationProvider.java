// Stand-in for ReactiveLocation (pl.charmas.android:android-reactive-location, RxJava 1), not
// served: last known and updated locations as Observables, from Android's LocationManager.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Emits the newest location any provider knows, then completes (empty when none is known); like
     * the library, which answers once its location client has connected, it answers on a later turn
     * of the main looper, not inside subscribe.
     */
    public Observable<Location> getLastKnownLocation() {
        return Observable.create((Subscriber<? super Location> subscriber) -> new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Location best = null;
                for (String provider : manager().getAllProviders()) {
                    Location l = manager().getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                if (best != null && !subscriber.isUnsubscribed()) subscriber.onNext(best);
                if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
            } catch (SecurityException e) {
                subscriber.onError(e);
            }
        }));
    }

    /** Emits each location update of the provider that fits the request's priority until unsubscribed. */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create((Subscriber<? super Location> subscriber) -> {
            LocationManager manager = manager();
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER
                    : request.getPriority() == LocationRequest.PRIORITY_NO_POWER ? LocationManager.PASSIVE_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!manager.getAllProviders().contains(provider)) provider = LocationManager.PASSIVE_PROVIDER;
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
        });
    }
}
