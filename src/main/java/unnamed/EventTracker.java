/*
 * Writes the calling context's simple class name and the event to LogUtil under the tag
 * EventTracker; nothing else is kept.
 */
package unnamed;

import android.content.Context;

/**
 * Records the user's actions by event name.
 */
public class EventTracker {

    public static void track(Context context, String event) {
        LogUtil.info("EventTracker", context.getClass().getSimpleName() + " " + event);
    }
}
