/*
 * Binds MessageBean rows to conv_item_message views for a RecyclerView and reports row clicks to
 * one optional listener. It keeps the caller's list itself, not a copy, so rows the owner adds or
 * changes show only after the owner notifies the adapter.
 */
package com.fenrorex.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.chat.R;
import com.fenrorex.chat.entity.MessageBean;

import java.util.List;

/**
 * The conversation rows: side A's rows on the left, side B's on the right, each with the original
 * text, its translation and a mark while the translation is spoken.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<MessageBean> list;
    private OnItemClickListener listener;

    public MessageAdapter(Context context, List<MessageBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the bean behind a position, which is how each row's playing flag is read. List.get
     * throws for positions outside 0 to getItemCount() - 1.
     */
    public MessageBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.conv_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessageBean bean = list.get(position);
        // Side A rows align to the start with color_msg_a, and side B rows to the end with
        // color_msg_b.
        holder.box.setGravity(bean.isA() ? Gravity.START : Gravity.END);
        holder.box.setBackgroundResource(bean.isA() ? R.color.color_msg_a : R.color.color_msg_b);
        holder.message.setText(bean.getMessage());
        holder.transMessage.setText(bean.getTransMessage());
        // The mark follows isPlaying only at bind time, so a changed flag shows once the row is
        // rebound.
        holder.playing.setVisibility(bean.isPlaying() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time rather than bind time, since rows can
                    // move after binding. It is NO_POSITION, -1, if the row was removed. Clicks
                    // before setListener are dropped.
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout box;
        final TextView message;
        final TextView transMessage;
        final TextView playing;

        ViewHolder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.msg_box);
            message = itemView.findViewById(R.id.msg_org);
            transMessage = itemView.findViewById(R.id.msg_trans);
            playing = itemView.findViewById(R.id.msg_playing);
        }
    }
}
