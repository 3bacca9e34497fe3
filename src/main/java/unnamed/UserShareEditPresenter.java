/*
 * Drives the screen that edits one share relation, reusing SelectShareDevsPresenter's model,
 * activity and message handling. loadData asks the model for the relation whose id came from the
 * intent, and handleMessage fills the view from the reply: phone, name, the shareFuture flag and
 * the shared items. A successful rename starts a fresh load, which is how the new name reaches the
 * screen. Failed replies and any other message codes go to the superclass.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.personalCenter.shared.ShareSettingActivity;
import com.syteno.stencil.activity.personalCenter.shared.UserShareEditActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.view.shared.IShareUserInfoView;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.List;

/**
 * One share member (the relation of the screen's intent_relation_id): the member's name and
 * phone, "share new devices" and the devices and groups shared, all as the cloud holds them.
 */
public class UserShareEditPresenter extends SelectShareDevsPresenter {
    private final IShareUserInfoView mInfoView;
    private final long mRelationId;

    public UserShareEditPresenter(Activity activity, IShareUserInfoView view) {
        super(activity, view);
        mInfoView = view;
        // -1 when the intent lacks the extra; the value is passed unchanged to every model call.
        mRelationId = activity.getIntent().getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1);
    }

    @Override
    public void loadData() {
        mModel.getRelation(mRelationId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // Only replies without an error code are handled here; an error on either code falls
        // through to the superclass.
        if (result.errorCode == null && msg.what == ShareModel.WHAT_RELATION) {
            JSONObject relation = (JSONObject) result.obj;
            mInfoView.setMobileAndNickname(relation.getString("mobile"), relation.getString("name"));
            mInfoView.setShareNew(relation.getBooleanValue("shareFuture"));
            // The items value is cast unchecked to the bean list, which is why the warning is
            // suppressed on this method.
            mInfoView.updateShareDevsList((List<ShareDevsFacadeBean>) relation.get("items"));
            return true;
        } else if (result.errorCode == null && msg.what == ShareModel.WHAT_RENAME) {
            // Instead of editing the view directly, the relation is fetched again, so the screen
            // shows what the cloud stored.
            loadData();
            return true;
        }
        return super.handleMessage(msg);
    }

    /** Asks for the member's new name; once the cloud keeps it, the name view shows it. */
    public void updateName(TextView nameView, String name) {
        // The field starts with the current name; OK sends its text as typed, even when empty or
        // unchanged, and cancel sends nothing.
        final EditText input = new EditText(mActivity);
        input.setText(name);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.ty_share_rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mModel.rename(mRelationId, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The share setting changes the relation on the cloud. */
    @Override
    protected Intent shareSettingIntent(boolean shareFuture) {
        // Adds to the superclass intent the flag that makes the setting screen save to the server
        // and the relation id it should change.
        return super.shareSettingIntent(shareFuture)
                .putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE_WITH_SERVER, true)
                .putExtra(UserShareEditActivity.INTENT_RELATION_ID, mRelationId);
    }
}
