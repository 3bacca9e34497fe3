/*
 * Builds a new ReactInstanceManager in each onCreate from the subclass's answers, starts the named
 * component in a ReactRootView that becomes the content view, and unmounts it in onDestroy.
 */
package com.syteno.stencil.activity.base;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A screen that hosts a React Native component. The subclass names the component, its launch
 * options, the packages of native modules, the bundle file and whether developer support is on.
 */
public abstract class BaseReactActivity extends BaseActivity {
    /**
     * Kept so onDestroy can unmount the component started here.
     */
    private ReactRootView mReactRootView;

    protected abstract String getMainComponentName();

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    /** The bundle file to run; null runs the bundle in the app's assets. */
    @Nullable
    protected String getJSBundleFile() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These getters are called during this onCreate, before any code a subclass runs after its
        // own super.onCreate call, so they must not rely on state set there.
        ReactInstanceManager manager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSBundleFile(getJSBundleFile())
                .addPackages(getPackages())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .build();
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(manager, getMainComponentName(), getLaunchOptions());
        setContentView(mReactRootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactRootView.unmountReactApplication();
    }
}
