/*
 * Starts the home activity in a fresh task, clearing every screen under it, then finishes the
 * calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.activity.home.HomeActivity;

/**
 * Opens the home screen as the only screen left in the task.
 */
public class HomeNavigator {

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they empty the back stack,
        // so Back from home leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
