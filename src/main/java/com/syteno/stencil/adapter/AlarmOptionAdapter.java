/*
 * Shows a list of choices where each row's label is a string resource id from the option list and
 * a check mark is shown when the matching character of the option string is '1'. setOptionList
 * swaps both together; the list passed in is kept and handed back by getOptionList, not copied.
 */
package com.syteno.stencil.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;

import java.util.ArrayList;

/**
 * This is a list adapter, used to display all optional repeat time for alarm
 */
public class AlarmOptionAdapter extends BaseAdapter {
    private static final String TAG = "AlarmOptionAdapter";
    private final LayoutInflater mInflater;

    /**
     * Elements are passed to TextView.setText(int), so each must be a string resource id.
     */
    private ArrayList<Integer> mNameList = new ArrayList<>();

    /**
     * One character per row, '1' for chosen; it must be at least as long as the list or charAt
     * throws.
     */
    private String mOption;

    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    public void setOptionList(ArrayList<Integer> nameList, String option) {
        mNameList = nameList;
        mOption = option;
    }

    public AlarmOptionAdapter(Activity activity, String option) {
        mInflater = LayoutInflater.from(activity);
        mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        convertView = mInflater.inflate(R.layout.list_choose_clock_day, parent, false);
        TextView tvWeekDay = convertView.findViewById(R.id.tv_weekday);
        tvWeekDay.setText(mNameList.get(position));
        View ivChoose = convertView.findViewById(R.id.iv_choose);
        convertView.setTag(ivChoose);
        // Example: option "1000001" with seven rows shows the check on rows 0 and 6 only.
        ivChoose.setVisibility(mOption.charAt(position) == '1' ? View.VISIBLE : View
                .GONE);
        // Because each row is freshly inflated, hiding the divider here affects only the last row.
        if (position == (getCount() - 1)) {
            convertView.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return convertView;
    }
}
