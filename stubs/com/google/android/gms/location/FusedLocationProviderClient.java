/*
 * Stand-in for Google's fused location client (the phone's positioning is a device): it reports
 * the fix the device was given (locate) to each listener that asks for updates, on the listener's
 * looper, and each new fix as it comes.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationListener, Handler> LISTENERS = new LinkedHashMap<>();
    private static Location sFix;

    public FusedLocationProviderClient(Context context) {
    }

    /** Where the device finds itself now. */
    public static void locate(Location fix) {
        sFix = fix;
        for (LocationListener listener : LISTENERS.keySet()) {
            report(listener, fix);
        }
    }

    private static void report(final LocationListener listener, final Location fix) {
        LISTENERS.get(listener).post(new Runnable() {
            @Override
            public void run() {
                if (LISTENERS.containsKey(listener)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    /**
     * Returns nothing here, while Google's client returns a Task and paces fixes by the request.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        LISTENERS.put(listener, new Handler(looper));
        if (sFix != null) {
            report(listener, sFix);
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        LISTENERS.remove(listener);
    }
}
