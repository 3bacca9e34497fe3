/*
 * Lists alarm data points, each row showing a point's name and its selected range value. A tap
 * reaches the shared listener through AlarmDpListViewHolder with the row's adapter position, opens
 * a single-choice dialog over that bean's range values with the current index preselected, and on
 * a choice writes the chosen text into the tapped row and stores the index on the bean.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.widget.recyclerView.BaseArrayAdapter;
import com.tuya.smart.widget.recyclerView.OnItemClickListener;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

public class AlarmDpListAdapter extends BaseArrayAdapter<AlarmDpBean, AlarmDpListViewHolder> {
    /**
     * One listener instance is handed to every holder built in onCreateViewHolder.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(final View view, int position) {
            // A row being removed or laid out has no position: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final AlarmDpBean bean = mData.get(position);
            DialogUtil.showSingleChoiceDialog(mContext, bean.getDpName(), bean.getRangeValues().toArray(new String[0]), bean.getRealSelected(), new DialogUtil.SingleChoiceDialogInterface() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }

                @Override
                public void onChoose(DialogInterface dialog, int which) {
                    // The tapped row is updated in place instead of rebinding; which indexes
                    // rangeValues, e.g. values ["off","on"] and which 1 show "on" and store 1.
                    TextView contentTV = view.findViewById(R.id.setting_item_content);
                    contentTV.setText(bean.getRangeValues().get(which));
                    bean.setRealSelected(which);
                }
            });

        }
    };

    public AlarmDpListAdapter(Context context, int resource, List<AlarmDpBean> data) {
        super(context, resource, data);
    }

    @Override
    public AlarmDpListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmDpListViewHolder(mInflater.inflate(mResource, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(AlarmDpListViewHolder holder, int position) {
        AlarmDpBean bean = mData.get(position);
        holder.getSettingTitle().setText(bean.getDpName());
        // getRealSelected must be a valid index into getRangeValues, otherwise get throws; index 0
        // shows the first value.
        holder.getSettingContent().setText(bean.getRangeValues().get(bean.getRealSelected()));
    }
}
