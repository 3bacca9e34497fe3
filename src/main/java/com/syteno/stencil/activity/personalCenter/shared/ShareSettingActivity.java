/*
 * Settings screen with one switch for the share-future option, whose starting state comes from an
 * intent extra. Toggling it either broadcasts the new value at once or, in server mode, first
 * sends it with the relation id to TuyaDeviceShare. The broadcast then happens only on success,
 * and on error the switch is put back.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.event.EventSender;

public class ShareSettingActivity extends BaseActivity {

    private static final String TAG = "ShareSettingActivity";

    private SwitchButton mSwitchButton;

    public static final String INTENT_SHARE_NEW_SHARE_WITH_SERVER = "intent_share_new_share_with_server";

    public static String  INTENT_SHARE_NEW_SHARE ="intent_share_new_share";

    private boolean mServer;
    private long mRelationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting);
        initToolbar();
        initView();
        initTitle();
        // Defaults to false, so without this extra a toggle is only broadcast locally; the
        // listener reads it only on a toggle, after onCreate has finished.
        mServer = getIntent().getBooleanExtra(INTENT_SHARE_NEW_SHARE_WITH_SERVER, false);

        // Falls back to -1 when no relation id was passed; this value is used only in server mode.
        mRelationId = getIntent().getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1);
        // Sets the starting state, true if the extra is absent, without firing the listener, so
        // opening the screen sends no event and no server request.
        mSwitchButton.setCheckedImmediatelyNoEvent(getIntent().getBooleanExtra(INTENT_SHARE_NEW_SHARE, true));
    }

    private void initView() {
        mSwitchButton = findViewById(R.id.sb_button);
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (!mServer) {
                    shareNewEvent(isChecked);
                } else {
                    operationWithServer(buttonView, isChecked);
                }

            }
        });
    }

    private void shareNewEvent(boolean isChecked) {
        EventSender.sendShareNewEvent(isChecked);
    }

    private void operationWithServer(final CompoundButton buttonView, final boolean isChecked) {
        // The callback captures isChecked, so success broadcasts exactly the value the user chose
        // and an error restores the opposite one.
        TuyaDeviceShare.getInstance().setShareFuture(mRelationId, isChecked, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // revert the switch when the server rejects the change, without firing the
                // listener (which would send the reverse change)
                mSwitchButton.setCheckedImmediatelyNoEvent(!isChecked);
            }

            @Override
            public void onSuccess() {
                shareNewEvent(isChecked);
            }
        });
    }

    private void initTitle() {
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
