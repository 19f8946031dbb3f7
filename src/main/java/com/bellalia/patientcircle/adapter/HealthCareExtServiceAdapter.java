/*
 * Shows extra service packs as selectable cards with a single selection tracked by position. The
 * selected card gets the blue rounded background and the rest get the light gray one.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ExtServiceRecommendResponse;

public class HealthCareExtServiceAdapter extends QuickRecyclerAdapter<ExtServiceRecommendResponse.Data.ExtPacksBean> {

    /**
     * Starts at 0, so the first pack shows as selected before any user choice.
     */
    private int selectPosition = 0;

    public HealthCareExtServiceAdapter(Context context) {
        super(context, R.layout.item_health_care_ext_service);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws all cards, since the previously selected card must drop its highlight.
        notifyDataSetChanged();
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ExtServiceRecommendResponse.Data.ExtPacksBean itemInfo, int position) {
        holder.setText(R.id.pack_name_text,itemInfo.name);
        // The price is divided by 100 using integer division, so the remainder is dropped; a price
        // of 1999 shows as ¥19. askTimes follows as the count.
        holder.setText(R.id.price_text,"¥" + (itemInfo.price/100L) + " / " + itemInfo.askTimes + "次");
        holder.setText(R.id.des_text,itemInfo.remark);

        RelativeLayout view = (RelativeLayout) holder.getView(R.id.contentLayout);
        if(position == selectPosition){
            view.setBackgroundResource(R.drawable.shape_blue_corner);
        }else {
            view.setBackgroundResource(R.drawable.shape_light_gray_corner_bg);
        }
    }
}
