/*
 * Backs the timer add/edit screen and works on the AlarmTimerWrapperBean it is given. The
 * constructor sets the clock mode and picks each data point's selected row from the timer's dps
 * JSON. selectRepeat opens the day chooser, and onActivityResult stores its answer as the timer's
 * loops. save writes the view's hour and minute and each selected range key into the timer, then
 * closes the screen with the wrapper as its result. The wrapper's timer is changed in place, so
 * loops set from the chooser are still there when save runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.alarm.AlarmOptionActivity;
import com.syteno.stencil.activity.alarm.AlarmSettingActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.view.IAddAlarmView;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.Locale;

/**
 * Adds or edits a timer: its time (in the phone's 12- or 24-hour mode), repeat days and data-point
 * values. Saving hands the timer back to the list, which saves it in the cloud.
 */
public class AddAlarmPresenter extends BasePresenter {
    /**
     * Request code of the repeat-day chooser; onActivityResult acts only on answers that carry it.
     */
    private static final int REQUEST_REPEAT = 0x102;
    private final Activity mActivity;
    private final IAddAlarmView mView;
    private final AlarmTimerWrapperBean mWrapper;

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapper, String taskName) {
        mActivity = activity;
        mView = view;
        mWrapper = wrapper;
        view.updateTimeMode(AlarmUtils.is12HourFormat(activity) ? IAddAlarmView.TIME_MODE.MODE_12
                : IAddAlarmView.TIME_MODE.MODE_24);
        // Each data point shows the value the timer sets, else its first value.
        JSONObject dps = JSON.parseObject(wrapper.getAlarmTimerBean().getDps());
        for (AlarmDpBean dp : wrapper.getDpList()) {
            // indexOf gives -1 for a value not among the range keys, and max turns that into row
            // 0: with keys ["on","off"] and a stored "off" the row is 1, and with no stored value
            // it is 0.
            dp.setRealSelected(Math.max(0, dps == null ? 0 : dp.getRangeKeys().indexOf(dps.get(dp.getDpId()))));
        }
        view.update(wrapper.getDpList());
    }

    public void selectRepeat(String loops) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class)
                .putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_CHOOSE_DAY)
                .putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, loops)
                .putExtra(AlarmOptionActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleSegmentColor());
        // The chosen days come back through onActivityResult with REQUEST_REPEAT.
        ActivityNavigator.startForResult(mActivity, intent, REQUEST_REPEAT, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REPEAT && resultCode == Activity.RESULT_OK && data != null) {
            String loops = data.getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE);
            // Stored on the timer at once, so a later save sends the new days.
            mWrapper.getAlarmTimerBean().setLoops(loops);
            mView.setRepeatShowTime(loops);
        }
    }

    public void save() {
        AlarmTimerBean bean = mWrapper.getAlarmTimerBean();
        // Locale.US keeps the digits ASCII; hour 7 and minute 5 give "07:05".
        bean.setTime(String.format(Locale.US, "%02d:%02d", mView.getHour(), mView.getMinute()));
        JSONObject dps = new JSONObject();
        for (AlarmDpBean dp : mWrapper.getDpList()) {
            // Each selected row index maps back to its range key, and the dps JSON is rebuilt from
            // nothing rather than merged.
            dps.put(dp.getDpId(), dp.getRangeKeys().get(dp.getRealSelected()));
        }
        bean.setDps(dps.toJSONString());
        // The list screen that opened this one reads the wrapper under GWTIMER, and its mode
        // decides between add and update.
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(AlarmSettingActivity.GWTIMER, mWrapper));
        mActivity.finish();
    }
}
