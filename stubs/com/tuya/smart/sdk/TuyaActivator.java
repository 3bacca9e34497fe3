/*
 * Stand-in for the device-cloud SDK's Wi-Fi pairing (the activator) and for the devices in the
 * phone's reach, which are hardware. A device put in pairing mode waits for a pairing of its mode;
 * while one runs, a waiting device takes the Wi-Fi's name and password, joins it and registers
 * with the cloud, which binds it to the signed-in user (device.bind). EZ pairing takes every
 * device waiting in EZ mode, AP pairing one device waiting in AP mode. With none waiting, the
 * pairing window closes with no device.
 */
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaActivator {
    public static final int MODE_AP = 0;
    public static final int MODE_EZ = 1;
    /** A waiting device answers within this time; the pairing window stays open this long. */
    private static final long ANSWER_MS = 1000;
    private static final long WINDOW_MS = 5000;

    /** The devices in pairing mode: product id and mode of each. */
    private static final List<Object[]> sWaiting = new ArrayList<>();

    public interface IActivatorListener {
        /** A device joined the Wi-Fi and is now the user's. */
        void onActivated(DeviceBean device);

        /** The pairing window has closed. */
        void onFinished();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mSsid;
    private final int mMode;
    private final IActivatorListener mListener;
    private long mEnd;
    private int mFound;

    /** password: the Wi-Fi's, handed to the devices as they join. */
    public TuyaActivator(String ssid, String password, int mode, IActivatorListener listener) {
        // This stub never keeps or uses the password argument, so a waiting device joins whatever
        // password is given as long as the network name is not empty; a real Wi-Fi activator has
        // to send the password to the device so that it can join the network.
        mSsid = ssid;
        mMode = mode;
        mListener = listener;
    }

    /** The user puts a device of the product in pairing mode (as by holding its reset button). */
    public static synchronized void resetDevice(String productId, int mode) {
        sWaiting.add(new Object[]{productId, mode});
    }

    private static synchronized String takeWaiting(int mode) {
        for (Object[] device : sWaiting) {
            if ((Integer) device[1] == mode) {
                sWaiting.remove(device);
                return (String) device[0];
            }
        }
        return null;
    }

    public void start() {
        mEnd = SystemClock.uptimeMillis() + WINDOW_MS;
        mHandler.postDelayed(mTick, ANSWER_MS);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            boolean open = mMode == MODE_EZ || mFound == 0;
            String productId = open && mSsid != null && !mSsid.isEmpty() ? takeWaiting(mMode) : null;
            if (productId != null) {
                ApiParams params = new ApiParams("device.bind", "1.0");
                params.putPostData("productId", productId);
                DeviceBean device = Business.parse(new Business().syncRequest(params), DeviceBean.class);
                if (device != null) {
                    mFound++;
                    mListener.onActivated(device);
                }
            }
            if (SystemClock.uptimeMillis() >= mEnd || (mMode == MODE_AP && mFound > 0)) {
                mListener.onFinished();
            } else {
                mHandler.postDelayed(this, ANSWER_MS);
            }
        }
    };
}
