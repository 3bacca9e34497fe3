/*
 * Shows a small label with the app's name over other apps, at the right edge and vertically
 * centred, for as long as the service lives. onCreate adds it to the window manager and onDestroy
 * removes it. The service is only started, never bound.
 */
package com.syteno.stencil.launcher;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.syteno.stencil.R;

/**
 * The floating launcher panel: while the service runs, a small window with the app's name floats
 * over other apps.
 */
public class FloatWindowService extends Service {
    private TextView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatView = new TextView(this);
        mFloatView.setText(R.string.app_name);
        mFloatView.setBackgroundResource(R.color.primary);
        mFloatView.setTextColor(getResources().getColor(R.color.white));
        // These padding values are raw pixels, not dp.
        mFloatView.setPadding(24, 16, 24, 16);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(mFloatView, params);
    }

    @Override
    public void onDestroy() {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mFloatView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
