/*
 * Drives the personal centre tab. loadMenuList builds six rows from the parallel TITLES and
 * TARGETS arrays and hands them to the view, and refreshData also pushes the current user's
 * details. A tapped row's position is mapped back to its stored class name to start that screen,
 * and all navigation goes through one private helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.personalCenter.AboutActivity;
import com.syteno.stencil.activity.personalCenter.ENVActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackActivity;
import com.syteno.stencil.activity.personalCenter.MessageActivity;
import com.syteno.stencil.activity.personalCenter.PersonalInfoActivity;
import com.syteno.stencil.activity.personalCenter.SettingActivity;
import com.syteno.stencil.activity.personalCenter.TasteCenterActivity;
import com.syteno.stencil.activity.personalCenter.shared.ShareListActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.IPersonalCenterView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;

/**
 * The "me" tab: the signed-in user's phone, nickname and avatar, and the rows that lead to the
 * personal centre's screens (each row's target is the screen's class). The message row tells of
 * new messages.
 */
public class PersonalCenterPresenter extends BasePresenter {
    /**
     * Must stay in step with TARGETS: the title at index i labels the row that opens TARGETS[i],
     * and loadMenuList walks both arrays by the same index.
     */
    private static final int[] TITLES = {R.string.message_center, R.string.menu_title_share,
            R.string.experience_center, R.string.feedback_title, R.string.about, R.string.activity_title_setting};
    private static final Class<?>[] TARGETS = {MessageActivity.class, ShareListActivity.class,
            TasteCenterActivity.class, FeedbackActivity.class, AboutActivity.class, SettingActivity.class};

    private final Activity mActivity;
    private final IPersonalCenterView mView;
    /**
     * Rebuilt on each load; onMenuItemSelected indexes it, so positions must match the list last
     * given to the view.
     */
    private ArrayList<MenuBean> mMenus = new ArrayList<>();

    public PersonalCenterPresenter(Activity activity, IPersonalCenterView view) {
        mActivity = activity;
        mView = view;
    }

    public void loadMenuList() {
        mMenus = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Each row's target is the screen's fully qualified class name, later passed to
            // setClassName to start it.
            mMenus.add(new MenuBean(mActivity.getString(TITLES[i]), null, TARGETS[i].getName()));
        }
        // Row 0 is the message centre, so the new-message flag sets its subtitle; without the
        // flag, the subtitle stays null.
        if (AnalyticsUtil.getBoolean("message_has_new")) {
            mMenus.get(0).setSubTitle(mActivity.getString(R.string.message_has_new));
        }
        mView.updateViewWithAdapter(mMenus);
    }

    /** Shows the user as the store now holds it, and the menu with what is new. */
    public void refreshData() {
        User user = TuyaUser.getUserInstance().getUser();
        mView.setUserName(user.getMobile());
        mView.setNickName(user.getNickName());
        mView.updateHeadPic();
        loadMenuList();
    }

    public void onMenuItemSelected(int position) {
        // setClassName with an activity context resolves the stored class name within this app's
        // package.
        open(new Intent().setClassName(mActivity, mMenus.get(position).getTarget()));
    }

    public void editPersonalInfo() {
        open(new Intent(mActivity, PersonalInfoActivity.class));
    }

    /** The toolbar's "more": the cloud environment. */
    public void onMoreClick() {
        open(new Intent(mActivity, ENVActivity.class));
    }

    private void open(Intent intent) {
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }
}
