/*
 * Fills one in-progress service row with a description built from the doctor's name and the order
 * type, and routes the row's click by that type. setUIData picks the label and icon for order
 * types 1 and 2, leaves both empty for any other type, and installs a click listener. The listener
 * sends type 6 to the service pack page and every other type to the IM chat for the order's group.
 */
package com.bellalia.patientcircle.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ServiceIngListItem;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.servicespack.patient.activity.PServicePackPageActivity;

/**
 * 进行中界面列表item的布局holder
 */
public class ServiceIngHolder extends RecyclerView.ViewHolder{
    /**
     * Holds the row view passed to the constructor; the click listener is attached to it.
     */
    View itemView;

    ImageView mHeadImage;
    TextView mDesText;

    public ServiceIngHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        mHeadImage = itemView.findViewById(R.id.head_image);
        mDesText = itemView.findViewById(R.id.des_text);
    }

    public void setUIData(final Context context, final ServiceIngListItem item){
        String doctorName = item.doctorName;
        // A null name becomes empty so the text still starts with the doctor suffix.
        if(doctorName == null){
            doctorName = "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(doctorName);
        stringBuilder.append("医生  -  ");
        // The type is parsed once and captured by the click listener, so label, icon and
        // navigation all use the same value.
        final int orderType = CommonUtils.parseInt(item.orderType);
        if(orderType == 1){
            stringBuilder.append("图文咨询");
            mHeadImage.setImageResource(R.drawable.ic_tuwen_small);
            mHeadImage.setBackgroundResource(R.drawable.shape_circle_blue_tuwen);
        } else if(orderType == 2){
            stringBuilder.append("健康关怀");
            mHeadImage.setImageResource(R.drawable.ic_health_care_small);
            mHeadImage.setBackgroundResource(R.drawable.shape_circle_green_health);
        } else {
            stringBuilder.append("");
            mHeadImage.setImageResource(0);
            mHeadImage.setBackgroundResource(0);
        }
        stringBuilder.append("进行中");
        mDesText.setText(stringBuilder.toString());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // service pack orders open their own page, the rest go to the chat
                if(6 == orderType){
                    Intent intent = new Intent(context, PServicePackPageActivity.class);
                    // The page receives the order's orderId under the payOrderId key.
                    intent.putExtra("payOrderId", item.orderId);
                    context.startActivity(intent);
                }else{
                    // The chat is chosen by the order's imGroupId.
                    OrderUtil.goToIM(context, item.imGroupId);
                }
            }
        });
    }
}
