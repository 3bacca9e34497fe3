/*
 * Drives password login. The constructor sets the country from CountryListActivity.localCountry,
 * onCountrySelected opens the country list, and handleActivityResult applies the country picked
 * there. login sends the stored country code only for phone logins. Results reach the view through
 * modelResult, and on success home opens and this activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.activity.login.CountryListActivity;
import com.syteno.stencil.bean.CountryBean;
import com.syteno.stencil.view.login.ILoginView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

/**
 * Password login for LoginActivity, and the country a phone number belongs to (the phone's own
 * until one is chosen). A login reports 15 (then home opens) or 16 with the cloud's error.
 */
public class LoginPresenter extends BasePresenter {

    private final Activity mActivity;
    private final ILoginView mView;
    /**
     * Used by the next phone login; replaced by every setCountry.
     */
    private String mCountryCode;

    public LoginPresenter(Activity activity, ILoginView view) {
        mActivity = activity;
        mView = view;
        // Called here so the view shows a country before the user picks one.
        setCountry(CountryListActivity.localCountry(activity));
    }

    /** @param type 0: a phone number under the chosen country; 1: an email */
    public void login(String userName, String password, int type) {
        // Any type other than 0 sends null as the country code.
        TuyaUser.getUserInstance().login(type == 0 ? mCountryCode : null, userName, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mView.modelResult(15, new Result(user));
                // Comes after reporting, because open finishes this activity.
                HomeNavigator.open(mActivity);
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(16, new Result(code, error));
            }
        });
    }

    /** Opens the country list. */
    public void onCountrySelected() {
        CountryListActivity.open(mActivity);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the result wasn't a country pick, and the current country stays.
        CountryBean country = CountryListActivity.chosen(requestCode, resultCode, data);
        if (country != null) {
            setCountry(country);
        }
    }

    /**
     * Keeps the stored code and both view fields in step.
     */
    private void setCountry(CountryBean country) {
        mCountryCode = country.getCode();
        mView.setCountry(country.getName(), country.getCode());
        mView.initCountryForSocialLogin(country.getCode());
    }
}
