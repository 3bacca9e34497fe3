/*
 * Confirms a phone binding by showing the bound number, taken from the stored user and set in bold
 * after a label. If the stored number is empty the line is hidden. A button opens the bind screen
 * again so the number can be changed, and back returns through the navigator.
 */
package com.syteno.stencil.activity.personalCenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

import unnamed.ActivityNavigator;

public class BindCellphoneSuccActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_cellphone_succ);
        // Read from the user manager, where the bind screen saved the new number before opening
        // this one.
        String phone = TuyaSmartUserManager.getInstance().getUser().getMobile();
        TextView tvCellphoneBind = findViewById(R.id.tv_cellphone_number);
        if (!TextUtils.isEmpty(phone)) {

            String str = getResources().getString(R.string.ty_mobile_change_phone);
            // Returns the number unchanged.
            phone = getProvidePhoneNumber(phone);
            str += ": "+phone;
            SpannableString spannableString = new SpannableString(str);
            // Bolds only the trailing number. Example: label "X" and number "12345" give "X:
            // 12345", length 8, so the span covers 3 to 8.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    str.length()-phone.length(),str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCellphoneBind.setText(spannableString);
        } else {
            // INVISIBLE keeps the line's space in the layout, unlike GONE.
            tvCellphoneBind.setVisibility(View.INVISIBLE);
        }
        View btChangeCellPhone = findViewById(R.id.bt_bind_change);
        btChangeCellPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(BindCellphoneSuccActivity.this, BindCellphoneActivity.class, 0, true);
            }
        });
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.mobile_binding);
    }

    private String getProvidePhoneNumber(String phone) {
        return phone;
    }

    /**
     * Keeps the first length minus 2i characters, then "****", then the last i. Example:
     * "12345678" with i = 2 gives "1234****78". A value of i at or below 0 returns the number
     * unchanged, and the number needs at least 2i characters.
     */
    private String providePhoneNumber(String phone, int i) {
        return i > 0 ?
                phone.substring(0, phone.length() - i * 2) + "****" +
                        phone.substring(phone.length() - i, phone.length()) :
                phone;
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.navigateBack(this);

    }

    @Override
    protected String getPageName() {
        return "BindCellphoneSuccActivity";
    }
}
