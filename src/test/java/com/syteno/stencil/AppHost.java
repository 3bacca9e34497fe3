/*
 * Drives the app under Robolectric as a device and its user would. It creates accounts and devices
 * through synchronous cloud requests and brings activities up through their full start-up. It
 * advances the main looper in fixed steps and reads the visible text of a view tree. Tests
 * alternate their own actions with settle or waitFor, so that background replies and posted work
 * reach the UI. answerPermissions and next both take entries off an activity's queue of started
 * intents, so the order in which they are called matters.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: starts activities as the system would, lets time pass, reads the screen. */
public final class AppHost {

    private AppHost() {
    }

    /** Registers a new account with the cloud and signs it in on this device. */
    public static User signIn() {
        Business business = new Business();
        // A random UUID makes every call a new account, so two sign-ins in one test get two
        // distinct users.
        String account = UUID.randomUUID() + "@example.com";
        ApiParams register = new ApiParams("user.register", "1.0");
        register.putPostData("account", account);
        register.putPostData("passwd", "secret");
        // Registration failure stops the test at once with an AssertionError.
        if (!business.syncRequest(register).isSuccess()) {
            throw new AssertionError("register failed");
        }
        ApiParams login = new ApiParams("user.login", "1.0");
        login.putPostData("account", account);
        login.putPostData("passwd", "secret");
        User user = Business.parse(business.syncRequest(login), User.class);
        // Saving the logged-in user makes it the current session, and a later signIn replaces it.
        TuyaSmartUserManager.getInstance().saveUser(user);
        return user;
    }

    /** Binds a device of the product to the signed-in user, as pairing would. */
    public static DeviceBean bindDevice(String productId) {
        ApiParams params = new ApiParams("device.bind", "1.0");
        params.putPostData("productId", productId);
        return Business.parse(new Business().syncRequest(params), DeviceBean.class);
    }

    /**
     * Gives the app a native library folder, as a device always does (Robolectric leaves it
     * null), so that Fresco can start.
     */
    public static void allowNativeLibraries() throws java.io.IOException {
        // Makes a new temporary folder on every call; only its path is set, and nothing is put in
        // it.
        java.io.File dir = java.nio.file.Files.createTempDirectory("native").toFile();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component whose class is an Activity. asSubclass throws
        // ClassCastException otherwise, and an implicit intent fails at getComponent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Activity launchLauncher() throws ClassNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Uses the manifest's launcher entry; if none is declared the intent is null and launch
        // fails.
        return launch(pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Lets background work run and the main looper run what falls due over about three seconds. */
    public static void settle() {
        // Thirty steps of 100 ms advance the looper clock by 3000 ms. The 50 ms sleeps add about
        // 1.5 s of real time for other threads.
        for (int i = 0; i < 30; i++) {
            step();
        }
    }

    /** Lets time pass as in settle() until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock, not the looper's, and at 50 ms or more per step that
        // allows at most about 200 steps. The condition is checked before any step, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            step();
        }
    }

    private static void step() {
        try {
            // The real sleep gives background threads time to finish and post, and the idle that
            // follows runs what they posted.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Answers the activity's pending permission request as a user who allows (or denies) it. */
    public static void answerPermissions(Activity activity, boolean allow) {
        // A request must be pending; with none, request is null and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow) {
                // Granting app-wide as well makes later permission checks agree with the result
                // given to the activity.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // Takes the prompt's intent off the queue, so that a later next() sees what the app itself
        // starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity the given one started last, launched in turn; null when it started none. */
    public static Activity next(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** The texts shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth-first, parent before children, and leaves empty texts out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
