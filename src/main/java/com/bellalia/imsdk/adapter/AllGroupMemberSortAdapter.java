/*
 * Shows group members in a list grouped by their sortLetters value, with a header above the first
 * row of each letter. updateListView replaces the data and writes into each member the number of
 * members that share its letter. getView prints that number in the header text and adds a role
 * badge. It then shows either a check icon or a highlighted background, depending on
 * showCheckBoxStatus. Rows with the same letter must sit next to each other, because a header
 * appears whenever a row's letter differs from the row above. getPositionForSection lets an index
 * bar jump to the first row for a letter.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllGroupMemberSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<GroupInfo2Bean.Data.UserInfo> mList;

    /**
     * One holder shared by the whole adapter; every getView call reassigns it to the holder of the
     * row being bound.
     */
    ViewHolder viewHolder = null;

    private Activity mActivity;

    /**
     * Defaults to true; when false the check icon is hidden and selection is shown by the row
     * background instead.
     */
    private boolean showCheckBoxStatus = true;

    /**
     * mList stays null until updateListView is called; getCount treats null as empty, but getItem
     * and getView need a list, so updateListView must come first.
     */
    public AllGroupMemberSortAdapter(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mActivity = activity;
    }

    public AllGroupMemberSortAdapter(Context mContext, Activity activity, boolean show) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mActivity = activity;
        this.showCheckBoxStatus = show;
    }

    /**
     * A null list becomes an empty one; mActivity is left null with this constructor.
     */
    public AllGroupMemberSortAdapter(Context mContext, List<GroupInfo2Bean.Data.UserInfo> datas) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        if (datas == null) {
            mList = new ArrayList<>();
        } else {
            mList = datas;
        }
    }

    /**
     * The list is kept by reference, and the count field is written into the caller's own member
     * objects.
     */
    public void updateListView(List<GroupInfo2Bean.Data.UserInfo> list) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }

        // Count members per sort letter
        Map<String, Integer> mapCountSort = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mapCountSort.containsKey(mList.get(i).sortLetters)) {
                Integer value = mapCountSort.get(mList.get(i).sortLetters) + 1;
                mapCountSort.put(mList.get(i).sortLetters, value);
            } else {
                mapCountSort.put(mList.get(i).sortLetters, new Integer(1));
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            for (int k = 0; k < mapCountSort.size(); k++) {
                if (mapCountSort.containsKey(mList.get(i).sortLetters)) {
                    mList.get(i).count = mapCountSort.get(mList.get(i).sortLetters);
                }
            }
        }
        // Redraws the rows so the new counts appear in the headers.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public GroupInfo2Bean.Data.UserInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {

        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the ListView supplies layout params when it adds the row.
            view = mInflater.inflate(R.layout.item_all_group_contact, null);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
            viewHolder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.lay_letter = (LinearLayout) view.findViewById(R.id.layout_letter);
            viewHolder.tv_manager = (TextView) view.findViewById(R.id.tv_manager);
            viewHolder.ic_check = (ImageView) view.findViewById(R.id.ic_check);
            viewHolder.split_line = view.findViewById(R.id.split_line);
            viewHolder.user_info_ray = (RelativeLayout) view.findViewById(R.id.user_info_ray);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        GroupInfo2Bean.Data.UserInfo userInfo = mList.get(position);
        if (userInfo == null) {
            return view;
        }
        // The first row always gets a header. Later rows compare upper-cased first characters, so
        // "a" after "A" shares a header, and two null or empty letters (both -1) also share one.
        if (position == 0) {
            viewHolder.lay_letter.setVisibility(View.VISIBLE);
            viewHolder.split_line.setVisibility(View.GONE);
        } else {
            String curLetter = userInfo.sortLetters;
            String preLetter = mList.get(position - 1).sortLetters;
            boolean isSame = getCharFromFirstLetter(curLetter) == getCharFromFirstLetter(preLetter);
            if (!isSame) {
                viewHolder.lay_letter.setVisibility(View.VISIBLE);
                viewHolder.split_line.setVisibility(View.GONE);
            } else {
                viewHolder.lay_letter.setVisibility(View.GONE);
                viewHolder.split_line.setVisibility(View.VISIBLE);
            }
        }

        // A single space selects the manager title with only the count; any other letter uses the
        // member title with the letter and the count.
        if (userInfo.sortLetters != null) {
            if (userInfo.sortLetters.equals(" ")) {
                viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_manager_title, userInfo.count));
            } else {
                viewHolder.tvLetter.setText(mContext.getString(R.string.im_group_list_member_title, userInfo.sortLetters, userInfo.count));
            }
        }

        Glide.with(mContext).load(userInfo.pic).placeholder(R.drawable.head_icon_men).error(R.drawable.head_icon_men).into(viewHolder.iv_avatar);
        if (userInfo.name == null) {
            userInfo.name = "";
        }
        viewHolder.tvName.setText(userInfo.name);
        // For userType 3 the doctor label is appended unless the name already contains it, so
        // rebinding the same member never adds it twice; this overwrites the text set just above.
        if (!userInfo.name.contains(mContext.getString(R.string.im_doctor)) && userInfo.userType == 3) {
            viewHolder.tvName.setText(userInfo.name + mContext.getString(R.string.im_doctor));
        } else {
            viewHolder.tvName.setText(userInfo.name);
        }

        // Role 1 shows the owner badge and role 2 the manager badge; any other role hides it,
        // which also clears a badge left on a recycled view.
        if (userInfo.role == 1) {
            viewHolder.tv_manager.setText(mContext.getString(R.string.im_group_owner));
            viewHolder.tv_manager.setVisibility(View.VISIBLE);
            viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_group_owner_bg);
        } else if (userInfo.role == 2) {
            viewHolder.tv_manager.setText(mContext.getString(R.string.im_manager));
            viewHolder.tv_manager.setVisibility(View.VISIBLE);
            viewHolder.tv_manager.setBackgroundResource(R.drawable.im_corner_manager_bg);
        } else {
            viewHolder.tv_manager.setVisibility(View.GONE);
        }

        // canStatus 0 means the member can be picked, so the icon follows selected; any other
        // canStatus shows the disabled icon whatever selected is.
        if (showCheckBoxStatus) {
            viewHolder.ic_check.setVisibility(View.VISIBLE);
            if (userInfo.canStatus == 0) {
                if (userInfo.selected) {
                    viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_press);
                } else {
                    viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_normal);
                }
            } else {
                viewHolder.ic_check.setImageResource(R.drawable.im_icon_choice_disable);
            }
        } else {
            viewHolder.ic_check.setVisibility(View.GONE);
            if (userInfo.selected) {
                viewHolder.user_info_ray.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_select_bg));
            } else {
                // Unselected rows are reset to white so a recycled view does not keep a previous
                // highlight.
                viewHolder.user_info_ray.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * section is matched against a char code. The result is the first index whose upper-cased
     * first letter equals it, or -1 when none does. A null or empty sortLetters matches no
     * section.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).sortLetters;
            // Example: "b" upper-cases to 'B', so it matches section 66.
            int firstChar = getCharFromFirstLetter(sortStr);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character, not upper-cased as getPositionForSection compares, and
        // needs a non-empty sortLetters.
        return mList.get(position).sortLetters.charAt(0);
    }

    public List<GroupInfo2Bean.Data.UserInfo> getmList() {
        // Returns the live list, so changes made through it show after the next
        // notifyDataSetChanged.
        return mList;
    }


    /**
     * Upper-cases with the Chinese locale and returns the first char code, or -1 for a null or
     * empty string, which the header and section logic treat as a value of its own.
     */
    public int getCharFromFirstLetter(String mFirstLetter) {
        try {
            if (!StringUtils.isEmpty(mFirstLetter)) {
                return mFirstLetter.toUpperCase(Locale.CHINESE).charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvLetter;
        ImageView ic_check;
        CircleImageView iv_avatar;
        LinearLayout lay_letter;
        TextView tv_manager;
        View split_line;
        RelativeLayout user_info_ray;
    }

}
