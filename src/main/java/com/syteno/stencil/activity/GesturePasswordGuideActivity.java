/*
 * Guide screen for setting up a gesture password. It shows the guide layout with a toolbar, a
 * title and up navigation. Its click method logs a setup event and opens the gesture lock flow.
 */
package com.syteno.stencil.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

import unnamed.EventTracker;
import unnamed.GestureLockHelper;

public class GesturePasswordGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_guide);
        initToolbar();
        initMenu();
    }

    private void initMenu(){
        setTitle(R.string.ty_creat_gesture_key);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return "GesturePasswordGuideActivity";
    }

    /**
     * The single View parameter matches the signature Android needs for a layout onClick handler.
     */
    public void onCreateGesturePw(View view){
        EventTracker.track(this, "event_signal_setup");
        GestureLockHelper.open(this);
    }
}
