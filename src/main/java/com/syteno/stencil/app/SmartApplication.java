/*
 * Tells registered listeners when the app as a whole gains or loses its first activity, rather
 * than each activity. A lifecycle observer registered in onCreate counts created and started
 * activities in two atomic counters. Registered callbacks fire only when a counter moves between 0
 * and 1. A callback registered after activities already exist has the missed onCreated or
 * onStarted replayed through the shared handler. The replay uses the most recently created
 * activity, held weakly.
 */
package com.syteno.stencil.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.tuya.smart.android.common.task.SafeAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SmartApplication extends MultiDexApplication {

    /**
     * Copy-on-write lets callbacks register or unregister while a dispatch loop iterates, because
     * each loop walks a snapshot. Adding the same callback twice makes it fire twice.
     */
    private final List<CrossActivityLifecycleCallback> mCrossActivityLifecycleCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Activities created but not yet destroyed; the 0→1 step fires onCreated and the 1→0 step
     * fires onDestroyed.
     */
    private final AtomicInteger mCreationCount = new AtomicInteger();

    /**
     * Activities started but not yet stopped. For example, A starts (0→1, onStarted fires), B
     * starts (1→2), A stops (2→1), B stops (1→0, onStopped fires).
     */
    private final AtomicInteger mStartCount = new AtomicInteger();

    /**
     * Weak so this field does not keep a finished activity in memory; only CallbackRunnable reads
     * it, when replaying events.
     */
    private WeakReference<Activity> mWeakActivity;

    /**
     * Static, so every caller of runOnUiThread shares one handler, created when the class is
     * loaded.
     */
    private final static Handler mAppHandler = new Handler();

    /**
     * 将Runnable投递到应用的Handler中执行。
     */
    public static void runOnUiThread(Runnable runnable) {
        // Returns at once; the runnable runs later on the handler's looper thread.
        mAppHandler.post(runnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Counting starts here, so the counters reflect only activities created after this
        // registration.
        registerActivityLifecycleCallbacks(new CrossActivityLifecycleCallbacks());
        SafeAsyncTask.init();
    }


    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // A null callback does not throw; it is logged with a stack trace and ignored.
        if (callback == null) {
            RuntimeException e = new RuntimeException("registerCrossActivityLifecycleCallback must not be null");
            e.fillInStackTrace();
            Log.w("Pangu", "Called: " + this, e);
        } else {
            mCrossActivityLifecycleCallbacks.add(callback);

            // The new callback missed the 0→1 transition, so onCreated is replayed by posting it,
            // not by calling it here. It uses whatever activity mWeakActivity holds when the
            // runnable runs.
            if (mCreationCount.get() > 0) {
                mAppHandler.post(new CallbackRunnable(callback, "onCreated"));
            }

            // Only onCreated and onStarted are replayed; a late registrant never gets a missed
            // onStopped or onDestroyed.
            if (mStartCount.get() > 0) {
                mAppHandler.post(new CallbackRunnable(callback, "onStarted"));
            }
        }
    }

    /**
     * Removes one occurrence; removing a callback that is not registered changes nothing.
     */
    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        mCrossActivityLifecycleCallbacks.remove(callback);
    }


    /**
     * Empty implementations, so a subclass overrides only the lifecycle methods it needs.
     */
    public static class AbstractActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }


    public class CrossActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Updated on every creation, not just the first, so replays target the newest
            // activity.
            mWeakActivity = new WeakReference<>(activity);
            // getAndIncrement returns the old value, so only the creation that finds the count at
            // 0 notifies callbacks.
            if (mCreationCount.getAndIncrement() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback callback : mCrossActivityLifecycleCallbacks) {
                    callback.onCreated(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Same 0→1 rule as creation, applied to the start count.
            if (mStartCount.getAndIncrement() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback callback : mCrossActivityLifecycleCallbacks) {
                    callback.onStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // decrementAndGet returns the new value, so only the stop that brings the count back
            // to 0 notifies callbacks.
            if (mStartCount.decrementAndGet() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback callback : mCrossActivityLifecycleCallbacks) {
                    callback.onStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Fires when the last living activity is destroyed. mWeakActivity is left unchanged.
            if (mCreationCount.decrementAndGet() == 0 && !mCrossActivityLifecycleCallbacks.isEmpty()) {
                for (CrossActivityLifecycleCallback callback : mCrossActivityLifecycleCallbacks) {
                    callback.onDestroyed(activity);
                }
            }
        }
    }

    /**
     * Each method receives the activity whose lifecycle event caused the transition.
     */
    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    /**
     * Replays a single missed event later on the handler. methodName selects the callback method;
     * any value other than "onCreated" or "onStarted" does nothing.
     */
    public class CallbackRunnable implements Runnable {
        private CrossActivityLifecycleCallback callback;
        private String methodName;

        public CallbackRunnable(CrossActivityLifecycleCallback callback, String methodName) {
            this.callback = callback;
            this.methodName = methodName;
        }

        @Override
        public void run() {
            // Nothing is delivered if no activity was ever created or if the recorded one has been
            // garbage-collected.
            if (mWeakActivity != null) {
                Activity activity = mWeakActivity.get();
                if (activity != null) {
                    if (callback != null) {
                        if ("onCreated".equals(methodName)) {
                            callback.onCreated(activity);
                        } else if ("onStarted".equals(methodName)) {
                            callback.onStarted(activity);
                        }
                    }
                }
            }
            // Clears the references after running, so a second run does nothing and a retained
            // runnable no longer holds the callback.
            callback = null;
            methodName = null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Measures only the super call and logs the elapsed milliseconds.
        long start = System.currentTimeMillis();
        super.attachBaseContext(base);
        Log.d("SmartApplication", String.valueOf(System.currentTimeMillis() - start));
    }
}
