/*
 * Shows message rows in a RecyclerView, each with a time, text, an optional attached picture, a
 * type icon, an optional select tick and an optional forward arrow. Rows are bound from the held
 * list of MessageFacadeBean. setData fills that list without notifying, while openSelectMode and
 * closeSelectMode switch mMode and rebind every row. In choose mode a tap on the tick flips the
 * bean's own choose flag and reports it through OnItemSelectedListener, so the selection lives in
 * the beans and not in the adapter. A tap on the arrow reports the bean through
 * OnItemGoNextClickListener.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.MessageFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Filled by setData and exposed as-is by getData. It is never null, because the constructor
     * creates it and setData only clears and refills it.
     */
    private List<MessageFacadeBean> messageFacadeBeans;
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_NORMAL = 2;
    /**
     * Read on every bind: MODE_CHOOSE shows each row's tick and MODE_NORMAL hides it. The adapter
     * starts in MODE_NORMAL.
     */
    private int mMode = MODE_NORMAL;
    /**
     * Both listeners may be null, and each click handler checks before calling.
     */
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemGoNextClickListener mOnItemGoNextClickListener;

    public MessageAdapter(Context context) {
        mContext = context;
        messageFacadeBeans = new ArrayList<>();
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_message_view,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder holder, int position) {
        final MessageFacadeBean messageFacadeBean = messageFacadeBeans.get(position);

        holder.msgTime.setText(messageFacadeBean.getDateTime());
        String attachPics = messageFacadeBean.getAttachPics();
        // The picture view is shown only for a non-empty URL. Otherwise it is gone, so the row
        // takes no space for it.
        if (!TextUtils.isEmpty(attachPics)) {
            BaseActivity.setViewVisible(holder.msgContentImage);
            ImageLoader.getInstance().load(attachPics).into(holder.msgContentImage);
        } else {
            BaseActivity.setViewGone(holder.msgContentImage);
        }

        holder.msgTitleTextView.setText(messageFacadeBean.getMsgContent());

        // The bean's own icon URL wins. The built-in drawables are used only when it is empty,
        // picked by getMsgType, where 0, 1 and 2 each have a drawable.
        if (!TextUtils.isEmpty(messageFacadeBean.getIcon())) {
            ImageLoader.getInstance().load(messageFacadeBean.getIcon()).into(holder.msgTypeImageView);
        } else {
            switch (messageFacadeBean.getMsgType()) {
                case 1:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_device);
                    break;
                case 0:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_sys);
                    break;
                case 2:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_member);
                    break;
                default:
                    break;
            }
        }

        if (mMode == MODE_CHOOSE) {
            BaseActivity.setViewVisible(holder.chooseStatus);
            // The listener captures this bind's bean, so a recycled holder reports the bean it now
            // shows. After the flip, isChoose() already holds the new state when the listener
            // runs: for example, false becomes true and the tick switches to the chosen image.
            holder.chooseStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageFacadeBean.setChoose(!messageFacadeBean.isChoose());
                    holder.chooseStatus.setImageResource(messageFacadeBean.isChoose() ? R.drawable.choosed : R.drawable.unchoose);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(messageFacadeBean);
                    }
                }
            });
            // Sets the tick image from the bean, so a recycled row doesn't keep the previous row's
            // image.
            holder.chooseStatus.setImageResource(messageFacadeBean.isChoose() ? R.drawable.choosed : R.drawable.unchoose);
        } else {
            BaseActivity.setViewGone(holder.chooseStatus);
        }


        // The arrow appears only when the message has a non-empty action URL. Its click passes the
        // whole bean, not just the URL.
        if (!TextUtils.isEmpty(messageFacadeBean.getActionURL())) {
            BaseActivity.setViewVisible(holder.goNext);
            holder.goNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemGoNextClickListener != null) {
                        mOnItemGoNextClickListener.onGoNextClick(messageFacadeBean);
                    }
                }
            });
        } else {
            BaseActivity.setViewGone(holder.goNext);
        }
    }

    /**
     * Replaces the contents in place, and a null list leaves the adapter empty. data may be the
     * list getData returns: it is copied before the clear. No notify is sent, so the caller must
     * refresh the RecyclerView.
     */
    public synchronized void setData(List<MessageFacadeBean> data) {
        data = data == null ? null : new ArrayList<>(data);
        messageFacadeBeans.clear();
        if (data != null)
            messageFacadeBeans.addAll(data);
    }

    public void openSelectMode() {
        mMode = MODE_CHOOSE;
        // A full rebind is needed because every visible row must show or hide its tick.
        notifyDataSetChanged();
    }

    public void closeSelectMode() {
        mMode = MODE_NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. The choose flags set by tick taps can be read from it, and edits to
     * it change the adapter without any notify.
     */
    public List<MessageFacadeBean> getData() {
        return messageFacadeBeans;
    }

    @Override
    public int getItemCount() {
        return messageFacadeBeans.size();
    }

    /**
     * Looks up the row's child views once, by id, so binds don't search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView msgTypeImageView;
        private final TextView msgTitleTextView;
        private final View goNext;
        private final ImageView msgContentImage;
        private final TextView msgTime;
        private final ImageView chooseStatus;


        public ViewHolder(View itemView) {
            super(itemView);
            msgTypeImageView = itemView.findViewById(R.id.iv_message_type);
            msgTitleTextView = itemView.findViewById(R.id.tv_message_title);
            goNext = itemView.findViewById(R.id.message_click);
            msgContentImage = itemView.findViewById(R.id.iv_msg);
            msgTime = itemView.findViewById(R.id.tv_msg_time);
            chooseStatus = itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnItemSelectedListener {
        /** The row's choose flag was toggled; isChoose() tells its new state. */
        void onItemSelected(MessageFacadeBean messageFacadeBean);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setOnItemGoNextClickListener(OnItemGoNextClickListener onItemGoNextClickListener) {
        this.mOnItemGoNextClickListener = onItemGoNextClickListener;
    }

    public interface OnItemGoNextClickListener {
        void onGoNextClick(MessageFacadeBean messageFacadeBean);
    }

}
