/*
 * Fills item_health_plan rows with a plan's name, price, doctor count and description through
 * CommonAdapter.bind, colouring the price differently for free plans.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.HealthPlanListResponse;

public class HealthPlanAdapter extends CommonAdapter<HealthPlanListResponse.HealthPlan> {
    public HealthPlanAdapter(Context context) {
        super(context, R.layout.item_health_plan);
    }

    @Override
    public void bind(ViewHolder viewHolder, HealthPlanListResponse.HealthPlan item) {

        viewHolder.setText(R.id.tv_item_name,item.name);
        TextView textView = (TextView)viewHolder.getView(R.id.tv_item_price);
        // A price of 0 takes the free colour, and any other price takes the normal price colour.
        // The text itself comes from getPlanPrice.
        if(item.price==0){
            textView.setTextColor(mContext.getResources().getColor(R.color.color_price_free));
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.color_price));
        }
        viewHolder.setText(R.id.tv_item_price,item.getPlanPrice());
        // members must be non-null here, or bind throws.
        viewHolder.setText(R.id.tv_item_doctor_num,"医生 "+item.members.size()+"位");
        viewHolder.setText(R.id.tv_item_remark,item.description);
    }

    /**
     * Held for callers through the getter and setter pair; bind does not touch it.
     */
    private JoinPlanListener joinPlanListener;

    public JoinPlanListener getJoinPlanListener() {
        return joinPlanListener;
    }

    public void setJoinPlanListener(JoinPlanListener joinPlanListener) {
        this.joinPlanListener = joinPlanListener;
    }

    public interface JoinPlanListener {
        void onJoin(HealthPlanListResponse.HealthPlan item);
    }

}
