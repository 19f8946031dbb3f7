/*
 * Lists group members as rows with a circular avatar, a name and a check box for choosing members.
 * When a keyword is set, the name goes through SpannableStringUtils.getHighString for
 * highlighting. The check box is drawn from each UserInfo's selected flag, and its taps are passed
 * to memberListClick on a hosting AddMemberActivity or ManagerSearchActivity. The adapter never
 * changes that flag itself.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.AddMemberActivity;
import com.bellalia.imsdk.activities.ManagerSearchActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiManagerAdapter extends BaseAdapter<UserInfo> {
    private boolean mSingleType;
    /**
     * Scratch reference to the row being bound; every getView call overwrites it.
     */
    private ViewHolder holder;
    private String keyWord;
    /**
     * Stays null with the one-argument constructor, and then check box taps reach no handler.
     */
    private Activity mActivity;

    public MultiManagerAdapter(Context mContext) {
        super(mContext);
    }

    public MultiManagerAdapter(Context mContext, Activity activity) {
        super(mContext);
        this.mActivity = activity;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setSelectType(boolean single_type) {
        this.mSingleType = single_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows cache their views in a ViewHolder tag, so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_manager_member_check, null);
            holder.iv_avatar = getViewById(convertView, R.id.iv_avatar);
            holder.tv_name = getViewById(convertView, R.id.tv_name);
            holder.iv_check = getViewById(convertView, R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo mBean = dataSet.get(position);
        GlideUtils.loadCircle(mContext, mBean.pic, holder.iv_avatar, R.drawable.ic_default_circle_head);
        // A null or empty keyword shows the plain name.
        if(TextUtils.isEmpty(keyWord)){
            holder.tv_name.setText(mBean.name);
        }else{
            holder.tv_name.setText(SpannableStringUtils.getHighString(mBean.name, keyWord));
        }

        // A new listener is set on each bind so that a recycled row reports the member now at its
        // position.
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof AddMemberActivity){
                    ((AddMemberActivity) mActivity).memberListClick(mBean);
                }else if(mActivity instanceof ManagerSearchActivity) {
                    ((ManagerSearchActivity) mActivity).memberListClick(mBean);
                }
            }
        });
        // A tap toggles the box on screen, but each bind resets it from selected, so what stays
        // shown follows the bean.
        holder.iv_check.setChecked(mBean.selected);

        return convertView;
    }

    public class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        CheckBox iv_check;
    }

    /**
     * A null list becomes an empty one so getView and the count never see null; a given list is
     * kept, not copied.
     */
    public void updateListView(List<UserInfo> list) {
        if (list == null) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = list;
        }
        notifyDataSetChanged();
    }
}
