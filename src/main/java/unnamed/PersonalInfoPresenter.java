/*
 * Backs the personal info screen. loadData builds two lists for the view: the profile rows, keyed
 * by target "nickname" or "mobile", and a single gesture-lock row; the click handlers branch on
 * those keys or on the lock state. An avatar change runs in three steps: getHeadPicClickListener
 * starts the camera or gallery, onActivityResult writes the picture to a cache JPEG and starts the
 * upload, and handleMessage takes the model's reply on mHandler and saves the new head picture.
 * The activity must forward onActivityResult and the camera grant to this presenter.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.GesturePasswordGuideActivity;
import com.syteno.stencil.activity.login.LoginWithRegisterActivity;
import com.syteno.stencil.activity.personalCenter.BindCellphoneActivity;
import com.syteno.stencil.activity.personalCenter.BindCellphoneSuccActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.gesturePassword.GesturePasswordActivity;
import com.syteno.stencil.model.personalCenter.IPersonalInfoView;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Personal info: the profile rows (nickname, phone), the gesture lock row (a switch once a
 * pattern is set, else the way to set one), the avatar (a photo taken or chosen, uploaded as a
 * JPEG through AvatarUploadModel) and logout, after which the login landing is the only screen.
 */
public class PersonalInfoPresenter extends BasePresenter {
    /**
     * Request codes for startActivityForResult; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_GALLERY = 12;
    /** The camera permission's request, answered in PersonalInfoActivity. */
    private static final int REQUEST_CAMERA_PERMISSION = 13;

