/*
 * Shows picked group members as a horizontal row of round avatars in a RecyclerView, from its own
 * list that callers grow with addData, shrink with removeData or clear with removeAll. A tap
 * reports the member's id and current position to the listener held by the base adapter, so the
 * caller can unpick that member and then call removeData.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked members in a row of avatars; a click passes the member's id, to unpick it.
 */
public class MemberHorizontalAdapter extends BaseRecyclerAdapter {

    private final Context context;
    private final List<GroupInfo2Bean.Data.UserInfo> data = new ArrayList<GroupInfo2Bean.Data.UserInfo>();

    public MemberHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void addData(ArrayList<GroupInfo2Bean.Data.UserInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only this one item is announced as removed; the position must be in range or List.remove
     * throws IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_member_horizontal, parent, false);
        // An anonymous holder is enough, because binding looks its view up through itemView each
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GroupInfo2Bean.Data.UserInfo info = data.get(position);
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.iv_avatar);
        GlideUtils.loadCircle(context, info.pic, avatar, R.drawable.ic_default_circle_head);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // earlier removals shift rows without rebinding them; NO_POSITION means the row is
                // leaving, and the click is dropped.
                int current = holder.getAdapterPosition();
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(info.id, v, current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
