/*
 * Drives GesturePasswordActivity in its set, check, change and verify modes with simulated finger
 * strokes, then reads its prompt text, its toasts and the encrypted pattern it stored. Every test
 * starts signed in. A pattern for the screen to check is stored through GestureLockHelper. The
 * screen's saved value is read back through LoginStatsReporter under the key "gesture_password".
 * The forgot-password tests answer the dialog the screen opens, and the last test follows the
 * guide screen into the set screen.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syteno.stencil.activity.GesturePasswordGuideActivity;
import com.syteno.stencil.gesturePassword.GesturePasswordActivity;
import com.tuya.smart.android.network.DeviceCloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.GestureLockHelper;
import unnamed.LoginStatsReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture password: set, verify, change and forget it, and the guide that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    @Before
    public void setUp() {
        AppHost.signIn();
    }

    /**
     * A null mode leaves the extra out, and that is how the verify tests open the screen.
     */
    private static Activity open(String mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivity.class);
        if (mode != null) {
            intent.putExtra(GesturePasswordActivity.MODE_TYPE, mode);
        }
        return AppHost.launch(intent);
    }

    /** Stores a pattern as the set screen does. */
    private static void storePattern(String pattern) {
        // Encrypting before saving gives the same form the set screen stores, so the screen can
        // compare against it and the tests can compare with stored().
        GestureLockHelper.savePassword(GestureLockHelper.encryptPassword(pattern));
    }

    /**
     * The drawing view is taken as the second child of body_layout, so a change in that layout's
     * child order makes every drawing miss.
     */
    private static View drawl(Activity activity) {
        return ((FrameLayout) activity.findViewById(R.id.body_layout)).getChildAt(1);
    }

    /** Draws the pattern (points 1 to 9, row by row) with a finger over the grid. */
    private static void draw(Activity activity, String pattern) {
        View view = drawl(activity);
        // The cell size comes from the shorter side, so the three-by-three grid always fits inside
        // the view.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        float x = 0;
        float y = 0;
        for (char c : pattern.toCharArray()) {
            int point = c - '1';
            // Point n sits in column (n-1)%3 and row (n-1)/3 of a square grid 3*cell wide, centred
            // in the view. For example, in a 300x400 view the cell is 100 and the offsets are 0
            // and 50, so '5' lands at (150, 200).
            x = (view.getWidth() - 3 * cell) / 2 + (point % 3 + 0.5f) * cell;
            y = (view.getHeight() - 3 * cell) / 2 + (point / 3 + 0.5f) * cell;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // Every point after the first is sent as a move, so the whole pattern is one unbroken
            // stroke.
            action = MotionEvent.ACTION_MOVE;
        }
        // The finger lifts at the last point. For an empty pattern x and y are still 0, so only an
        // UP at the corner is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String prompt(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_password_tip)).getText().toString();
    }

    /**
     * The empty default means that no stored pattern reads as "".
     */
    private static String stored() {
        return LoginStatsReporter.read("gesture_password", "");
    }

    /**
     * The screen can finish some time after its last step, as the set test shows, so the result
     * code is read only once it is finishing.
     */
    private static void assertClosedWithOk(Activity activity) {
        AppHost.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void setSavesTheConfirmedPatternEncrypted() throws Exception {
        Activity activity = open(GesturePasswordActivity.MODE_SET_PASSWORD);
        assertEquals("Draw your gesture password", prompt(activity));
        draw(activity, "1235");
        assertEquals("Draw the pattern again", prompt(activity));
        draw(activity, "1235");
        assertEquals("Gesture password set", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginStatsReporter.read("setting_gesture_password", false));
        // The saved value must equal the encryption of the drawn points and must not hold them in
        // plain form.
        assertEquals(GestureLockHelper.encryptPassword("1235"), stored());
        assertFalse(stored().contains("1235"));
        // The screen is still open right after the toast, and it closes with RESULT_OK only after
        // more waiting.
        assertFalse(activity.isFinishing());
        assertClosedWithOk(activity);
    }

    @Test
    public void aDifferentSecondDrawingAsksAgainAndFiveRestartTheSetup() throws Exception {
        Activity activity = open(GesturePasswordActivity.MODE_SET_PASSWORD);
        draw(activity, "1235");
        draw(activity, "1236");
        assertEquals("Not the same pattern, draw it again", prompt(activity));
        // The 1236 drawing and these four 159 drawings make five in a row that differ from the
        // first 1235, and that is when the screen drops the first drawing.
        for (int i = 0; i < 4; i++) {
            draw(activity, "159");
        }
        assertEquals("Too many different patterns, start again", prompt(activity));
        // The next drawing is a new first one, confirmed by the one after it.
        draw(activity, "159");
        assertEquals("Draw the pattern again", prompt(activity));
        draw(activity, "159");
        assertEquals(GestureLockHelper.encryptPassword("159"), stored());
    }

    @Test
    public void setOverAnExistingPatternTakesTheNewOne() throws Exception {
        // With a pattern already stored, set mode still asks for a new pattern twice and replaces
        // the old one without checking it first.
        storePattern("1235");
        Activity activity = open(GesturePasswordActivity.MODE_SET_PASSWORD);
        draw(activity, "789");
        assertEquals("Draw the pattern again", prompt(activity));
        draw(activity, "789");
        assertEquals(GestureLockHelper.encryptPassword("789"), stored());
    }

    @Test
    public void verifyAcceptsTheStoredPatternAndClearsAWrongOne() throws Exception {
        storePattern("1235");
        Activity activity = open(null);
        draw(activity, "1236");
        assertEquals("Wrong pattern, try again", prompt(activity));
        // The four points of the wrong 1236 drawing stay selected until the app settles, and then
        // the drawing is cleared for another try.
        assertEquals(4, selected(activity).size());
        AppHost.settle();
        assertEquals(0, selected(activity).size());
        assertFalse(activity.isFinishing());
        draw(activity, "1235");
        assertClosedWithOk(activity);
    }

    /** The wrong drawing's points still shown (read from the drawing view). */
    private static List<?> selected(Activity activity) throws Exception {
        // Reads the drawing view's private mSelected list by reflection, so renaming that field
        // breaks this helper.
        Field field = drawl(activity).getClass().getDeclaredField("mSelected");
        field.setAccessible(true);
        return (List<?>) field.get(drawl(activity));
    }

    @Test
    public void fiveWrongPatternsLimitInputAcrossScreensAndARightOneResetsTheCount() throws Exception {
        storePattern("1235");
        Activity activity = open(GesturePasswordActivity.MODE_CHECK_PASSWORD);
        // Four wrong drawings followed by the right one close the screen and, as the next part
        // shows, reset the failure count.
        for (int i = 0; i < 4; i++) {
            draw(activity, "12");
        }
        draw(activity, "1235");
        assertClosedWithOk(activity);

        activity = open(GesturePasswordActivity.MODE_CHECK_PASSWORD);
        for (int i = 0; i < 4; i++) {
            draw(activity, "12");
        }
        // Had the count not been reset, these would be the eighth wrong drawings. The limit comes
        // only with the fifth wrong drawing on this screen.
        assertFalse(GestureLockHelper.isInputLimited());
        draw(activity, "12");
        assertTrue(GestureLockHelper.isInputLimited());
        // The limit outlives the screen: a new check screen refuses even the right pattern and
        // stays open.
        activity = open(GesturePasswordActivity.MODE_CHECK_PASSWORD);
        draw(activity, "1235");
        assertEquals("Too many wrong patterns, try again in 60 minutes", prompt(activity));
        AppHost.settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changeVerifiesTheOldPatternThenSetsANewOne() throws Exception {
        storePattern("1235");
        // Change mode verifies the old pattern first. The wrong 456 is rejected, the right 1235
        // makes the screen ask for a new pattern, and 456 drawn twice then becomes the stored
        // pattern.
        Activity activity = open(GesturePasswordActivity.MODE_RESET_PASSWORD);
        assertEquals("Draw your current gesture password", prompt(activity));
        draw(activity, "456");
        assertEquals("Wrong pattern, try again", prompt(activity));
        draw(activity, "1235");
        assertEquals("Draw a new gesture password", prompt(activity));
        draw(activity, "456");
        draw(activity, "456");
        assertEquals(GestureLockHelper.encryptPassword("456"), stored());
        assertClosedWithOk(activity);
    }

    /** Taps "forgot", waits for the input dialog, types the answer and confirms it; gives the title. */
    private static String answerForgot(Activity activity, Supplier<String> answer) {
        // The shadow's dialog record is cleared first, so the wait below ends only for the dialog
        // that this tap opens.
        ShadowDialog.reset();
        activity.findViewById(R.id.iv_forgot_password).performClick();
        // The answer Supplier is called only after this wait, so a code that is sent when the
        // dialog opens can already be read back.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is the first text found in the dialog's view tree.
        String title = AppHost.texts(dialog.getWindow().getDecorView()).get(0);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(answer.get());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return title;
    }

    @Test
    public void forgottenGestureOfAnEmailAccountTakesTheLoginPassword() throws Exception {
        storePattern("1235");
        Activity activity = open(null);
        assertEquals("Enter your login password", answerForgot(activity, () -> "wrong"));
        AppHost.waitFor(() -> "password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong login password only brings the cloud's toast and keeps the lock in place.
        assertTrue(GestureLockHelper.isGestureLockSet());
        answerForgot(activity, () -> "secret");
        AppHost.waitFor(() -> !GestureLockHelper.isGestureLockSet());
        // The right password clears the lock, and the same screen falls back to setting a new
        // pattern.
        assertEquals("Draw your gesture password", prompt(activity));
        draw(activity, "357");
        draw(activity, "357");
        assertEquals(GestureLockHelper.encryptPassword("357"), stored());
        assertClosedWithOk(activity);
    }

    @Test
    public void forgottenGestureOfAMobileAccountTakesTheTextedCode() throws Exception {
        // Giving the signed-in user a phone code and a number makes the forgot dialog ask for a
        // texted code instead of the login password.
        User user = TuyaSmartUserManager.getInstance().getUser();
        user.setPhoneCode("86");
        user.setMobile("13800000000");
        TuyaSmartUserManager.getInstance().saveUser(user);
        storePattern("1235");
        Activity activity = open(null);
        assertEquals("A verification code was sent to 13800000000", answerForgot(activity,
                () -> DeviceCloud.getInstance().sentCode("86", "13800000000")));
        AppHost.waitFor(() -> !GestureLockHelper.isGestureLockSet());
        // Once the lock is cleared, the old 1235 is taken as the first drawing of a new pattern,
        // not checked against the old one.
        draw(activity, "1235");
        assertEquals("Draw the pattern again", prompt(activity));
    }

    @Test
    public void guideOpensTheSetScreen() throws Exception {
        Activity guide = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                GesturePasswordGuideActivity.class));
        ArrayList<View> found = new ArrayList<>();
        guide.getWindow().getDecorView().findViewsWithText(found, "Create a gesture password",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size()); // the title and the button
        // Only the Button is clicked; the title that carries the same text is skipped.
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        // The set screen must be opened with MODE_SET_PASSWORD in its intent.
        Activity set = AppHost.next(guide);
        assertEquals(GesturePasswordActivity.MODE_SET_PASSWORD,
                set.getIntent().getStringExtra(GesturePasswordActivity.MODE_TYPE));
        assertEquals("Draw your gesture password", prompt(set));
    }
}
