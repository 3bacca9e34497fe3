/*
 * Wraps the fused location client behind LocationService. init keeps the context, and connect
 * builds the client from it. startLocationUpdates registers this object for fixes delivered on the
 * main looper, and each fix goes straight to the listener set earlier. The calls must come in the
 * order init, connect, setLocationChangedListener, then startLocationUpdates; stopLocationUpdates
 * and disconnect undo them.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.tuya.smart.location.LocationChangedListener;

/**
 * The phone's position from Google's fused location client, a fix every ten minutes at most.
 */
public class GmsLocationClient implements LocationService, LocationListener {
    /**
     * Set by init and read by connect, so init must come first.
     */
    private Context mContext;
    /**
     * Null until connect and again after disconnect; startLocationUpdates and stopLocationUpdates
     * use it directly, so they only work between those two calls.
     */
    private FusedLocationProviderClient mClient;
    private LocationChangedListener mListener;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void connect() {
        mClient = new FusedLocationProviderClient(mContext);
    }

    @Override
    public void disconnect() {
        mClient = null;
    }

    @Override
    public void setLocationChangedListener(LocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void startLocationUpdates() {
        // 10 * 60 * 1000 is 600000 ms, ten minutes between fixes. The main looper makes
        // onLocationChanged run on the UI thread.
        mClient.requestLocationUpdates(LocationRequest.create().setInterval(10 * 60 * 1000), this, Looper.getMainLooper());
    }

    @Override
    public void stopLocationUpdates() {
        mClient.removeLocationUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Needs setLocationChangedListener to have been called before updates start.
        mListener.onLocationChanged(location);
    }
}
