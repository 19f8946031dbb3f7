/*
 * Supplies rows for a list of recommended doctor groups, each showing a round logo, name, member
 * count, treated count and skill text. The constructor keeps the caller's list reference, builds
 * shared image options and reads the screen width once. getView then sizes each row's container
 * from that width and fills it from the matching list entry. Row views are reused through a
 * tag-held ViewHolder.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.GroupRecommendedResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DoctorTeamViewPagerAdapter extends android.widget.BaseAdapter {
    private Context mContext;

    private List<GroupRecommendedResponse.Data> mDataList = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int mWidth = 0;

    public DoctorTeamViewPagerAdapter(Context context,
                                      List<GroupRecommendedResponse.Data> datas) {
        this.mContext = context;
        // Keeps the caller's list itself, so later changes to it appear on the next refresh. A
        // null list yields zero rows.
        mDataList = datas;
        imageLoader = ImageLoader.getInstance();
        // The no_images drawable covers empty URLs, failures and loading. Logos get rounded
        // corners of radius 10 and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_images)
                .showImageOnFail(R.drawable.no_images)
                .showImageOnLoading(R.drawable.no_images)
                .displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // The width is read once here, and with a null context it stays 0.
        if (mContext != null) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            mWidth = wm.getDefaultDisplay().getWidth();
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_doctor_team, null);
            holder = new ViewHolder();
            holder.ivHead = (CircleImageView) convertView
                    .findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvMemberNum = (TextView) convertView
                    .findViewById(R.id.tvMemberNum);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            holder.tvSkill = (TextView) convertView.findViewById(R.id.tvSkill);
            holder.doctor_team_layout = (LinearLayout)convertView.findViewById(R.id.doctor_team_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs before the bounds check, so every returned row is sized 50 pixels narrower
        // than the width read in the constructor. For example, a width of 1080 gives 1030.
        holder.doctor_team_layout.setLayoutParams(new LinearLayout.LayoutParams(mWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A position past the end returns the sized but unfilled view instead of throwing.
        if (mDataList == null || mDataList.size() <= position) {
            return convertView;
        }
        GroupRecommendedResponse.Data data = mDataList.get(position);
        String url = data.logoUrl;
        String name = data.name;
        int memberNum = data.memberNumber;
        int groupNum = data.groupCureNum;
        String skill = data.skill;
        imageLoader.displayImage(url, holder.ivHead, options);
        holder.tvName.setText(name);
        // Both counts are shown as the number followed by a fixed unit suffix.
        holder.tvMemberNum.setText(memberNum + "人");
        holder.tvNum.setText(groupNum + "人");
        // An empty or null skill falls back to a fixed placeholder text, so a recycled row does
        // not keep the previous group's skill.
        if (!TextUtils.isEmpty(skill)) {
            holder.tvSkill.setText(skill);
        } else {
            holder.tvSkill.setText("暂无");
        }
        return convertView;
    }

    private class ViewHolder {
        public CircleImageView ivHead;
        public TextView tvName;
        public TextView tvMemberNum;
        public TextView tvNum;
        public TextView tvSkill;
        public LinearLayout doctor_team_layout;
    }

}
