/*
 * Runs both account flows on one form. onCreate picks the mode from the intent and the default
 * country from the phone's locale. The country label opens CountryListActivity, whose answer
 * arrives in onActivityResult, and get_code asks the cloud for a code. Submit sends register or
 * resetPassword with an Answer that closes the screen on success. countryCode() decides for each
 * request whether the account goes as a phone number or an email.
 */
package com.syteno.stencil.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.CountryBean;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.LoadingDialogHelper;
import unnamed.ToastHelper;

/**
 * Registers an account, or (extra_account_input_mode 1) sets a new password for a forgotten one:
 * the account (a phone number under the chosen country, or an email), the code the cloud sends to
 * it, and the password. Done, the screen closes and the user logs in with the password.
 */
public class AccountInputActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_MODE = "extra_account_input_mode";
    public static final int MODE_REGISTER = 0;
    public static final int MODE_RESET_PASSWORD = 1;

    private int mMode;
    private TextView mCountryName;
    private EditText mAccount;
    private EditText mCode;
    private EditText mPassword;
    private String mCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Any value other than MODE_RESET_PASSWORD, a missing extra included, runs registration.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGISTER);
        setTitle(getString(mMode == MODE_RESET_PASSWORD ? R.string.forget_password : R.string.register));
        mCountryName = findViewById(R.id.country_name);
        mAccount = findViewById(R.id.account);
        mCode = findViewById(R.id.code);
        mPassword = findViewById(R.id.password);
        mCountryName.setOnClickListener(this);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // Starts with the country matching the phone's locale, or the list's first entry.
        setCountry(CountryListActivity.localCountry(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.country_name) {
            CountryListActivity.open(this);
        } else if (v.getId() == R.id.get_code) {
            // No loading dialog here: success and error just show a toast, and the button can be
            // tapped again at any time.
            TuyaUser.getUserInstance().getValidateCode(countryCode(), account(), new IValidateCallback() {
                @Override
                public void onSuccess() {
                    ToastHelper.showToast(AccountInputActivity.this, R.string.code_sent);
                }

                @Override
                public void onError(String code, String error) {
                    ToastHelper.showToast(AccountInputActivity.this, error);
                }
            });
        } else if (v.getId() == R.id.submit) {
            hideIMM();
            // The dialog shown here is dismissed by both Answer callbacks.
            LoadingDialogHelper.show(this, R.string.loading);
            String code = mCode.getText().toString();
            String password = mPassword.getText().toString();
            if (mMode == MODE_RESET_PASSWORD) {
                // resetPassword takes the code before the password, while register takes the
                // password before the code; swapping the arguments would send one as the other.
                TuyaUser.getUserInstance().resetPassword(countryCode(), account(), code, password,
                        new Answer(R.string.password_reset));
            } else {
                TuyaUser.getUserInstance().register(countryCode(), account(), password, code,
                        new Answer(R.string.registered));
            }
        }
    }

    /** The cloud's answer to the submit: done closes the screen, an error is shown. */
    private class Answer implements IRegisterCallback, IResetPasswordCallback {
        /**
         * One class serves both callback interfaces, whose success and error methods share the
         * same signatures; this field alone picks the success toast.
         */
        private final int mDoneText;

        Answer(int doneText) {
            mDoneText = doneText;
        }

        @Override
        public void onSuccess() {
            LoadingDialogHelper.dismiss();
            ToastHelper.showToast(AccountInputActivity.this, mDoneText);
            finish();
        }

        @Override
        public void onError(String code, String error) {
            LoadingDialogHelper.dismiss();
            ToastHelper.showToast(AccountInputActivity.this, error);
        }
    }

    private String account() {
        return mAccount.getText().toString();
    }

    /** The country's calling code for a phone number; an email has none. */
    private String countryCode() {
        return ValidatorUtil.isEmail(account()) ? null : mCountryCode;
    }

    private void setCountry(CountryBean country) {
        mCountryCode = country.getCode();
        // Shows the name and calling code; for example, name Germany with code 49 reads "Germany
        // +49".
        mCountryName.setText(String.format("%s +%s", country.getName(), country.getCode()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chosen returns null for any other request code or a cancelled list, leaving the country
        // as it was.
        CountryBean country = CountryListActivity.chosen(requestCode, resultCode, data);
        if (country != null) {
            setCountry(country);
        }
    }

    @Override
    public boolean needLogin() {
        // Registration and password reset are reached while logged out, so the login guard must
        // not apply.
        return false;
    }
}
