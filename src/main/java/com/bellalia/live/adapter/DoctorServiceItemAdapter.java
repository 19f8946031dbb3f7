/*
 * Fills each row of a doctor's service list from a PriceListBean, choosing the icon and price unit
 * from its pack type. Pack types 1 and 9 are priced per use and 2 per month.
 */
package com.bellalia.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.live.R;
import com.bellalia.live.model.MeetDoctorService;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DoctorServiceItemAdapter extends BaseQuickAdapter<MeetDoctorService.PriceListBean, BaseViewHolder> {
    public DoctorServiceItemAdapter(int layoutResId, @Nullable List<MeetDoctorService.PriceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MeetDoctorService.PriceListBean item) {

        // The three cases share title, description and price binding and differ only in icon and
        // unit. Any other packType sets nothing, leaving the row's views as they were.
        switch (item.getPackType()) {
            case 1:
                helper.setImageResource(R.id.doctor_service_image, R.drawable.article_icon_book);
                helper.setText(R.id.item_title, item.getPackTypeTitle());
                helper.setText(R.id.item_desc, item.getPackTypeDesc());
                // The stored price is divided by 100 and turned into text, so a stored 5000 shows
                // as fifty.
                helper.setText(R.id.health_care_price, item.getPrice() / 100 + "");
                helper.setText(R.id.health_care_price_unit, "/次");
                break;
            case 2:
                helper.setImageResource(R.id.doctor_service_image, R.drawable.article_icon_flower);
                helper.setText(R.id.item_title, item.getPackTypeTitle());
                helper.setText(R.id.item_desc, item.getPackTypeDesc());
                helper.setText(R.id.health_care_price, item.getPrice() / 100 + "");//包月
                helper.setText(R.id.health_care_price_unit, "/月");
                break;
            case 9:
                helper.setImageResource(R.id.doctor_service_image, R.drawable.article_icon_drug);
                helper.setText(R.id.item_title, item.getPackTypeTitle());
                helper.setText(R.id.item_desc, item.getPackTypeDesc());
                helper.setText(R.id.health_care_price, item.getPrice() / 100 + "");
                helper.setText(R.id.health_care_price_unit, "/次");
                break;
        }
    }
}
