/*
 * A ListView adapter for group member search results. Each row shows an avatar loaded with Glide,
 * the member's name, and a tv_manager view that is visible only for some entries. updateListView
 * replaces the whole list and then asks the list to redraw. getView inflates a row only when no
 * recycled view is offered, and it caches that row's child lookups in a ViewHolder stored as the
 * view's tag.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupChatAdapter extends BaseAdapter {
    private List<GroupInfo2Bean.Data.UserInfo> mList;
    private Context mContext;
    LayoutInflater mInflater;

    /**
     * This constructor leaves mList null, so getCount reports 0 until updateListView supplies a
     * list.
     */
    public SearchGroupChatAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    public SearchGroupChatAdapter(Context context, List<GroupInfo2Bean.Data.UserInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so later reads see size 0 instead of failing.
        if (list == null) {
            mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
        } else {
            this.mList = list;
        }
    }

    /*
     * 手动更新listView
     */
    public void updateListView(List<GroupInfo2Bean.Data.UserInfo> list) {
        if (list == null) {
            mList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
        } else {
            this.mList = list;
        }
        // Without this call the ListView keeps its old row count and stale rows, because it only
        // re-queries getCount and getView after a change notice.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The null check covers the single-argument constructor before any update.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public GroupInfo2Bean.Data.UserInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same member gets a different id when the list order
        // changes.
        return position;
    }

    ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is null no row can be reused, so one is inflated and its views are
        // looked up once. Reused rows get their holder back from the tag, which avoids a
        // findViewById call for every row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_group_contact,
                    null);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_manager = (TextView) convertView.findViewById(com.bellalia.live.R.id.tv_manager);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupInfo2Bean.Data.UserInfo data = mList.get(position);
        // The head icon shows while the image loads, and again if data.pic fails to load.
        Glide.with(mContext).load(data.pic).placeholder(com.bellalia.live.R.drawable.head_icon_men).
                error(com.bellalia.live.R.drawable.head_icon_men).into(viewHolder.iv_avatar);

        viewHolder.tvName.setText(data.name);

        // Only a sortLetters of exactly one space shows tv_manager; "A", "" or null hide it.
        // Setting GONE explicitly matters because a reused row may still be VISIBLE from an
        // earlier item.
        if (!TextUtils.isEmpty(data.sortLetters) && data.sortLetters.equals(" ")) {
            viewHolder.tv_manager.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_manager.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        CircleImageView iv_avatar;
        TextView tv_manager;
    }

}
