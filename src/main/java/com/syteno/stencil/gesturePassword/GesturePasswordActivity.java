/*
 * Shows the gesture-pattern lock screen in one of three modes, chosen by the MODE_TYPE extra:
 * check (the default), set, or reset. ContentView draws the pattern and reports each drawing to
 * mGestureCallBack.onGestureInput. That method encrypts the drawing with GestureLockHelper and
 * compares it with mOriginalPassWord. mOriginalPassWord holds the stored password, read lazily on
 * the first drawing, or in set mode the first drawing of the new pattern. Set mode needs two
 * matching drawings before it saves, and reset mode verifies the old pattern and then switches to
 * set mode. mHandler clears the screen or closes the activity after a one-second delay. The forgot
 * link re-verifies the account by SMS code or email password and then restarts setup.
 */
package com.syteno.stencil.gesturePassword;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.gesturePassword.view.ContentView;
import com.syteno.stencil.gesturePassword.view.Drawl;
import unnamed.AlarmUtils;
import unnamed.EventTracker;
import unnamed.GestureLockHelper;
import unnamed.ImageLoader;
import unnamed.LoginStatsReporter;

public class GesturePasswordActivity extends BaseActivity {
    private static final String TAG = "GesturePassword";
    public static final String ACTIVITY_JUMP = "activity_jump";

    private static final int CLEAR_SCREEN = 0;

    /**
     * Modes are strings compared by equals and switch. A missing or empty extra falls back to
     * check mode in onCreate.
     */
    public static final String MODE_TYPE = "mode_type";
    public static final String MODE_CHECK_PASSWORD = "1";
    public static final String MODE_SET_PASSWORD = "2";
    public static final String MODE_RESET_PASSWORD = "3";

    private static final int CLOSE_ACTIVITY = 1001;
    private static final int CHECK_FAILED = 1002;

    private ImageView mHeadPicture;
    private TextView mInputPasswordTextView;

    /**
     * Holds the encrypted reference pattern. An empty string means nothing is recorded yet, which
     * in set mode marks the next drawing as the first one.
     */
    private String mOriginalPassWord = "";
    private View forgetPasswordView;

    private String mMode;
    private FrameLayout mBodyLayout;
    /**
     * Stays true until the first non-empty drawing, so the stored password is read at most once
     * per activity instance.
     */
    private boolean mFirstGetPassword;
    private boolean isSetGesturePassword;

