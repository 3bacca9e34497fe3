/*
 * Stand-in for AMap's location client (the phone's positioning is a device): it reports the fix
 * the device was given (locate) to the listener of each started client, on the main thread, and
 * each new fix as it comes.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient implements LocationManagerBase {
    private static final List<AMapLocationClient> STARTED = new ArrayList<>();
    private static AMapLocation sFix;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
    }

    /** Where the device finds itself now. */
    public static void locate(AMapLocation fix) {
        sFix = fix;
        for (AMapLocationClient client : STARTED) {
            client.report(fix);
        }
    }

    private void report(final AMapLocation fix) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (STARTED.contains(AMapLocationClient.this) && mListener != null) {
                    mListener.onLocationChanged(fix);
                }
            }
        });
    }

    @Override
    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * The option is ignored here, while AMap's client uses it for the mode and the update
     * interval.
     */
    @Override
    public void setLocationOption(AMapLocationClientOption option) {
    }

    @Override
    public void startLocation() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
        if (sFix != null) {
            report(sFix);
        }
    }

    @Override
    public void stopLocation() {
        STARTED.remove(this);
    }

    @Override
    public void unRegisterLocationListener(AMapLocationListener listener) {
        // Clears the listener whatever is passed, unlike AMap, which removes only the listener it
        // is given.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        stopLocation();
    }
}
