/*
 * Stand-in for React Native's font registry: the typefaces that JavaScript names by font family.
 */
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();

    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        // Only stored here; nothing in this stub looks the typeface up again.
        mTypefaces.put(fontFamilyName + "/" + style, typeface);
    }
}
