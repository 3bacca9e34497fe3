/*
 * Shows the logged-out landing screen and sends each of its two buttons to another screen. Login
 * opens LoginActivity, and register opens AccountInputActivity with its mode extra set to
 * register.
 */
package com.syteno.stencil.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

/**
 * The logged-out landing: a way to log in and a way to register.
 */
public class LoginWithRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_register);
        findViewById(R.id.btn_login).setOnClickListener(v ->
                startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.btn_register).setOnClickListener(v ->
                startActivity(new Intent(this, AccountInputActivity.class)
                        .putExtra(AccountInputActivity.EXTRA_MODE, AccountInputActivity.MODE_REGISTER)));
    }

    /**
     * Declares that this screen needs no login, since it is the screen a logged-out user lands on.
     */
    @Override
    public boolean needLogin() {
        return false;
    }
}
