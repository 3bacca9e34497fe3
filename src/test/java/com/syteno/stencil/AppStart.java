/*
 * Runs the app from its launcher entry as a device would. It settles the first screen, prints its
 * visible texts and renders it to a PNG. With the click property set, it taps the first view whose
 * text matches and does the same for the activity that the tap starts. Nothing is asserted, so the
 * run fails only on an exception.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: boots the app, launches its launcher activity as a device would, answers the
 * permission prompt with "allow", prints what the reached screen shows and writes
 * target/screens/&lt;activity&gt;.png. With -Dclick=TEXT it then taps the view showing TEXT and does
 * the same for the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launchLauncher();
        // Answers only when the launcher activity asked for a permission at start-up, because
        // answerPermissions needs a pending request.
        if (org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission() != null) {
            AppHost.answerPermissions(activity, true);
        }
        AppHost.settle();
        show(activity);
        String click = System.getProperty("click");
        if (click != null && !click.isEmpty()) {
            // Searches the whole decor view. Unlike AppHost.texts it does not skip hidden views,
            // so the match may be invisible.
            View view = find(activity.getWindow().getDecorView(), click);
            if (view == null) {
                System.out.println("no view shows \"" + click + "\"");
                return;
            }
            view.performClick();
            AppHost.settle();
            // Null when the tap started no activity, in which case only the first screen is shown.
            Activity next = AppHost.next(activity);
            if (next != null) {
                show(next);
            }
        }
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly; depth-first order means the first match in the tree
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + AppHost.texts(decor));
        // Sized from the laid-out decor view; the NATIVE graphics mode on the class is what makes
        // draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the activity's simple class name, so a second screen of the same class
        // overwrites the first file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: target/screens/" + name + ".png");
    }
}
