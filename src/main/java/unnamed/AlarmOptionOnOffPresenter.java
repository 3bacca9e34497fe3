/*
 * Two-row chooser whose option is replaced outright on each tap instead of being toggled.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Whether a timer turns on or off: one of the two rows ("10" on, "01" off).
 */
public class AlarmOptionOnOffPresenter extends AlarmOptionPresenter {

    public AlarmOptionOnOffPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionList() {
        return new ArrayList<>(Arrays.asList(R.string.open, R.string.close));
    }

    @Override
    protected int getTitle() {
        return R.string.ty_timer_on_off;
    }

    @Override
    protected String choose(String option, int position) {
        // The old option is ignored: row 0 (open) always gives "10", and any other row gives "01".
        return position == 0 ? "10" : "01";
    }
}
