package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityNavigator {

    /**
     * @param anim   0 for the platform's default transition, or an enter animation resource
     * @param finish whether the starting screen closes
     */
    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        activity.startActivity(intent);
        if (anim != 0) {
            activity.overridePendingTransition(anim, 0);
        }
        if (finish) {
            activity.finish();
        }
    }
}
