/*
 * Shows each order detail line with its total and remaining count and a status badge whose colour
 * and text follow its type and completion. Taps on the badge reach the listener only when the
 * badge offers an action. getUnfinishedCount sums the remaining counts over all lines.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean;

public class UnfinishedServiceAdapter extends QuickRecyclerAdapter<DetailListBean> {

    private UnfinishedServiceItemListener unfinishedServiceItemListener;

    public UnfinishedServiceAdapter(Context context) {
        super(context, R.layout.sp_item_unfinished_service);
    }

    public void setUnfinishedServiceItemListener(UnfinishedServiceItemListener unfinishedServiceItemListener) {
        this.unfinishedServiceItemListener = unfinishedServiceItemListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final DetailListBean item, int position) {
        holder.setText(R.id.name_text, item.serviceName);
        TextView tvNum = (TextView) holder.getView(R.id.num_text);
        // Remaining count is times minus completeTimes: 5 and 2 give 3.
        int unfinishCount = item.times - item.completeTimes;
        tvNum.setText(Html.fromHtml(getResources().getString(R.string.sp_unfinished_times, item.times, unfinishCount)));
        TextView tvStatus = (TextView) holder.getView(R.id.status_text);

        // Type 2 lines always get the blue badge with their own label, whatever their completion
        // flag.
        if (item.serviceType == 2) {
            tvStatus.setBackgroundResource(R.drawable.sp_bg_blue_transparent);
            tvStatus.setText("确认单");
            tvStatus.setTextColor(Color.parseColor("#4BA7F7"));
        } else {
            // Other lines show the grey done badge when complete is 1, and the blue complete-once
            // badge otherwise.
            if (item.complete == 1) {
                tvStatus.setBackgroundResource(R.drawable.sp_bg_gray_transparent);
                tvStatus.setText("已完成");
                tvStatus.setTextColor(Color.parseColor("#999999"));
            } else {
                tvStatus.setBackgroundResource(R.drawable.sp_bg_blue_transparent);
                tvStatus.setText("完成1次");
                tvStatus.setTextColor(Color.parseColor("#4BA7F7"));
            }
        }
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches the badge: only a completed line of a type other than 2 ignores the tap.
                if (item.complete != 1 || item.serviceType == 2) {
                    if (unfinishedServiceItemListener != null) {
                        unfinishedServiceItemListener.onOperation(item);
                    }
                }
            }
        });
    }

    public interface UnfinishedServiceItemListener {
        void onOperation(DetailListBean detailListBean);
    }

    /**
     * Adds times minus completeTimes for every line as is, with no clamping at zero.
     */
    public int getUnfinishedCount() {
        int unFinishNum = 0;
        for (int i = 0; i < getList().size(); i++) {
            DetailListBean detailListBean = getList().get(i);
            int unFinishCount = detailListBean.times - detailListBean.completeTimes;// 未完成次数
            unFinishNum += unFinishCount;
        }
        return unFinishNum;
    }


}
