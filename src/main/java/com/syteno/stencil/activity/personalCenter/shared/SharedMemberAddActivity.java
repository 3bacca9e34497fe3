/*
 * Base screen for adding a share member. It owns the account field and two buttons, and hands
 * every action to a SharedMemberAddPresenter that the subclass creates in initPresenter. Contact
 * picking, activity results and permission results all go to the presenter, which can write an
 * account back through setAccount. The share button passes the trimmed field text, and what gets
 * shared is decided by the subclass's presenter.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.view.shared.ISharedMemberAddView;

import unnamed.SharedMemberAddPresenter;

/**
 * Takes the account of the member to share with, typed or picked from the contacts. What is
 * shared is the subclass's presenter's.
 */
public abstract class SharedMemberAddActivity extends BaseActivity implements ISharedMemberAddView {

    protected SharedMemberAddPresenter mPresenter;

    private EditText mAccountET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_member_add);
        initToolbar();
        setTitle(R.string.ty_share_add_member);
        setDisplayHomeAsUpEnabled();
        mAccountET = findViewById(R.id.et_account);
        findViewById(R.id.btn_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.pickContact();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed so surrounding spaces are not sent, and an empty field is
                // passed on as an empty string.
                mPresenter.share(mAccountET.getText().toString().trim());
            }
        });
        // Called last, after the views exist. The listeners read mPresenter only when tapped, and
        // onDestroy calls it unconditionally, so the subclass must always set it here.
        initPresenter();
    }

    /** Sets mPresenter. */
    protected abstract void initPresenter();

    @Override
    public void setAccount(String account) {
        mAccountET.setText(account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets every result, including the contact it asked to pick, after the base
        // class has seen it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permission names are dropped.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
