/*
 * Ties a phone-and-code form to LoginWithPhonePresenter. The screen gives itself to the presenter
 * as its view; the presenter reads the country code, phone and code through the getters and
 * reports back through modelResult. The submit button's enabled state gates every login request.
 * onCreate calls the hooks initTitle, initView and getPresenter in that order, and subclasses
 * change the screen through them.
 */
package com.syteno.stencil.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.CountryBean;
import com.syteno.stencil.view.login.ILoginWithPhoneView;
import com.tuya.smart.android.mvp.bean.Result;

import unnamed.LoadingDialogHelper;
import unnamed.LoginWithPhonePresenter;
import unnamed.ToastHelper;

/**
 * Login with a code sent by SMS: the country, the phone number, "get code", the code. Subclasses
 * reuse the screen for other phone requests (their own title, texts and presenter).
 */
public class LoginWithPhoneActivity extends BaseActivity implements ILoginWithPhoneView, TextWatcher,
        View.OnClickListener {

    protected Button mLoginSubmit;
    protected LoginWithPhonePresenter mLoginWithPhonePresenter;
    private TextView mCountryName;
    private EditText mPhone;
    private EditText mCode;
    private String mCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        initToolbar();
        initTitle();
        initView();
        // The presenter is made after initView, so nothing called during initView may use
        // mLoginWithPhonePresenter; getPresenter is the override point for a subclass's own
        // presenter.
        mLoginWithPhonePresenter = getPresenter();
    }

    protected void initTitle() {
        setTitle(getString(R.string.login_with_code));
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        mCountryName = findViewById(R.id.country_name);
        mPhone = findViewById(R.id.phone);
        mCode = findViewById(R.id.code);
        mLoginSubmit = findViewById(R.id.login_submit);
        mCountryName.setOnClickListener(this);
        findViewById(R.id.get_code).setOnClickListener(this);
        mLoginSubmit.setOnClickListener(this);
        mPhone.addTextChangedListener(this);
        mCode.addTextChangedListener(this);
        // Starts with the locale's country, then disables submit until both fields hold text.
        setCountry(CountryListActivity.localCountry(this));
        disableLogin();
    }

    protected LoginWithPhonePresenter getPresenter() {
        return new LoginWithPhonePresenter(this, this);
    }

    /** The submit button's action; it is ignored while the button is disabled. */
    public void login(View view) {
        // Disabling the button before the request makes further taps do nothing until a result of
        // 16 or a text edit enables it again.
        if (mLoginSubmit.isEnabled()) {
            hideIMM();
            LoadingDialogHelper.show(this, R.string.logining);
            disableLogin();
            mLoginWithPhonePresenter.login();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.country_name) {
            CountryListActivity.open(this);
        } else if (v.getId() == R.id.get_code) {
            mLoginWithPhonePresenter.getValidateCode();
        } else if (v.getId() == R.id.login_submit) {
            login(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to CountryListActivity's request code changes the country.
        CountryBean country = CountryListActivity.chosen(requestCode, resultCode, data);
        if (country != null) {
            setCountry(country);
        }
    }

    private void setCountry(CountryBean country) {
        // The calling code alone is kept for the presenter; the label shows it after the name, as
        // in "Germany +49".
        mCountryCode = country.getCode();
        mCountryName.setText(String.format("%s +%s", country.getName(), country.getCode()));
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getPhone() {
        return mPhone.getText().toString();
    }

    @Override
    public String getCode() {
        return mCode.getText().toString();
    }

    public void enableLogin() {
        mLoginSubmit.setEnabled(true);
    }

    public void disableLogin() {
        mLoginSubmit.setEnabled(false);
    }

    @Override
    public void modelResult(int what, Result result) {
        // The codes are handled by their effect: 12 and 13 only show a toast, 15 closes the
        // loading dialog, and 16 closes it, shows the error and re-enables submit; other values
        // are ignored.
        switch (what) {
            case 12:
                ToastHelper.showToast(this, R.string.code_sent);
                break;
            case 13:
                ToastHelper.showToast(this, result.error);
                break;
            case 15:
                // After 15 the button stays disabled, as login() left it.
                LoadingDialogHelper.dismiss();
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

    /** The submit button is enabled while both the number and the code are typed. */
    @Override
    public void afterTextChanged(Editable s) {
        // Both fields carry this watcher, so any edit in either one re-checks; TextUtils.isEmpty
        // does not trim, so a field of spaces counts as typed.
        if (!TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getCode())) {
            enableLogin();
        } else {
            disableLogin();
        }
    }

    @Override
    public boolean needLogin() {
        // Reached while logged out, so BaseActivity's login guard must not send it away.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for whichever presenter getPresenter made, subclasses' included.
        mLoginWithPhonePresenter.onDestroy();
    }
}
