/*
 * Tests the message centre and the feedback screens, seeding data through DeviceCloud and reading
 * it back with direct Business requests. Messages are added per user with a type, a text and an
 * optional link. The list is checked by row order, icon resource and link visibility, then through
 * its select-and-delete mode, and message.list on the cloud confirms what was deleted. Feedback
 * tests create a thread from the type chooser, add a reply through the editor opened for a result,
 * and check the editor's character counter and its refusals.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.activity.personalCenter.AddFeedbackActivity;
import com.syteno.stencil.activity.personalCenter.ChooseFeedbackTypeActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackActivity;
import com.syteno.stencil.activity.personalCenter.FeedbackListActivity;
import com.syteno.stencil.activity.personalCenter.MessageActivity;
import com.syteno.stencil.adapter.MessageAdapter;
import com.syteno.stencil.bean.MessageFacadeBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.DeviceCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and feedback: lists, selection and delete, links, threads and replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageFeedbackTest {

    /**
     * Returns what DeviceCloud.addMessage gives back, which the delete test compares with a
     * message's "id" from message.list. A null url leaves the message without a link, as its
     * hidden click view shows.
     */
    private static String addMessage(User user, int type, String content, String url) {
        JSONObject message = new JSONObject();
        message.put("msgType", type);
        message.put("msgContent", content);
        message.put("actionURL", url);
        return DeviceCloud.getInstance().addMessage(user.getUid(), message);
    }

    /**
     * Sends a version 1.0 request for the api, with post data taken from keys and values that
     * alternate. An odd count would run past the array, and a key that is not a String would fail
     * the cast. The assert uses the cloud's error message as its failure text, and the raw result
     * string is returned for the caller to parse.
     */
    private static String cloud(String api, Object... keysAndValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.putPostData((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        BusinessResponse response = new Business().syncRequest(params);
        assertTrue(response.getErrorMsg(), response.isSuccess());
        return response.getResult();
    }

    private static Intent intentFor(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void clickMenu(BaseActivity activity, int itemId) {
        activity.getToolBar().getMenu().performIdentifierAction(itemId, 0);
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // Child index equals adapter position only while every row is laid out from the top of the
        // list.
        return list.getChildAt(position).findViewById(viewId);
    }

    private static int drawnFrom(View imageView) {
        // Gives the resource id the image's drawable was created from, so icons can be compared by
        // resource.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static List<String> shown(Activity activity) {
        // Collects every text in the activity's window.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void messagesAreListedWithTheirLinkAndTheChosenOnesDeleted() throws Exception {
        User user = AppHost.signIn();
        addMessage(user, 0, "Welcome", null);
        String offline = addMessage(user, 1, "Bulb went offline", "http://localhost:8080/help/offline");
        // The new-message flag is set first to show that opening the list clears it.
        AnalyticsUtil.put("message_has_new", true);

        MessageActivity activity = (MessageActivity) AppHost.launch(intentFor(MessageActivity.class));
        RecyclerView list = activity.findViewById(R.id.list_message);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertFalse(AnalyticsUtil.getBoolean("message_has_new"));
        // The message added later is shown first. Type 1 gets the device icon, type 0 the system
        // icon, and a message without a link hides its click view.
        assertEquals("Bulb went offline", ((TextView) row(list, 0, R.id.tv_message_title)).getText().toString());
        assertEquals(R.drawable.ty_message_device, drawnFrom(row(list, 0, R.id.iv_message_type)));
        assertEquals(R.drawable.ty_message_sys, drawnFrom(row(list, 1, R.id.iv_message_type)));
        assertEquals(View.GONE, row(list, 1, R.id.message_click).getVisibility());

        row(list, 0, R.id.message_click).performClick();
        // Tapping the linked row opens BrowserActivity with the message's URL.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost:8080/help/offline", browser.getStringExtra(BrowserActivity.EXTRA_URI));

        clickMenu(activity, R.id.action_select);
        AppHost.waitFor(() -> row(list, 1, R.id.iv_choose).getVisibility() == View.VISIBLE);
        // Row 1 is the welcome message. Deleting it leaves only the offline message in the list
        // and on the cloud, and hides the operation bar.
        row(list, 1, R.id.iv_choose).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_operation).getVisibility());
        JSONArray left = JSON.parseArray(cloud("message.list"));
        assertEquals(1, left.size());
        assertEquals(offline, left.getJSONObject(0).getString("id"));
    }

    @Test
    public void selectionRules() throws Exception {
        AppHost.signIn();
        MessageActivity empty = (MessageActivity) AppHost.launch(intentFor(MessageActivity.class));
        AppHost.settle();
        // With no messages the toolbar has no menu at all.
        assertEquals("no menu without messages", 0, empty.getToolBar().getMenu().size());

        User user = AppHost.signIn();
        addMessage(user, 2, "Ann shared a bulb", null);
        addMessage(user, 0, "Welcome", null);
        MessageActivity activity = (MessageActivity) AppHost.launch(intentFor(MessageActivity.class));
        RecyclerView list = activity.findViewById(R.id.list_message);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // The older type 2 message sits in row 1 with the member icon, and outside select mode the
        // choose view is hidden.
        assertEquals(R.drawable.ty_message_member, drawnFrom(row(list, 1, R.id.iv_message_type)));
        assertEquals(View.GONE, row(list, 0, R.id.iv_choose).getVisibility());

        clickMenu(activity, R.id.action_select);
        AppHost.settle();
        activity.findViewById(R.id.tv_delete).performClick();
        // Delete with nothing chosen only shows the toast and leaves the operation bar up.
        assertEquals(activity.getString(R.string.info_unselected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_operation).getVisibility());

        activity.findViewById(R.id.tv_select_all).performClick();
        AppHost.settle();
        // Select all marks both rows with the chosen drawable.
        assertEquals(R.drawable.choosed, drawnFrom(row(list, 0, R.id.iv_choose)));
        assertEquals(R.drawable.choosed, drawnFrom(row(list, 1, R.id.iv_choose)));

        // Cancel leaves select mode and hides the bar and the choose views. A later select starts
        // with nothing chosen, and the cloud still holds both messages.
        clickMenu(activity, R.id.action_cancel);
        AppHost.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_operation).getVisibility());
        assertEquals(View.GONE, row(list, 0, R.id.iv_choose).getVisibility());

        clickMenu(activity, R.id.action_select);
        AppHost.settle();
        assertEquals("a new selection starts empty", R.drawable.unchoose, drawnFrom(row(list, 0, R.id.iv_choose)));
        assertEquals(2, JSON.parseArray(cloud("message.list")).size());

        // Choosing a row tells the selection listener and goes nowhere
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        List<MessageFacadeBean> chosen = new ArrayList<>();
        // The listener receives the bean after its choose flag has been set.
        adapter.setOnItemSelectedListener(chosen::add);
        row(list, 0, R.id.iv_choose).performClick();
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).isChoose());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The adapter's own list handed back keeps every message
        adapter.setData(adapter.getData());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aNewThreadIsCreatedWithTheChosenType() throws Exception {
        AppHost.signIn();
        // The screen is built through a controller so it can be paused and resumed later to load
        // its list again.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        AppHost.waitFor(() -> feedback.mTip.getVisibility() == View.VISIBLE);
        // With no threads, the tip and the no-content text are shown.
        assertTrue(shown(feedback).contains(feedback.getString(R.string.feed_back_no_content)));

        feedback.findViewById(R.id.btn_add_feedback).performClick();
        ChooseFeedbackTypeActivity chooser = (ChooseFeedbackTypeActivity) AppHost.next(feedback);
        // The chooser offers three types. Position 1 is picked, and the thread opened later
        // carries hdType 2.
        AppHost.waitFor(() -> chooser.mListView.getCount() == 3);
        assertTrue(shown(chooser).contains("App problem"));
        chooser.mListView.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());

        AddFeedbackActivity editor = (AddFeedbackActivity) AppHost.next(chooser);
        editor.mMessageET.setText("The app closes when I open a scene");
        // Sending from the editor finishes it with RESULT_OK.
        clickMenu(editor, R.id.action_send);
        AppHost.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Pausing and resuming makes the feedback screen load again, now with one thread and
        // without the tip.
        controller.pause().resume();
        AppHost.waitFor(() -> feedback.mListView.getCount() == 1);
        AppHost.settle();
        assertEquals(View.GONE, feedback.mTip.getVisibility());
        assertTrue(shown(feedback).contains("App problem"));
        assertTrue(shown(feedback).contains("The app closes when I open a scene"));

        feedback.mListView.performItemClick(null, 0, 0);
        // The thread row opens FeedbackListActivity with the type and the hdId that the cloud
        // holds for the new thread.
        Intent thread = shadowOf(feedback).getNextStartedActivity();
        JSONObject talk = JSON.parseArray(cloud("feedback.talk.list")).getJSONObject(0);
        assertEquals(2, thread.getIntExtra(FeedbackListActivity.EXTRA_HDTYPE, 0));
        assertEquals(talk.getString("hdId"), thread.getStringExtra(FeedbackListActivity.EXTRA_HDID));
    }

    @Test
    public void aQuestionAddedToAThreadShowsWhenTheEditorIsBack() throws Exception {
        AppHost.signIn();
        // Creates a thread directly on the cloud with type 1 and keeps its hdId for the intent.
        String hdId = JSON.parseObject(cloud("feedback.add", "content", "Pairing fails", "hdType", 1)).getString("hdId");
        Intent intent = intentFor(FeedbackListActivity.class)
                .putExtra(FeedbackListActivity.EXTRA_HDTYPE, 1).putExtra(FeedbackListActivity.EXTRA_HDID, hdId);
        FeedbackListActivity thread = (FeedbackListActivity) AppHost.launch(intent);
        // The list holds a spacer above and below the messages.
        AppHost.waitFor(() -> thread.mListView.getCount() == 3);

        thread.findViewById(R.id.feedback_qa_btn).performClick();
        // The reply button starts the editor for a result. The editor is launched by hand from
        // that request, and its result is passed back the same way.
        ShadowActivity.IntentForResult request = shadowOf(thread).getNextStartedActivityForResult();
        AddFeedbackActivity editor = (AddFeedbackActivity) AppHost.launch(request.intent);
        editor.mMessageET.setText("It still fails after a reset");
        clickMenu(editor, R.id.action_send);
        AppHost.waitFor(editor::isFinishing);
        shadowOf(thread).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The reply adds one row, so 3 becomes 4, while the cloud still lists a single thread.
        AppHost.waitFor(() -> thread.mListView.getCount() == 4);
        AppHost.settle();
        assertTrue(shown(thread).contains("It still fails after a reset"));
        assertEquals("the reply joins the thread", 1, JSON.parseArray(cloud("feedback.talk.list")).size());

        // An unknown hdId brings the cloud's error toast and leaves only the two spacers.
        FeedbackListActivity unknown = (FeedbackListActivity) AppHost.launch(intentFor(FeedbackListActivity.class)
                .putExtra(FeedbackListActivity.EXTRA_HDTYPE, 1).putExtra(FeedbackListActivity.EXTRA_HDID, "nope"));
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such feedback nope", ShadowToast.getTextOfLatestToast());
        assertEquals(2, unknown.mListView.getCount());
    }

    @Test
    public void theCounterShowsWhatIsLeftAndEmptyOrOverlongTextIsRefused() throws Exception {
        AppHost.signIn();
        // The editor is opened as if it came from the chooser, with hdType 3.
        AddFeedbackActivity editor = (AddFeedbackActivity) AppHost.launch(intentFor(AddFeedbackActivity.class)
                .putExtra(AddFeedbackActivity.EXTRA_FROM, ChooseFeedbackTypeActivity.FROM_CHOOSE)
                .putExtra(FeedbackListActivity.EXTRA_HDTYPE, 3));
        TextView counter = editor.findViewById(R.id.tv_input_tip);
        editor.mMessageET.setText("Hello");
        // The counter shows 200 minus the length: 5 letters leave 195, an empty field shows 200,
        // and 201 letters give -1 in red.
        assertEquals("195", counter.getText().toString());

        editor.mMessageET.setText("");
        assertEquals("200", counter.getText().toString());
        // Empty text is refused with a toast.
        clickMenu(editor, R.id.action_send);
        assertEquals(editor.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        // Builds a string of 201 'a' characters from a zeroed char array.
        editor.mMessageET.setText(new String(new char[201]).replace('\0', 'a'));
        CharSequence over = counter.getText();
        assertEquals("-1", over.toString());
        ForegroundColorSpan[] red = ((Spanned) over).getSpans(0, over.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, red[0].getForegroundColor());
        clickMenu(editor, R.id.action_send);
        // Over-long text is refused as well: the editor stays open and nothing reaches the cloud.
        assertEquals(editor.getString(R.string.feedback_too_long), ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        assertFalse(editor.isFinishing());
        assertEquals("[]", cloud("feedback.talk.list"));

        // Backing out of the editor sets result code 4.
        editor.onBackPressed();
        assertEquals(4, shadowOf(editor).getResultCode());
    }
}