    private final Activity mActivity;
    private final IPersonalInfoView mView;
    private final AvatarUploadModel mAvatarModel;
    /**
     * Holds the rows last shown, so onInfoItemClick can read the tapped row's target.
     */
    private ArrayList<MenuBean> mInfoMenus = new ArrayList<>();

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        mActivity = activity;
        mView = view;
        // The model reports upload outcomes as messages to this presenter's handler, which
        // handleMessage receives.
        mAvatarModel = new AvatarUploadModel(activity, mHandler);
    }

    /**
     * Each call asks the SDK's user store for the current user.
     */
    private static User user() {
        return TuyaUser.getUserInstance().getUser();
    }

    public void loadData() {
        User user = user();
        mInfoMenus = new ArrayList<>();
        mInfoMenus.add(new MenuBean(mActivity.getString(R.string.nickname), user.getNickName(), "nickname"));
        // With no bound number, the row's subtitle invites binding instead of showing an empty
        // value.
        mInfoMenus.add(new MenuBean(mActivity.getString(R.string.mobile_binding), TextUtils.isEmpty(user.getMobile())
                ? mActivity.getString(R.string.click_bind_phone) : user.getMobile(), "mobile"));
        mView.updateInfoListViewWithAdapter(mInfoMenus);
        MenuBean gesture = new MenuBean(mActivity.getString(R.string.gesture_password), null, "operate_gesture");
        // The switch state is filled in only when a pattern exists; otherwise the row's data is
        // left unset.
        if (GestureLockHelper.isGestureLockSet()) {
            // Reads the saved on/off choice and defaults to off.
            gesture.setData(LoginStatsReporter.read("setting_gesture_password", false));
        }
        ArrayList<MenuBean> funcMenus = new ArrayList<>();
        funcMenus.add(gesture);
        mView.updateFuncListViewWithAdapter(funcMenus);
    }

    /** The nickname row edits it; the phone row binds one, or shows the bound one to change. */
    public void onInfoItemClick(int position) {
        // Any row other than nickname is treated as the phone row.
        if ("nickname".equals(mInfoMenus.get(position).getTarget())) {
            mView.reNickName(user().getNickName());
        } else {
            // With no bound mobile this opens the binding screen; with one, it opens the screen
            // that shows it.
            ActivityNavigator.startActivity(mActivity, TextUtils.isEmpty(user().getMobile())
                    ? BindCellphoneActivity.class : BindCellphoneSuccActivity.class, 0, false);
        }
    }

    /**
     * The gesture row leads to setting a pattern while none is set (then its switch shows), and
     * once one is set, to changing it.
     */
    public void onFuncItemClick(int position) {
        if (!GestureLockHelper.isGestureLockSet()) {
            ActivityNavigator.startActivity(mActivity, GesturePasswordGuideActivity.class, 0, false);
        } else {
            ActivityNavigator.startActivity(mActivity,
                    GestureLockHelper.intent(mActivity, GesturePasswordActivity.MODE_RESET_PASSWORD), 0, false);
        }
    }

    public void updateNickName(String name) {
        TuyaUser.getUserInstance().updateNickName(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastHelper.showToast(mActivity, error);
            }

            @Override
            public void onSuccess() {
                // Reloads both lists so the new nickname appears; loadData reads the user again.
                loadData();
            }
        });
    }

    /** The image source dialog's buttons: the camera (once permitted), the gallery, or cancel. */
    public View.OnClickListener getHeadPicClickListener(final Dialog dialog) {
        return v -> {
            // The dialog closes on any button, including cancel, which does nothing more.
            dialog.dismiss();
            if (v.getId() == R.id.choose_from_camera) {
                // The camera starts at once only when the check returns true; otherwise it starts
                // later, through onCameraPermissionGranted.
                if (new CheckPermissionUtils(mActivity).checkSinglePermission(Manifest.permission.CAMERA,
                        REQUEST_CAMERA_PERMISSION)) {
                    onCameraPermissionGranted();
                }
            } else if (v.getId() == R.id.choose_from_local) {
                mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
            }
        };
    }

    public void onCameraPermissionGranted() {
        // No output URI is given, so the camera returns only a small bitmap, in the result's
        // "data" extra.
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** The photo taken (the camera's thumbnail) or chosen becomes the avatar. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, results without data and other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || data == null
                || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // Every pick overwrites the same cache file, so only the latest picture is uploaded.
        File file = new File(mActivity.getCacheDir(), "avatar.jpeg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap photo;
            if (requestCode == REQUEST_CAMERA) {
                photo = (Bitmap) data.getExtras().get("data");
            } else {
                // A gallery pick is a content URI, decoded in full through the content resolver.
                try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
                    photo = BitmapFactory.decodeStream(in);
                }
            }
            // Quality 90 on the 0–100 JPEG scale.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastHelper.showToast(mActivity, e.getMessage());
            return;
        }
        LoadingDialogHelper.show(mActivity, R.string.uploading);
        // The remote name joins the uid and the current time in milliseconds; for example, uid u1
        // at 1000 gives "u1_1000.jpeg", so each upload gets a new name.
        mAvatarModel.uploadAvatar(user().getUid() + "_" + System.currentTimeMillis() + ".jpeg", file);
    }

    /** The upload's end: 20001 with the avatar's address, or an error. */
    @Override
    public boolean handleMessage(Message msg) {
        // The loading dialog shown before the upload is dismissed whatever the outcome.
        Result result = (Result) msg.obj;
        LoadingDialogHelper.dismiss();
        if (msg.what == 20001) {
            User user = user();
            // On success, result.obj carries the new picture's address as a String; it is saved on
            // the user so later reads see it.
            user.setHeadPic((String) result.obj);
            TuyaUser.getUserInstance().saveUser(user);
            mView.updateHeadPic(user.getHeadPic());
        } else {
            ToastHelper.showToast(mActivity, result.error);
        }
        // Returning true marks every message as handled here.
        return true;
    }

    public void logout() {
        TuyaUser.getUserInstance().logout(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The view gets the failure as a Result holding the code and message; on success
                // it gets null.
                mView.onLogout(new Result(code, error));
                ToastHelper.showToast(mActivity, error);
            }

            @Override
            public void onSuccess() {
                mView.onLogout(null);
                Intent intent = new Intent(mActivity, LoginWithRegisterActivity.class);
                // NEW_TASK with CLEAR_TASK removes every earlier screen, so the login screen is
                // the only one left in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityNavigator.startActivity(mActivity, intent, 0, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the upload model after the base teardown.
        mAvatarModel.onDestroy();
    }
}
