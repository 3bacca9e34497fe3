package unnamed;

/**
 * Assorted helpers of the app's screens: formats, the phone's settings and the status bar.
 */
public class AlarmUtils {
}
