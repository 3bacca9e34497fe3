/*
 * Loads the About rows from the cloud through CommonBusiness, puts the version row in front, keeps
 * the result and hands it to the view; taps are then resolved by position against that kept list.
 * A tap on the version row runs ApkUpdateModel's check and chooses a dialog or message from its
 * status, and any other row opens its target. onDestroy cancels both the pending requests and the
 * update model.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.model.personalCenter.ApkUpdateModel;
import com.syteno.stencil.model.personalCenter.IAboutView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * About: the version row, which checks for a new version, then the pages the cloud lists (or
 * the menu built in the app); a page row opens its address in the browser screen.
 */
public class AboutPresenter extends BasePresenter {
    /**
     * Target that marks the version row; a cloud row with this same target would also start the
     * check.
     */
    private static final String CHECK_UPDATE = "check_update";

    private final Activity mActivity;
    private final IAboutView mView;
    private final CommonBusiness mBusiness = new CommonBusiness();
    private final ApkUpdateModel mUpdateModel;
    private ArrayList<MenuBean> mMenus = new ArrayList<>();

    public AboutPresenter(Activity activity, IAboutView view) {
        mActivity = activity;
        mView = view;
        mUpdateModel = new ApkUpdateModel(activity);
    }

    /** The cloud's menu. */
    public void loadMenuList() {
        mBusiness.getAboutMenus(new CommonBusiness.ResultListener<ServerMenuBean>() {
            @Override
            public void onFailure(BusinessResponse response, ServerMenuBean result, String apiName) {
                // A failure shows the cloud's message and leaves the kept rows as they were.
                ToastHelper.showToast(mActivity, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ServerMenuBean result, String apiName) {
                ArrayList<MenuBean> menus = convertToMenuBeans(result);
                // Saved before the view is updated, so a tap on the new rows reads the same list.
                saveMenuList(menus);
                mView.updateViewWithAdapter(menus);
            }
        });
    }

    /** The rows: the version first, then the menu's. */
    public ArrayList<MenuBean> convertToMenuBeans(ServerMenuBean serverMenu) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        // Always first, so position 0 is the version row and the cloud's rows start at 1.
        menus.add(new MenuBean(mActivity.getString(R.string.about_version), DebugConfig.getVersion(), CHECK_UPDATE));
        menus.addAll(serverMenu.getMenus());
        return menus;
    }

    /** Keeps the rows shown, which the clicks are read from. */
    public void saveMenuList(ArrayList<MenuBean> menus) {
        mMenus = menus;
    }

    public void onItemClick(int position) {
        // Positions index the list last saved; before any load succeeds it is empty, so clicks
        // must come from rows that were shown.
        MenuBean menu = mMenus.get(position);
        if (CHECK_UPDATE.equals(menu.getTarget())) {
            checkUpdate();
        } else {
            ActivityNavigator.openUrl(mActivity, menu.getTitle(), menu.getTarget());
        }
    }

    /** A new version is offered for download, or a downloaded one for install, as at the start. */
    private void checkUpdate() {
        // Answers through the callback; the status selects a download prompt, an install prompt, a
        // downloading message, or, for any other status, the up-to-date message.
        mUpdateModel.checkUpdate(wrapper -> {
            switch (wrapper.status) {
                case UNDOWNLOADING:
                    UpdateUtil.showDownloadDialog(mActivity, wrapper.getUpdateBean(), null);
                    break;
                case DOWNLOADED:
                    UpdateUtil.showInstallDialog(mActivity, wrapper.updateDO, null);
                    break;
                case DOWNLOADING:
                    ToastHelper.showToast(mActivity, R.string.update_downloading);
                    break;
                default:
                    ToastHelper.showToast(mActivity, R.string.update_latest);
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBusiness.cancelAll();
        mUpdateModel.onDestroy();
    }
}
