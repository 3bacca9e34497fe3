/*
 * Lets a user sign in with a phone number or email and a password, or hand off to a social-login
 * screen. Text changes on the two fields decide whether the input is a phone number or an email,
 * store that in loginType, and enable or disable the submit button. A click on submit passes the
 * fields and loginType to LoginPresenter, and the presenter reports back through modelResult and
 * setCountry. The presenter also calls initCountryForSocialLogin, which picks which three social
 * buttons to show and which API region to set. Each social button starts an external intent whose
 * result returns through onActivityResult.
 */
package com.syteno.stencil.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.view.login.ILoginView;

import unnamed.AlarmUtils;
import unnamed.LoadingDialogHelper;
import unnamed.ToastHelper;
import unnamed.EventTracker;
import unnamed.ApiRegionUtil;
import unnamed.LoginPresenter;
import unnamed.HomeNavigator;
import unnamed.AnalyticsUtil;
import unnamed.LoginStatsReporter;

public class LoginActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, ILoginView {

    private final static String TAG = "LoginActivity";
    private LoginPresenter mLoginPresenter;
    private EditText mUserName;
    private EditText mPassword;
    private ImageButton mPasswordSwitch;
    private Button mLoginSubmit;
    private TextView mCountryName;

    private Runnable mImeRunnable;

    private TextView mOptionValidateCode;
    private TextView mOptionForgetPassword;

    /**
     * Request code for the social-login intent; onActivityResult uses it to keep these results
     * away from the presenter.
     */
    private static final int REQUEST_SOCIAL_CODE = 11;

    /**
     * True while the password is shown as plain text; clickPasswordSwitch flips it and sets the
     * icon and input type to match.
     */
    private boolean passwordOn = false;

