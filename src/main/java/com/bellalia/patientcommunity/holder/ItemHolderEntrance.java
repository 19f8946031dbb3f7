/*
 * Binds the community entrance row: it shows the column name and circular avatar from the item.
 * Tapping the enter button posts an ENTER_COMMUNITY SendEvent on the default EventBus with the
 * column id and short name, and any subscriber to that event handles navigation.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.HomePageVo;

import org.greenrobot.eventbus.EventBus;

/**
 * 进入社区的入口
 */
public class ItemHolderEntrance extends BaseItemViewHolder {

    public ItemHolderEntrance(View view) {
        super(view);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {
        final Context mContext = postItemFactory.mContext;
        final HomePageVo info = postItemFactory.mVO;

        TextView tv_community_name = (TextView) getView(R.id.tv_community_name);
        tv_community_name.setText(info.getColumnName());

        ImageView iv_community_avatar = (ImageView) getView(R.id.iv_community_avatar);
        GlideUtils.loadCircleHead(mContext, info.getColumnUrl(), iv_community_avatar);

        TextView tv_enter = (TextView) getView(R.id.tv_enter);
        // The listener captures this bind's item. Each bind replaces the listener, so a recycled
        // holder always posts the newest column's id and name.
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入社区
                EventBus.getDefault().post(new SendEvent("ENTER_COMMUNITY",
                        info.getColumnId(), info.getShortName()));
            }
        });

    }
}
