/*
 * Stand-in for React Native's root view (a renderer, not rebuilt): instead of running the
 * component's JavaScript it shows what it was given, one line each: the component's name, the
 * launch options, the bundle file, developer support and the native modules with their constants;
 * then each event the app sends to JavaScript.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReactRootView extends LinearLayout {

    public ReactRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        // A second start here only appends more lines, while React Native refuses to start a root
        // view that is already attached.
        addLine(moduleName);
        if (launchOptions != null) {
            for (String key : launchOptions.keySet()) {
                addLine(key + ": " + launchOptions.get(key));
            }
        }
        addLine("bundle: " + manager.getJSBundleFile());
        addLine("developer support: " + manager.getDevSupportEnabled());
        List<NativeModule> modules = manager.createModules(new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                addLine(method.getName() + " " + Arrays.toString(args));
                // Every JavaScript module call returns null here, so only void methods such as
                // emit act as they do in React Native.
                return null;
            }
        });
        for (NativeModule module : modules) {
            Map<String, Object> constants = module instanceof ReactContextBaseJavaModule
                    ? ((ReactContextBaseJavaModule) module).getConstants() : null;
            addLine("module " + module.getName() + (constants == null ? "" : " " + constants));
        }
    }

    public void unmountReactApplication() {
        removeAllViews();
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
