/*
 * Variant of UserShareEditActivity for received shares. It hides the share-new-user view, retitles
 * the device selection heading, and routes actions through a ReceivedUserShareEditPresenter.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.widget.TextView;

import com.syteno.stencil.R;

import unnamed.ReceivedUserShareEditPresenter;

public class ReceivedUserShareEditActivity extends UserShareEditActivity {

    @Override
    protected void initView() {
        // The base setup runs first, so the changes below override what it applied.
        super.initView();
        setViewGone(mShareNewUserView);
        TextView selectShareDevTitle = findViewById(R.id.tv_select_share_dev);
        selectShareDevTitle.setText(R.string.ty_add_share_tab2);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReceivedUserShareEditPresenter(this, this);
    }
}
