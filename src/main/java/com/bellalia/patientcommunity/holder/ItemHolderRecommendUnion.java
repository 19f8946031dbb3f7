/*
 * Binds a horizontally scrolling row of recommended unions. Each bind builds a new adapter and
 * horizontal layout manager for the nested list and hands it the item's union list. Tapping an
 * entry logs a tracking event and then opens that union's patient home.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.HomeDoctorUnionAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

public class ItemHolderRecommendUnion extends BaseItemViewHolder {

    private View mItemView;

    public ItemHolderRecommendUnion(View itemView) {
        super(itemView);
        this.mItemView = itemView;
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {

       final HomePageVo info = postItemFactory.mVO;
        final Context mContext = postItemFactory.mContext;
        HomeDoctorUnionAdapter doctorAdapter = new HomeDoctorUnionAdapter(mContext);
        RecyclerView attention_rv = (RecyclerView) getView(R.id.rv_attention);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        attention_rv.setLayoutManager(layoutManager);
        attention_rv.setAdapter(doctorAdapter);
        // Focus is turned off on the nested list so it does not take focus inside the outer feed.
        attention_rv.setFocusable(false);
        attention_rv.setFocusableInTouchMode(false);
        doctorAdapter.setData(info.getUnions());
        doctorAdapter.notifyDataSetChanged();
        doctorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the bound item's union list, the same list given to the
                // adapter above.
                String  unionId = info.getUnions().get(position).getId();
                ArrayMap<String,String> extras = new ArrayMap<>();
                // An empty id is left out of the tracking extras, which are serialized to JSON,
                // but it is still passed on to the union screen.
                if(!TextUtils.isEmpty(unionId)){
                    extras.put("unionId",unionId);
                }
                TrackProcessKt.trackInfo("社区页","猜你感兴趣的医患之家",getClass().getName(),JSON.toJSONString(extras));
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(unionId)
                        .start(mContext);
            }
        });
    }
}