    /**
     * 0:phone；1:email;
     */
    private int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar();
        initMenu();
        initView();
        // The button starts disabled and is enabled only by afterTextChanged once both fields hold
        // a valid value.
        disableLogin();
        setTitle(getString(R.string.login));
        mLoginPresenter = new LoginPresenter(this, this);
        initUsernameFormat();
    }

    private void initUsernameFormat() {
    }

    @Override
    protected String getPageName() {
        return "LoginActivity";
    }

    @Override
    public void initCountryForSocialLogin(String countryNumCode) {
        // Only the code "86" selects the first group of social platforms; any other code,
        // including null, selects the second group.
        initSocialLogin("86".equals(countryNumCode));
    }

    @Override
    public boolean needLogin()
    {
        return false;
    }



    @Override
    public void setCountry(String name, String code) {
        // The label reads as the name, a space, then "+" and the code. For code 86 that gives "...
        // +86", and onClick checks for exactly that substring.
        mCountryName.setText(String.format("%s +%s", name, code));
    }

    @Override
    public void modelResult(int what, Result result) {
        // Case 15 closes the loading dialog and stores 0 under "login_from". Case 16 closes the
        // dialog, shows result.error and re-enables submit, which onClick had disabled. Other
        // codes are ignored.
        switch (what) {
            case 15:
                LoadingDialogHelper.dismiss();
                LoginStatsReporter.save("login_from", 0);
                break;
            case 16:
                LoadingDialogHelper.dismiss();
                ToastHelper.showToast(this, result.error);
                enableLogin();
                break;
            default:
                break;
        }
    }

        @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either field, because both fields register this activity as
        // their watcher.
        String userName = mUserName.getText().toString();
        String password = mPassword.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            // An email is tested first, so loginType becomes 1 for any name that ValidatorUtil
            // accepts as an email.
            if (ValidatorUtil.isEmail(userName)) {
                loginType = 1;
                enableLogin();
            } else {
                try {
                    // Digits-only names that fit in a long count as phone numbers, for example
                    // "13812345678". Letters, or numbers past the long range, throw here and
                    // disable submit.
                    Long.valueOf(userName);
                    loginType = 0;
                    enableLogin();
                } catch (Exception e) {
                    disableLogin();
                }
            }
        } else {
            disableLogin();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.country_name) {
            mLoginPresenter.onCountrySelected();
        } else if (v.getId() == R.id.password_switch) {
            clickPasswordSwitch();
        } else if (v.getId() == R.id.login_submit) {
            // A disabled button can still deliver a click here, so the button state is checked
            // again.
            if (!mLoginSubmit.isEnabled()) return;
            if (loginType == 0) {
                AnalyticsUtil.put("platform_key", "platform_phone");
                // With a "+86" country label, a phone number must be exactly 11 characters. A
                // 10-digit number shows the error toast and returns before submit is disabled, so
                // the user can correct it and retry.
                if (mCountryName.getText().toString().contains("+86") && mUserName.getText().length() != 11) {
                    ToastHelper.showToast(this, this.getString(R.string.ty_phone_num_error));
                    return;
                }
            } else {
                AnalyticsUtil.put("platform_key", "platform_mail");
            }

            // The keyboard is hidden and submit disabled before the request starts, so a second
            // tap can't send a duplicate login. Submit comes back only through case 16 of
            // modelResult or through new text edits.
            hideIMM();
            disableLogin();
            LoadingDialogHelper.show(this, R.string.logining);
            mLoginPresenter.login(mUserName.getText().toString(), mPassword.getText().toString(), loginType);
        } else if (v.getId() == R.id.option_validate_code) {
            EventTracker.track(this, "event_login_reg_sms");
            startActivity(new Intent(this, LoginWithPhoneActivity.class));
        } else if (v.getId() == R.id.option_forget_password) {
            EventTracker.track(this, "event_forget_keyword");
            Intent intent = new Intent(this, AccountInputActivity.class);
            intent.putExtra("extra_account_input_mode", AccountInputActivity.MODE_RESET_PASSWORD);
            startActivity(intent);
        }
    }

    private void clickPasswordSwitch() {
        // Each call inverts the visibility, so two calls leave the field as it was.
        passwordOn = !passwordOn;
        if (passwordOn) {
            mPasswordSwitch.setImageResource(R.drawable.ty_password_on);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPasswordSwitch.setImageResource(R.drawable.ty_password_off);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of any
        // existing text.
        if (mPassword.getText().length() > 0) {
            mPassword.setSelection(mPassword.getText().length());
        }
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        mUserName = findViewById(R.id.user_name);
        mPassword = findViewById(R.id.password);
        mPasswordSwitch = findViewById(R.id.password_switch);
        mLoginSubmit = findViewById(R.id.login_submit);
        mCountryName = findViewById(R.id.country_name);
        mOptionValidateCode = findViewById(R.id.option_validate_code);
        mOptionForgetPassword = findViewById(R.id.option_forget_password);
        mUserName.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mPasswordSwitch.setOnClickListener(this);
        mPasswordSwitch.setImageResource(R.drawable.ty_password_off);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field was just set to hidden, and this toggle flips it to shown, so the screen opens
        // with the password visible and the "on" icon.
        clickPasswordSwitch();

        mLoginSubmit.setOnClickListener(this);
        mCountryName.setOnClickListener(this);
        mOptionValidateCode.setOnClickListener(this);
        mOptionForgetPassword.setOnClickListener(this);

        mImeRunnable = new Runnable() {
            @Override
            public void run() {
                mUserName.requestFocus();
                InputMethodManager imm = (InputMethodManager) mUserName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
    }

    public void enableLogin() {
        // Only changes the button when its state differs, so repeated calls from afterTextChanged
        // do nothing extra.
        if (!mLoginSubmit.isEnabled()) {
            mLoginSubmit.setEnabled(true);
        }
    }

    public void disableLogin() {
        if (mLoginSubmit.isEnabled()) {
            mLoginSubmit.setEnabled(false);
        }
    }

    private View.OnClickListener mOnSocialBtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // attrs and keys are parallel arrays: the theme value at index i becomes the intent
            // extra named keys[i], so both must keep the same order and length.
            final int[] attrs = {
                R.attr.wechat_app_key,
                R.attr.qq_app_key,
                R.attr.twitter_consumer_key,
                R.attr.twitter_consumer_secret,
                R.attr.instagram_client_id,
                R.attr.instagram_client_secret,
                R.attr.instagram_redirect_uri
            };
            // Extra names read by the receiver of the social intent; position i pairs with
            // attrs[i].
            final String[] keys = {
                "wx_app_id",
                "qq_app_id",
                "twitter_key",
                "twitter_secret",
                "instagram_id",
                "instagram_secret",
                "instagram_uri"
            };
            final int[] refs = new int[attrs.length];
            TypedArray a = obtainStyledAttributes(attrs);
            Intent intent = new Intent("com.tuya.smart.social");
            intent.putExtra("platform_key", (String)v.getTag());

            for (int i=0; i<attrs.length; i++) {
                // getResourceId returns the -1 default when the theme doesn't define the
                // attribute, and then that extra is left out and only a debug log is written.
                refs[i] = a.getResourceId(i,-1);
                if (refs[i] == -1) {
                    Log.d(TAG, "social config wrong.");
                } else {
                    intent.putExtra(keys[i], getString(refs[i]));
                }
            }
            a.recycle();
            // The tag set in initSocialBtItem picks the platform, and the result comes back in
            // onActivityResult under REQUEST_SOCIAL_CODE.
            startActivityForResult(intent, REQUEST_SOCIAL_CODE);
        }
    };

    protected void initSocialLogin(boolean isChina) {
        // Six theme flags whose order matches drawableResId, textResId and tags. Index 0 to 2 form
        // the first group and 3 to 5 the second.
        TypedArray a = obtainStyledAttributes(new int[] {
                R.attr.is_wechat_useful,
                R.attr.is_weibo_useful,
                R.attr.is_qq_useful,
                R.attr.is_facebook_useful,
                R.attr.is_instagram_useful,
                R.attr.is_twitter_useful
        });
        final int[] drawableResId = {
                R.drawable.icon_social_wc,
                R.drawable.icon_social_sina,
                R.drawable.icon_social_qq,
                R.drawable.icon_social_fb,
                R.drawable.icon_social_instagram,
                R.drawable.icon_social_tw,

        };
        final int[] textResId = {
                R.string.ty_login_wechat,
                R.string.ty_login_weibo,
                R.string.ty_login_qq,
                R.string.ty_login_fb,
                R.string.ty_login_ins,
                R.string.ty_login_tw,
        };
        // Only three on-screen slots exist, so each group of three platforms reuses the same
        // slots.
        final int[] tvId = {
                R.id.tv_social_item0,
                R.id.tv_social_item1,
                R.id.tv_social_item2,
        };

        final String[] tags = {
                "social_wechat",
                "social_weibo",
                "social_qq",
                "social_facebook",
                "social_instagram",
                "social_twitter",
        };
        int platformCount = 0;
        int start =0;
        // isChina maps to 1 (start 0, first group) and false maps to 0 (start 3, second group).
        // The region is set by the same choice.
        int retCode = isChina ? 1 : 0;
        switch (retCode) {
            case -1:
                if (!AlarmUtils.isChinaLocale()) {
                    start = 3;
                }
                break;
            case 0:
                start = 3;
                break;
            case 1:
                start = 0;
                break;
            default:
                break;
        }

        if (start == 3) {
            //国外
            ApiRegionUtil.setRegion(TuyaSmartNetWork.RegionConfig.AZ.name());
        }else {
            //国内
            ApiRegionUtil.setRegion(TuyaSmartNetWork.RegionConfig.AY.name());
        }
        // Slots are filled in order only for enabled flags. With start 3 and only index 4 enabled,
        // index 4's icon, text and tag go into slot tvId[1].
        for (int i=start; i<start+3; i++) {
            if (a.getBoolean(i, false)) {
                platformCount++;
                initSocialBtItem(tvId[i-start], drawableResId[i], textResId[i], tags[i]);
            }
        }
        // The whole social row is hidden when no platform in the chosen group is enabled.
        if (platformCount > 0) {
            findViewById(R.id.ll_social_login).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_social_login).setVisibility(View.GONE);
        }
        a.recycle();
    }

    private void initSocialBtItem(int tvId,int drawId, int textId, String tag) {
        TextView tv = findViewById(tvId);
        tv.setTag(tag);
        tv.setVisibility(View.VISIBLE);
        tv.setText(textId);
        tv.setOnClickListener(mOnSocialBtClickListener);
        Drawable drawable;
        // getDrawable with a theme argument exists only from Lollipop, so older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            drawable= getResources().getDrawable(drawId, null);
        } else {
            drawable= getResources().getDrawable(drawId);
        }
        if(null != drawable) {
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size before placing it above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null,drawable, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful social login opens the home screen directly. Other result codes for that
        // request are dropped, and every other request goes to the presenter.
        if (requestCode == REQUEST_SOCIAL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                HomeNavigator.open(this);
            }
        } else {
            mLoginPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginPresenter.onDestroy();
        // Removes any pending keyboard runnable so it can't run against a destroyed view.
        if (null != mImeRunnable && null != mUserName) {
            mUserName.removeCallbacks(mImeRunnable);
        }
    }
}
