/*
 * Binds freight entries from FreightDialog into rows that show a price, a seller name and a seller
 * logo.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.widget.dialog.FreightDialog;

/**
 * 运费adapter
 */
public class FreightAdapter extends QuickRecyclerAdapter<FreightDialog.FreightBean> {

    public FreightAdapter(Context context) {
        super(context, R.layout.item_freight_info);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, FreightDialog.FreightBean itemInfo, int position) {
        // The fee is formatted by MiscUitl.getScalePrice and prefixed with the yuan sign.
        holder.setText(R.id.drug_freight,"¥" + MiscUitl.getScalePrice(itemInfo.fee));
        holder.setText(R.id.drug_factory_name,itemInfo.name);
        // The logo is picked by exact match on the seller name; any other name clears the image.
        if("国药网".equals(itemInfo.name)){
            holder.setImageResource(R.id.drug_factory_pic,R.drawable.icon_gy);
        }
        else if("阿康药房".equals(itemInfo.name)){
            holder.setImageResource(R.id.drug_factory_pic,R.drawable.icon_akang);
        }
        else if("玄关健康".equals(itemInfo.name)){
            holder.setImageResource(R.id.drug_factory_pic,R.drawable.app_icon_logo);
        }
        else{
            holder.setImageResource(R.id.drug_factory_pic,0);
        }
    }
}
