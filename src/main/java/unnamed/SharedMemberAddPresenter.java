/*
 * share shows a loading dialog and then calls the subclass's addShare. handleMessage closes the
 * dialog, then either toasts the error or, on success, sends the share-added event and finishes
 * the activity. To pick a contact, pickContact first asks for READ_CONTACTS, and
 * onRequestPermissionsResult tries again once it is granted. onActivityResult then reads the
 * contact's numbers and fills the account when there is one number, opens
 * PhoneNumberChooseActivity when there are several, and does nothing when there are none. The
 * activity must forward its permission and activity results to these methods.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.personalCenter.PhoneNumberChooseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.view.shared.ISharedMemberAddView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Shares with the account the user enters or picks from a contact (choosing one number when the
 * contact has several); what is shared comes from the screen's intent, by subclass.
 */
public abstract class SharedMemberAddPresenter extends BasePresenter {
    /**
     * The three codes differ so the two result callbacks can tell their requests apart.
     */
    private static final int REQUEST_CONTACT = 1;
    private static final int REQUEST_NUMBER = 2;
    private static final int REQUEST_CONTACTS_PERMISSION = 3;

    protected final Activity mActivity;
    private final ISharedMemberAddView mView;
    protected final ShareModel mModel;

    public SharedMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        mActivity = activity;
        mView = view;
        mModel = new ShareModel(activity, mHandler);
    }

    public void share(String account) {
        LoadingDialogHelper.show(mActivity, R.string.ty_share_sending);
        addShare(account);
    }

    /** Asks the cloud to share this screen's devices or groups with the account. */
    protected abstract void addShare(String account);

    /** The share is added: the lists load again and the screen closes; else the cloud's error. */
    @Override
    public boolean handleMessage(Message msg) {
        // The dialog closes on every answer, success or error.
        LoadingDialogHelper.dismiss();
        Result result = (Result) msg.obj;
        if (result.errorCode != null) {
            // An error keeps the screen open, so the user can try again.
            ToastHelper.showToast(mActivity, result.error);
        } else {
            ToastHelper.showToast(mActivity, R.string.ty_share_succeed);
            EventSender.sendShareAddedEvent();
            mActivity.finish();
        }
        return true;
    }

    public void pickContact() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_CONTACTS_PERMISSION);
        } else {
            ActivityNavigator.startForResult(mActivity,
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT, false);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Only the first result is checked because only one permission is asked for. A denial does
        // nothing.
        if (requestCode == REQUEST_CONTACTS_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NUMBER) {
            mView.setAccount(data.getStringExtra(PhoneNumberChooseActivity.RESULT_NUMBER));
        } else if (requestCode == REQUEST_CONTACT) {
            ArrayList<String> numbers = numbersOf(data.getData());
            // When the contact has no number, nothing happens.
            if (numbers.size() == 1) {
                mView.setAccount(numbers.get(0));
            } else if (numbers.size() > 1) {
                Intent intent = new Intent(mActivity, PhoneNumberChooseActivity.class);
                intent.putStringArrayListExtra(PhoneNumberChooseActivity.EXTRA_NUM_LIST, numbers);
                ActivityNavigator.startForResult(mActivity, intent, REQUEST_NUMBER, false);
            }
        }
    }

    /** The phone numbers of the picked contact, without spaces or dashes. */
    private ArrayList<String> numbersOf(Uri contact) {
        ArrayList<String> numbers = new ArrayList<>();
        // Phone rows are matched by CONTACT_ID against the last path segment of the picked
        // contact's URI, which is the contact's id.
        Cursor cursor = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contact.getLastPathSegment()}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Spaces and dashes are removed: "138 0000-0000" becomes "13800000000".
                numbers.add(cursor.getString(0).replaceAll("[\\s-]", ""));
            }
            cursor.close();
        }
        return numbers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
