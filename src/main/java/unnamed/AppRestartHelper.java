/*
 * Schedules the launcher activity through AlarmManager so it starts in a fresh task once the
 * current process is gone.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts the app again from its launcher screen a moment after its process ends (the caller ends
 * it right after).
 */
public class AppRestartHelper {

    public static void restartApp(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK is required because the pending intent starts the activity from outside any
        // activity, and CLEAR_TASK drops the old back stack.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CANCEL_CURRENT replaces any restart still pending from an earlier call.
        PendingIntent start = PendingIntent.getActivity(activity, 0, launch,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 200, start);
    }
}
