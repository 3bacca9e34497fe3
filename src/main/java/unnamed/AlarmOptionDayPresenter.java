/*
 * Day chooser for a timer's loops: the seven day names are the rows, and a tap flips that day's
 * flag.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.R;

import java.util.ArrayList;

/**
 * The repeat days of a timer, Sunday first; a tap turns a day on or off.
 */
public class AlarmOptionDayPresenter extends AlarmOptionPresenter {

    public AlarmOptionDayPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionList() {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day : AlarmUtils.DAYS) {
            days.add(day);
        }
        return days;
    }

    @Override
    protected int getTitle() {
        return R.string.repeat;
    }

    @Override
    protected String choose(String option, int position) {
        char[] flags = option.toCharArray();
        // Only the tapped day's char changes: "0000000" with position 1 (Monday) gives "0100000".
        // The option must have a char at each row's position.
        flags[position] = flags[position] == '1' ? '0' : '1';
        return new String(flags);
    }
}
