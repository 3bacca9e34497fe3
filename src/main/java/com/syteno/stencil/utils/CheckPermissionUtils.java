/*
 * Runs Android's runtime permission requests for one activity, which must pass its permission and
 * activity results on to the matching handle methods. hasPermission stores the code it asks under,
 * and the handlers answer only for that code. A refusal opens the app's details page under the
 * same code, and the return from that page counts as the signal to go on. A separate static path
 * asks for drawing over other apps.
 */
package com.syteno.stencil.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app needs at start (storage, for downloaded updates). A refusal
 * sends the user to the app's system settings; coming back from there goes on either way.
 */
public class CheckPermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity mActivity;
    /**
     * The code of the last hasPermission call; -1 before any call.
     */
    private int mRequestCode = -1;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /** True when every permission is held; otherwise asks for the missing ones under requestCode. */
    public boolean hasPermission(int requestCode) {
        // Stored even when nothing is missing, so later results are matched against the newest
        // code.
        mRequestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for, so grantResults covers those alone.
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** True when all asked permissions were granted; a refusal opens the app's settings. */
    public boolean handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode) {
            return false;
        }
        // An empty grantResults skips this loop and gives false through the length check below.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + mActivity.getPackageName()));
                // Started for a result under the same code, so handleActivityResult recognises the
                // return.
                mActivity.startActivityForResult(intent, requestCode);
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /** True on the return from the settings page opened for a refusal. */
    public boolean handleActivityResult(int requestCode) {
        // The grant is not checked again here, so the caller goes on whether or not the user
        // allowed it.
        return requestCode == mRequestCode;
    }

    /** True when the permission is held; otherwise asks for it under requestCode. */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // This code is not stored. handleRequestResult matches it only if it happens to equal the
        // last hasPermission code, while onRequestPermissionsResult checks no code.
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        return false;
    }

    /** True when every asked permission was granted. */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    // Drawing over other apps (the floating launcher panel), granted on the system's own page.

    private static final int REQUEST_DRAW_OVERLAYS = 0x4f;

    /** What the system's page answered. */
    public interface OnRequestDrawOverLaysListener {
        void onResult(boolean isGrant);
    }

    /** True when the app may draw over other apps; otherwise opens the system's page to allow it. */
    public static boolean checkDrawOverlaysPermission(Activity activity) {
        // Before Android 6 this permission is granted at install, so the method returns true at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), REQUEST_DRAW_OVERLAYS);
        return false;
    }

    /** Passes on the answer when the result is the return from that page. */
    public static void onDrawOverlaysResult(Activity activity, int requestCode, OnRequestDrawOverLaysListener listener) {
        if (requestCode == REQUEST_DRAW_OVERLAYS) {
            // The page's own result code is ignored; the grant is read again from the system.
            listener.onResult(Settings.canDrawOverlays(activity));
        }
    }
}
