/*
 * Lists the services of a service pack order, one row per DetailListBean, and totals the uses
 * still left across all rows. Both the row text and the total compute remaining uses as times
 * minus completeTimes.
 */
package com.bellalia.servicespack.patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackageOrderDetailResponse;
import com.bellalia.servicespack.doctor.bean.ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean;

public class PatientUnfinishedServiceAdapter extends QuickRecyclerAdapter<ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean> {

    public PatientUnfinishedServiceAdapter(Context context) {
        super(context, R.layout.sp_item_patient_unfinished_service);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DetailListBean item, int position) {
        holder.setText(R.id.name_text,item.serviceName);
        TextView numText = (TextView) holder.getView(R.id.num_text);
        int limit = item.times ;
        int finishedNum = item.completeTimes;
        // The result is not clamped. With times 5 and completeTimes 2 it is 3, and the row text
        // shows both the limit 5 and the 3.
        int unfinishedNum = limit - finishedNum;
        numText.setText(getResources().getString(R.string.sp_unfinished_times_detail, limit, unfinishedNum));
    }

    /**
     * 未完成次数
     */
    public int getUnfinishedCount(){
        int unfinishedCount=0;
        for (int i=0;i<getList().size();i++){
            DetailListBean detailListBean = getList().get(i);
            // Sums the same difference over the whole list: rows (5,2) and (3,3) give 3 plus 0,
            // which is 3. An empty list gives 0.
            unfinishedCount+=detailListBean.times-detailListBean.completeTimes;
        }
        return unfinishedCount;
    }
}
