/*
 * Declares an Android Activity subclass that adds no members or behavior.
 */
package com.syteno.stencil.activity.base;

import android.app.Activity;

public class MatchActivity extends Activity {
}
