/*
 * Stand-in for React Native's instance manager (a renderer, not rebuilt): it keeps what the app
 * configures (bundle file, packages, developer support) and, when a root view starts, creates the
 * packages' native modules. The JavaScript bundle is not run.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Builder mBuilder;

    private ReactInstanceManager(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    String getJSBundleFile() {
        return mBuilder.mJSBundleFile;
    }

    boolean getDevSupportEnabled() {
        return mBuilder.mUseDeveloperSupport;
    }

    /** A new React context whose JavaScript side is the given handler, with every package's modules. */
    List<NativeModule> createModules(InvocationHandler javaScript) {
        // Each call makes a fresh context and fresh module instances, while React Native builds
        // them once per React context.
        ReactApplicationContext context = new ReactApplicationContext(mBuilder.mApplication, javaScript);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mBuilder.mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        return modules;
    }

    public static class Builder {
        private Application mApplication;
        private String mJSBundleFile;
        private final List<ReactPackage> mPackages = new ArrayList<>();
        private boolean mUseDeveloperSupport;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            mJSBundleFile = jsBundleFile;
            return this;
        }

        public Builder addPackages(List<ReactPackage> packages) {
            mPackages.addAll(packages);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            mUseDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public ReactInstanceManager build() {
            // No checks here, while React Native's build rejects a builder that has no application
            // set.
            return new ReactInstanceManager(this);
        }
    }
}
