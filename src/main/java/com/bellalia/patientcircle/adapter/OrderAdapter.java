/*
 * Renders doctor orders one row per DoctorOrderVo, reading the caller's list on every bind. Each
 * row shows the order number, a colored status label chosen from status, and an icon chosen from
 * orderType. It also shows the description, quantity, unit price and amount due, plus a family tag
 * when the order belongs to someone other than the logged-in user. Tapping a row opens
 * OrderInfoDetailActivity for that order.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.DoctorOrderVo;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter extends BaseRecyclerAdapter {

    /**
     * Logged-in user id, read once at construction; orders with a different userId get the family
     * tag.
     */
    private final String me;
    private Context mContext;
    private ArrayList<DoctorOrderVo> dataSet;
    /**
     * Formats amounts with two decimals after they are divided by 100.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public OrderAdapter(Context context, ArrayList<DoctorOrderVo> dataSet) {
        mContext = context;
        this.dataSet = dataSet;
        me = UserSp.getUserId("");
    }

    @Override
    public int getItemCount() {
        // Uses the caller's list directly, so its size at each call decides the row count.
        return dataSet.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.order_item_layout, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DoctorOrderVo bean = dataSet.get(position);
        // The tag stays visible when bean.userId is null, because equals then returns false.
        viewHolder.familyTagText.setVisibility(me.equals(bean.userId)?View.GONE:View.VISIBLE);
        viewHolder.orderNo.setText("订单号  "+bean.number);
        // Status codes map to labels: 0 awaiting payment, 1 in progress, 2 completed, and 3 and 4
        // both cancelled. Any other value shows an abnormal-status label in the order_status
        // color.
        switch (bean.status){
            case 0:
                viewHolder.orderState.setTextColor(0xFFF65843);
                viewHolder.orderState.setText("待付款");

                break;
            case 1:
                viewHolder.orderState.setTextColor(0xFF3462FF);
                viewHolder.orderState.setText("进行中");

                break;
            case 2:
                viewHolder.orderState.setTextColor(0xFF222222);
                viewHolder.orderState.setText("已完成");

                break;
            case 3:
            case 4:
                viewHolder.orderState.setTextColor(0xFFcccccc);
                viewHolder.orderState.setText("已取消");

                break;

                default:
                    viewHolder.orderState.setTextColor(mContext.getResources().getColor(R.color.order_status));
                    viewHolder.orderState.setText("状态异常");

        }
        // Picks the order icon by orderType. Types with no branch here show no image.
        if(bean.orderType==1) {
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_image);
        }else if(bean.orderType==2){
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_care);
        }else if(bean.orderType==5){
            viewHolder.orderPic.setImageResource(R.drawable.mine_bg_charge_bill);
        }else if(bean.orderType==3){
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_vip);
        }else if(bean.orderType==6){
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_service);
        }else if(bean.orderType==7){
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_box);
        }else if(bean.orderType==9) {
            viewHolder.orderPic.setImageResource(R.drawable.mine_icon_drug_service);
        }else {
            // Clears the image so a recycled row doesn't keep the previous order's icon.
            viewHolder.orderPic.setImageDrawable(null);
        }
        viewHolder.orderContent.setText(bean.description);
        viewHolder.orderTimes.setText("x" + bean.qty);
        // A price of 1999 shows as "19.99", followed by 元/ and the goods unit.
        viewHolder.orderMoney.setText(mDecimalFormat.format(bean.price/100f)+"元/"+bean.goodsUnit);
        viewHolder.orderAmount.setText("共"+bean.qty+"件商品  合计：¥");
        // A needPay of 12345 shows as 123.45 after the ¥ at the end of the amount line.
        viewHolder.orderTotal.setText(mDecimalFormat.format(bean.needPay/100f));
        // A new listener is set on every bind, so a recycled row opens the order it currently
        // shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderInfoDetailActivity.class);
                // Passes the order id under the extra key orderId.
                intent.putExtra("orderId", bean.id);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Looks up the row's views once per inflated row so later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView orderPic;
        TextView orderNo;
        TextView orderState;
        TextView orderContent;
        TextView orderMoney;
        TextView orderTimes;
        TextView orderAmount;
        TextView orderTotal;
        View familyTagText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            orderPic = itemView.findViewById(R.id.order_pic);
            orderNo = itemView.findViewById(R.id.order_no);
            orderState = itemView.findViewById(R.id.order_status);
            orderContent = itemView.findViewById(R.id.order_content);
            orderMoney = itemView.findViewById(R.id.order_money);
            orderTimes = itemView.findViewById(R.id.order_times);
            orderAmount = itemView.findViewById(R.id.order_amount);
            orderTotal = itemView.findViewById(R.id.order_total);
            familyTagText = itemView.findViewById(R.id.familyTagText);

        }
    }


}
