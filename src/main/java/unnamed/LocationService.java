/*
 * The contract GmsLocationClient implements. Its calls run in the order init, connect, set
 * listener, start updates, then stop updates and disconnect.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.location.LocationChangedListener;

/**
 * A source of the phone's position that reports each fix to its listener.
 */
public interface LocationService {
    void init(Context context);

    void connect();

    void disconnect();

    void setLocationChangedListener(LocationChangedListener listener);

    void startLocationUpdates();

    void stopLocationUpdates();
}
