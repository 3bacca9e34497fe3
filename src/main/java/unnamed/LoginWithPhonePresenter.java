/*
 * Two-step code login. getValidateCode asks the cloud to send a code to the phone the view holds,
 * and login submits that phone with the code the user typed. The country, phone and code are read
 * from the view at each call and never stored here. A successful login then opens home, which
 * finishes this activity.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.login.ILoginWithPhoneView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

/**
 * Login with a code sent to the phone, for LoginWithPhoneActivity. Reports to the view: 12 code
 * sent, 13 code not sent, 15 logged in (then home opens), 16 login failed; the failures carry the
 * cloud's error.
 */
public class LoginWithPhonePresenter extends BasePresenter {

    protected final Activity mActivity;
    protected final ILoginWithPhoneView mView;

    public LoginWithPhonePresenter(Activity activity, ILoginWithPhoneView view) {
        mActivity = activity;
        mView = view;
    }

    /** Has the cloud send a code to the phone. */
    public void getValidateCode() {
        // The country code and phone are read when the request starts; success reports 12 with a
        // null result.
        TuyaUser.getUserInstance().getValidateCode(mView.getCountryCode(), mView.getPhone(), new IValidateCallback() {
            @Override
            public void onSuccess() {
                mView.modelResult(12, null);
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(13, new Result(code, error));
            }
        });
    }

    public void login() {
        // The view is read again here, so if the user edited the phone after asking for the code,
        // the new number is sent.
        TuyaUser.getUserInstance().loginWithPhone(mView.getCountryCode(), mView.getPhone(), mView.getCode(),
                new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mView.modelResult(15, new Result(user));
                        // HomeNavigator.open also finishes this activity.
                        HomeNavigator.open(mActivity);
                    }

                    @Override
                    public void onError(String code, String error) {
                        mView.modelResult(16, new Result(code, error));
                    }
                });
    }

    /** Binds the phone to the signed-in user: BindCellphonePresenter does; a login binds nothing. */
    public void submitBindRequest() {
    }
}
