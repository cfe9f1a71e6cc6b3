/*
 * Gives a position at once and then fresher ones. registLocation reports the newest last-known fix
 * among the enabled providers, then asks each enabled provider for one new fix on the main looper.
 */
package net.duohuo.magappx.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's position: the last known fix at once, then a fresh one when the device has it.
 */
public class LocationComp {

    public interface LocationCallback {
        void onLocation(Location location);
    }

    final LocationManager manager;

    public LocationComp(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void registLocation(LocationCallback callback) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Called even when no provider has a fix, in which case it gets null. Later fixes arrive
        // through the same callback, once for each provider that answers.
        callback.onLocation(best);
        for (String provider : manager.getProviders(true)) {
            manager.requestSingleUpdate(provider, callback::onLocation, Looper.getMainLooper());
        }
    }
}
