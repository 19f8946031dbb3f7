/*
 * Binds each extra service package from a pack detail response into an added-service row, showing
 * its name and a price-per-count line.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PackDetailResponse;

public class ExtraAddedServiceAdapter extends QuickRecyclerAdapter<PackDetailResponse.PackDetail.ExtPacksBean> {

    public ExtraAddedServiceAdapter(Context context) {
        super(context, R.layout.hp_item_added_service);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, PackDetailResponse.PackDetail.ExtPacksBean item, int index) {
        holder.setText(R.id.tv_extra_service_name, item.name);
        // The price is concatenated with an empty string so it is passed as text, and the result
        // becomes the text "¥" + money + " / " + askTimes + "次", e.g. askTimes 3 ends the line
        // with " / 3次".
        String moneyStr = CommonUtils.getNormalMoney("" + item.price);
        TextView textView = (TextView) holder.getView(R.id.tv_service_desc);
        textView.setText("¥" + moneyStr + " / " + item.askTimes + "次");
    }

}
