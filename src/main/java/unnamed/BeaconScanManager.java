/*
 * Singleton client for the bound BLEScanService, talking to it through a pair of Messengers. bind
 * requests the service binding and records each BeaconConsumer. On connection the manager
 * registers its reply Messenger and sends the scan periods. When the service replies with its
 * ready message, every consumer not yet notified gets onBeaconServiceConnect. Ranging requests go
 * out as messages carrying a Region, and the handler routes the service's replies to the
 * RangeNotifier or MonitorNotifier stored for that region. Calls made while serviceMessenger is
 * null throw RemoteException, so consumers have to wait for onBeaconServiceConnect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.tuya.dd.ble.Beacon;
import com.tuya.dd.ble.Region;
import com.tuya.dd.ble.scan.BeaconConsumer;
import com.tuya.dd.ble.scan.MonitorNotifier;
import com.tuya.dd.ble.scan.RangeNotifier;
import com.tuya.dd.ble.scan.service.BLEScanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BeaconScanManager {
    protected static BeaconScanManager instance ;
    /**
     * updateScanPeriods sends these under the keys scanPeriod and betweenScanPeriod. Nothing in
     * this class changes them after construction.
     */
    private long scanPeriod = 1100;
    private long betweenScanPeriod = 10;
    private Application application;

    /**
     * bind adds one entry per consumer. The ConsumerInfo records whether onBeaconServiceConnect
     * was delivered and which regions that consumer ranges.
     */
    private Map<BeaconConsumer, ConsumerInfo> consumers = new HashMap<>();
    /**
     * Wraps handler and is sent as replyTo in registerClient, so every reply from the service
     * arrives on handler.
     */
    private Messenger clientMessenger;
    private Messenger serviceMessenger;
    /**
     * Keyed by Region alone, so a second registration for an equal region replaces the earlier
     * notifier. restoreRegions re-sends every key.
     */
    private Map<Region, RangeNotifier> rangeNotifiers;
    private Map<Region, MonitorNotifier> monitorNotifiers;

    // bound: the scan service connection is established
    // serviceReady: the service has reported that it is ready
    private AtomicBoolean bound = new AtomicBoolean(false);
    private AtomicBoolean serviceReady = new AtomicBoolean(false);

    /*
     * set when the service disconnects, so regions are restored once it is ready again
     */
    private boolean disconnected = false;
    /**
     * registerClient runs first so the service has a replyTo before anything else arrives, and
     * then the scan periods are sent. A RemoteException from either call ends the sequence
     * silently.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {

            serviceMessenger = new Messenger(serviceBinder);
            bound.set(true);
            try {
                registerClient();
                updateScanPeriods();
            } catch (RemoteException e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e("BLEManager", "onServiceDisconnected");
            // Only the flag is set here. The regions are re-sent from the handler when the next
            // ready message (20) arrives.
            disconnected = true;
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 20 is the service's ready signal and carries no region. Every other message
            // carries a "region" parcelable in its data bundle.
            if (msg.what == 20) {
                serviceReady.set(true);
                notifyConsumersConnected();
                if (disconnected) {
                    try {
                        // After a disconnect, the regions still held in the notifier maps are sent
                        // again so the restarted service resumes them. Then the flag is cleared,
                        // so this runs once per disconnect.
                        restoreRegions();
                    } catch (RemoteException e) {
                    }
                    disconnected = false;
                }
            } else {
                Bundle bundle = msg.getData();
                // The class loader must be set before any parcelable is read, so that Region and
                // Beacon can be unmarshalled from the bundle.
                bundle.setClassLoader(BeaconScanManager.class.getClassLoader());
                Region region = bundle.getParcelable("region");
                switch (msg.what) {
                    // 16 delivers ranging results for the region. 17, 18 and 19 go to the region's
                    // MonitorNotifier as enter, exit and determined state, and 19 also carries the
                    // "direction" int. A region with no registered notifier is ignored.
                    case 16:
                        ArrayList<Beacon> beacons = bundle.getParcelableArrayList("beacons");
                        if (rangeNotifiers != null) {
                            RangeNotifier notifier = rangeNotifiers.get(region);
                            if (notifier != null) {
                                notifier.didRangeBeaconsInRegion(beacons, region);
                            }
                        }
                        break;
                    case 17:
                        if (monitorNotifiers != null) {
                            MonitorNotifier notifier = monitorNotifiers.get(region);
                            if (notifier != null) {
                                notifier.didEnterRegion(region);
                            }
                        }
                        break;
                    case 18:
                        if (monitorNotifiers != null) {
                            MonitorNotifier notifier = monitorNotifiers.get(region);
                            if (notifier != null) {
                                notifier.didExitRegion(region);
                            }
                        }
                        break;
                    case 19:
                        if (monitorNotifiers != null) {
                            MonitorNotifier notifier = monitorNotifiers.get(region);
                            if (notifier != null) {
                                notifier.didDetermineStateForRegion(bundle.getInt("direction"), region);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    protected BeaconScanManager(Application application) {
        this.application = application;
        rangeNotifiers = new HashMap<>();
        monitorNotifiers = new HashMap<>();
        // Built once, so every registerClient call hands the service the same reply channel.
        clientMessenger = new Messenger(handler);
    }

    /**
     * Lazily creates the single instance. Later calls ignore their argument and return the first
     * instance.
     */
    public static BeaconScanManager getInstance(Application application){
        if(instance == null){
            instance = new BeaconScanManager(application);
        }
        return instance;
    }

    public void bind(BeaconConsumer consumer) {

        // bound turns true only in onServiceConnected, so every bind made before the connection
        // arrives requests the binding.
        if (!bound.get()) {
            application.bindService(new Intent(application.getApplicationContext(),
                            BLEScanService.class),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
            );
        }

        // A consumer that is already known is left untouched. A new consumer is notified at once
        // if the service is already ready, and otherwise by the ready message in handler.
        if (consumers.containsKey(consumer)) {
            return;
        } else {
            consumers.put(consumer, new ConsumerInfo());
            if (serviceReady.get()) {
                notifyConsumersConnected();
            }
        }
    }

    public void startRangingBeaconsInRegion(BeaconConsumer consumer, Region region,
                                            RangeNotifier rangeNotifier) throws RemoteException {
        ConsumerInfo consumerInfo = consumers.get(consumer);
        // Needs both a live service Messenger and an earlier bind by this consumer. A region this
        // consumer already ranges sends nothing, so the start message goes out once per consumer
        // and region.
        if (serviceMessenger != null && consumerInfo != null) {
            if (!consumerInfo.rangedRegions.contains(region)) {
                consumerInfo.rangedRegions.add(region);
                rangeNotifiers.put(region, rangeNotifier);
                Bundle bundle = new Bundle();
                bundle.putParcelable("region", region);
                Message msg = Message.obtain();
                // what 2 asks the service to start ranging the bundled region. restoreRegions uses
                // the same code.
                msg.what = 2;
                msg.setData(bundle);
                serviceMessenger.send(msg);
            }
        } else {
            throw new RemoteException("The BLEManager is not bound to the service.  Call BLEManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
    }

    public void stopRangingBeaconsInRegion(BeaconConsumer consumer, Region region) throws RemoteException {
        ConsumerInfo consumerInfo = consumers.get(consumer);
        if (serviceMessenger != null && consumerInfo != null) {
            // Unlike start, stop sends what 3 whether or not this consumer was ranging the region.
            consumerInfo.rangedRegions.remove(region);
            rangeNotifiers.remove(region);
            Bundle bundle = new Bundle();
            bundle.putParcelable("region", region);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } else {
            throw new RemoteException("The BLEManager is not bound to the service.  Call BLEManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
    }

    /**
     * Sends what 6 with both periods. It is first called from onServiceConnected, right after
     * registerClient.
     */
    public void updateScanPeriods() throws RemoteException {
        if (serviceMessenger == null) {
            throw new RemoteException("The BLEManager is not bound to the service.  Call BLEManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("scanPeriod", scanPeriod);
        bundle.putLong("betweenScanPeriod", betweenScanPeriod);
        Message msg = Message.obtain();
        msg.what = 6;
        msg.setData(bundle);
        serviceMessenger.send(msg);
    }

    public void registerClient() throws RemoteException {
        if (serviceMessenger == null) {
            throw new RemoteException("The BLEManager is not bound to the service.  Call BLEManager.bind(BeaconConsumer consumer) and wait for a callback to onBeaconServiceConnect()");
        }
        Message msg = Message.obtain();
        msg.what = 1;
        // replyTo tells the service where to send the ready message and the results, which then
        // arrive on handler.
        msg.replyTo = clientMessenger;
        serviceMessenger.send(msg);
    }

    /**
     * Called only from the ready handler after a disconnect. Ranged regions are re-sent with what
     * 2 and monitored regions with what 5.
     */
    private void restoreRegions() throws RemoteException {
        Set<Region> regions = rangeNotifiers.keySet();
        if (regions != null) {
            Iterator<Region> regionIterator = regions.iterator();
            while (regionIterator.hasNext()) {
                Region region = regionIterator.next();
                Bundle bundle = new Bundle();
                bundle.putParcelable("region", region);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.setData(bundle);
                serviceMessenger.send(msg);
            }
        }
        regions = monitorNotifiers.keySet();
        if (regions != null) {
            Iterator<Region> regionIterator = regions.iterator();
            while (regionIterator.hasNext()) {
                Region region = regionIterator.next();
                Bundle bundle = new Bundle();
                bundle.putParcelable("region", region);
                Message msg = Message.obtain();
                msg.what = 5;
                msg.setData(bundle);
                serviceMessenger.send(msg);

            }
        }
    }

    /**
     * Each consumer is marked connected right after its callback runs. That way a consumer gets
     * onBeaconServiceConnect once, even though both ready messages and later binds call this
     * method.
     */
    private void notifyConsumersConnected() {
        Iterator<BeaconConsumer> consumerIterator = consumers.keySet().iterator();
        while (consumerIterator.hasNext()) {
            BeaconConsumer consumer = consumerIterator.next();
            if (!consumers.get(consumer).connected) {
                consumer.onBeaconServiceConnect();
                ConsumerInfo consumerInfo = consumers.get(consumer);
                consumerInfo.connected = true;
                consumers.put(consumer, consumerInfo);
            }
        }
    }

    /**
     * Per-consumer bookkeeping created by bind. connected guards delivery of
     * onBeaconServiceConnect, and rangedRegions stops duplicate start requests.
     */
    class ConsumerInfo {
        public boolean connected = false;
        public Set<Region> monitoredRegions = new HashSet<>();
        public Set<Region> rangedRegions = new HashSet<>();

        private ConsumerInfo() {
        }
    }
}
