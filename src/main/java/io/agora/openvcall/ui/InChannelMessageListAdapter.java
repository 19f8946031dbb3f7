/*
 * Lists in-channel chat messages in a RecyclerView. Each row is inflated from
 * agora_in_channel_message and shows the message content. Its background depends on whether the
 * sender has a name. The adapter keeps the caller's list itself, so the caller changes that list
 * and then notifies the adapter.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;

import io.agora.openvcall.model.Message;

import java.util.ArrayList;

public class InChannelMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Message> mMsglist;
    protected final LayoutInflater mInflater;
    private final Context mContext;

    public InChannelMessageListAdapter(Context context, ArrayList<Message> arrayList) {
        mContext = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mInflater = ((Activity) context).getLayoutInflater();
        mMsglist = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.agora_in_channel_message, parent, false);
        return new MessageHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message msg = mMsglist.get(position);
        MessageHolder msgHolder = (MessageHolder) holder;
        // A named sender gets agora_rounded_bg, while an empty or null name gets the blue
        // background; getSender() itself must not return null.
        if (!TextUtils.isEmpty(msg.getSender().name)){
            msgHolder.itemView.setBackgroundResource(R.drawable.agora_rounded_bg);
        } else {
            msgHolder.itemView.setBackgroundResource(R.drawable.agora_rounded_bg_blue);
        }
        msgHolder.msgContent.setText(msg.getContent());
    }

    @Override
    public int getItemCount() {
        return mMsglist.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the message's hashCode, so it follows however Message defines hashCode.
        return mMsglist.get(position).hashCode();
    }


    public class MessageHolder extends RecyclerView.ViewHolder {
        public TextView msgContent;

        public MessageHolder(View itemView) {
            super(itemView);
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
        }
    }
}