    private ContentView content;
    /**
     * Counts mismatched confirmation drawings in set mode. It returns to 0 after the fifth
     * mismatch.
     */
    private int mPwdErrorCount;
    /**
     * Both message kinds are posted with a 1000 ms delay. onDestroy removes any still pending.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_ACTIVITY:
                    gotoNextActivity();
                    break;
                case CHECK_FAILED:
                    content.clearScreen();
                    break;
            }
        }

    };

    /**
     * ContentView calls onGestureInput for each finished drawing; the other methods here are
     * called from it.
     */
    final Drawl.GestureCallBack mGestureCallBack = new Drawl.GestureCallBack() {

        /**
         * 输入密码匹配成功
         */
        public void onGestureMatched() {
            content.clearScreen();
            gotoNextActivity();
        }

        /**
         * 输入密码不匹配
         */
        public void onGestureMismatched() {
            content.setInputError();
            // The error pattern stays visible for one second, then CHECK_FAILED clears it.
            mHandler.sendEmptyMessageDelayed(CHECK_FAILED, 1000);
            setErrorPrompt(R.string.ty_gesture_not_matching);
        }

        /**
         * 绘制密码图案记录成功，再次输入
         */
        public void onFirstGestureRecorded() {

            content.clearScreen();
            setPrompt(R.string.ty_creat_gesture_again);
        }

        /**
         * 输入新的解锁密码
         */
        private void showNewGesturePrompt() {
            content.clearScreen();
            setPrompt(R.string.gesture_password_input_new);
        }

        /**
         * 输入密码设置成功。先清除屏幕，保存密码，然后关闭页面。
         */
        public void onGesturePasswordSet(String password) {
            content.clearScreen();
            // mOriginalPassWord equals password at this point, because the caller only gets here
            // after they compared equal. The in-memory copy is cleared after saving, and closing
            // waits one second so the toast can be seen.
            LoginStatsReporter.save("setting_gesture_password", true);
            GestureLockHelper.savePassword(mOriginalPassWord);
            mOriginalPassWord = "";
            Toast.makeText(GesturePasswordActivity.this, getResources().getText(R.string.gesture_password_set_successful), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(CLOSE_ACTIVITY, 1000);
        }

        @Override
        public void onGestureInput(String password, int passwordLength) {
            // An empty drawing only clears the screen and touches no state.
            if (password.length() > 0) {
                // The stored password is read only once per activity, on the first non-empty
                // drawing, and not in set mode, where the first drawing is the new pattern.
                if (mFirstGetPassword) {
                    if (!MODE_SET_PASSWORD.equals(mMode)) {
                        mOriginalPassWord = LoginStatsReporter.read("gesture_password", "");
                    }
                    mFirstGetPassword = false;
                }
                L.d(TAG, "password");
                // From here on only the encrypted form is compared. In set mode both drawings are
                // therefore stored and compared encrypted.
                password = GestureLockHelper.encryptPassword(password);
                switch (mMode) {
                    case MODE_SET_PASSWORD:
                        // An empty reference means this is the first drawing of the new pattern,
                        // so it is recorded rather than checked.
                        if (mOriginalPassWord.equals("")) {
                            mOriginalPassWord = password;
                            onFirstGestureRecorded();
                        } else {
                            // 已经输入完成后, 则校验
                            if (mOriginalPassWord.equals(password)) {
                                // 第二次输入相等, 保存
                                onGesturePasswordSet(password);

                            } else {
                                // 第二次不想等
                                mPwdErrorCount++;
                                // Example: the fifth wrong confirmation drops the first pattern
                                // and resets the count, so the user starts the new pattern over.
                                // Wrong tries one to four only show an error.
                                if (mPwdErrorCount >= 5) {
                                    // 第二次输错5次或者以上，清除第一次的记录
                                    content.setInputError();
                                    setErrorPrompt(R.string.ty_gesture_not_correct_times);
                                    mOriginalPassWord = "";
                                    mPwdErrorCount = 0;
                                } else {

                                    content.setInputError();
                                    setErrorPrompt(R.string.ty_gesture_not_correct);
                                }
                            }
                        }
                        break;
                    case MODE_CHECK_PASSWORD:
                        // verifyGesturePassword already shows the error and counts the failure, so
                        // only success needs handling here.
                        if (verifyGesturePassword(password)) {
                            onGestureMatched();
                        }
                        break;

                    case MODE_RESET_PASSWORD:
                        if (verifyGesturePassword(password)) {
                            showNewGesturePrompt();
                            // Clearing the reference and switching mode makes the next drawing the
                            // first drawing of the new pattern.
                            mOriginalPassWord = "";
                            mMode = MODE_SET_PASSWORD;
                        }
                        break;
                }
            } else {
                content.clearScreen();
            }
        }

        private boolean verifyGesturePassword(String password) {
            boolean isGesturePasswordMatched = false;
            // While GestureLockHelper reports the input as limited, nothing is compared, so even a
            // correct pattern is refused.
            if (GestureLockHelper.isInputLimited()) {
                showInputLimitError();
            } else {
                if (mOriginalPassWord.equals(password)) {
                    GestureLockHelper.resetErrorCount();
                    isGesturePasswordMatched = true;
                } else {
                    onGestureMismatched();
                    GestureLockHelper.increaseErrorCount();
                }
            }
            return isGesturePasswordMatched;
        }


        private void showInputLimitError() {
            content.setInputError();
            mHandler.sendEmptyMessageDelayed(CHECK_FAILED, 1000);

            // Turns elapsed milliseconds into whole minutes for the remaining-time text. Example:
            // 25 minutes elapsed shows 60 − 25 = 35, and 60 or more minutes shows 1.
            long minutes = GestureLockHelper.getLimitElapsedTime() / (60 * 1000);
            if (minutes >= 60) {
                minutes = 1;
            } else {
                minutes = 60 - minutes;
            }
            setErrorPrompt(String.format(
                    getResources().getString(R.string.gesture_password_input_limit), minutes));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password);
        mBodyLayout = findViewById(R.id.body_layout);

        mHeadPicture = findViewById(R.id.iv_head_icon);
        mInputPasswordTextView = findViewById(R.id.tv_password_tip);
        forgetPasswordView = findViewById(R.id.iv_forgot_password);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(GesturePasswordActivity.this, "event_signal_forget");
                forgetPassword();
            }
        });

        isSetGesturePassword = LoginStatsReporter.read("setting_gesture_password",
                false);
        // The mode is read once here, but switchMode and onGestureInput read mMode again later, so
        // reset and forgot-password can change it during the activity.
        mMode = getIntent().getStringExtra(MODE_TYPE);
        if (TextUtils.isEmpty(mMode)) {
            mMode = MODE_CHECK_PASSWORD;
        }
        mPwdErrorCount = 0;
        mFirstGetPassword = true;

        // ContentView gets the callback and attaches itself under mBodyLayout.
        content = new ContentView(this, mGestureCallBack);
        content.setParentView(mBodyLayout);

        User user = TuyaUser.getUserInstance().getUser();
        // The avatar is loaded only for a signed-in user with a non-empty picture URL.
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            ImageLoader.getInstance().load(user.getHeadPic()).into(mHeadPicture);
        }
    }

    @Override
    protected String getPageName() {
        return "GesturePasswordActivity";
    }

    private void gotoNextActivity() {
        // RESULT_OK is returned both when a check succeeds and after a new password is saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Clears the error count and stored password and enters set mode with an empty reference.
     * Because the mode is already set, the lazy read in onGestureInput skips the stored value.
     */
    private void resetPassword() {
        startSetGesturePassword();
        GestureLockHelper.resetErrorCount();
        mMode = MODE_SET_PASSWORD;
        mOriginalPassWord = "";
        GestureLockHelper.clearPassword();
    }

    private void forgetPassword() {

        User user = TuyaSmartUserManager.getInstance().getUser();
        final String mobile = user.getMobile();

        // A mobile number takes precedence: an SMS code is sent and then checked. Otherwise an
        // email account confirms with its login password. With neither, nothing happens.
        if (!TextUtils.isEmpty(mobile)) {
            String phone = user.getPhoneCode();
            // The formatted code and number are computed once and reused for sending and checking,
            // so both requests use the same values.
            final String phoneCode = AlarmUtils.formatPhoneCode(phone);
            final String formattedMobile = AlarmUtils.formatMobile(mobile);

            TuyaUser.getUserInstance().getValidateCode(phoneCode, formattedMobile, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    DialogUtil.showInputDialog(GesturePasswordActivity.this,
                            getString(R.string.ty_send_veri_code, mobile),
                            null,
                            false,
                            new DialogUtil.SimpleInputDialogInterface() {

                                @Override
                                public void onConfirm(DialogInterface dialog, String inputText) {
                                    TuyaUser.getUserInstance().checkPhoneCode(phoneCode,
                                            formattedMobile,
                                            inputText,
                                            new ICheckAccountCallback() {

                                                @Override
                                                public void onSuccess() {
                                                    // Only a successful account check resets the
                                                    // pattern; errors just show the server message.
                                                    resetPassword();
                                                }

                                                @Override
                                                public void onError(String code, String error) {
                                                    Toast.makeText(GesturePasswordActivity.this,
                                                            error,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                }

                                // Cancelling leaves the mode and the stored pattern unchanged.
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                }

                @Override
                public void onError(String code, String error) {
                    Toast.makeText(GesturePasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            DialogUtil.showInputDialog(GesturePasswordActivity.this,
                    getString(R.string.input_login_password),
                    null,
                    false,
                    new DialogUtil.SimpleInputDialogInterface() {

                        @Override
                        public void onConfirm(DialogInterface dialog, String inputText) {
                            TuyaUser.getUserInstance().checkEmailPassword(inputText, new ICheckAccountCallback() {

                                @Override
                                public void onSuccess() {
                                    resetPassword();
                                }

                                @Override
                                public void onError(String code, String error) {
                                    Toast.makeText(GesturePasswordActivity.this,
                                            error,
                                            Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });

        }
    }

    private void switchMode() {
        // This runs on every onResume, so returning to the screen restores the mode's starting
        // prompt. Check mode shows the same create-gesture text as set mode, and set mode also
        // hides the forgot link.
        switch (mMode) {
            case MODE_CHECK_PASSWORD:
                setPrompt(R.string.ty_creat_gesture);
                break;
            case MODE_RESET_PASSWORD:
                setPrompt(R.string.gesture_password_input_original);
                break;
            case MODE_SET_PASSWORD:
                forgetPasswordView.setVisibility(View.GONE);
                startSetGesturePassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHeaderPic();
        switchMode();
    }

    private void setHeaderPic() {

    }

    private void startSetGesturePassword() {
        setPrompt(R.string.ty_creat_gesture);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing pending messages keeps a delayed finish or clearScreen from running after
            // the activity is destroyed.
            mHandler.removeMessages(CLOSE_ACTIVITY);
            mHandler.removeMessages(CHECK_FAILED);
        }
        super.onDestroy();
    }

    private void setPrompt(int resId) {
        // Shows the prompt in the normal text color.
        setPrompt(resId, R.color.gesture_password_normal_text);
    }

    /**
     * The setErrorPrompt methods show the prompt in the error color. The others use the normal
     * color.
     */
    private void setErrorPrompt(int resId) {
        setPrompt(resId, R.color.gesture_password_error_text);
    }

    private void setErrorPrompt(String text) {
        setPrompt(text, R.color.gesture_password_error_text);
    }

    private void setPrompt(int resId, int colorId) {
        mInputPasswordTextView.setText(resId);
        mInputPasswordTextView.setTextColor(getResources().getColor(colorId));
    }

    private void setPrompt(String text, int colorId) {
        mInputPasswordTextView.setText(text);
        mInputPasswordTextView.setTextColor(getResources().getColor(colorId));
    }


}
