/*
 * Binds each pending-order progress item into a recycler row: patient name, circular avatar, an
 * order-type flag, a sex/age badge, a case line, the order source and a remaining-time label. Each
 * call to convert resets every view it touches, because rows are recycled. The isDisplayTime flag
 * is fixed at construction and decides whether the time label is filled in through calcLeaveTime
 * or hidden.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoProgressResponse;

public class TodoProgressAdapter extends QuickRecyclerAdapter<TodoProgressResponse.TodoProgress>{

    /**
     * Set once in the constructor; when false, the time label stays invisible for every row.
     */
    private boolean isDisplayTime;

    public TodoProgressAdapter(Context context) {
        // The single-argument form shows the remaining-time label.
        this(context, true);
    }

    public TodoProgressAdapter(Context context, boolean isDisplay) {
        super(context, R.layout.hp_item_todo_progress);
        this.isDisplayTime = isDisplay;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, TodoProgressResponse.TodoProgress media, int position) {
        holder.setText(R.id.patient_name, media.patientName);
        ImageView headIv = (ImageView) holder.getView(R.id.patient_pic);
        GlideUtils.loadCircleHead(getContext(), media.patientHeadPic, headIv);
        TextView service_flagTv = (TextView) holder.getView(R.id.tv_service_flag);
        // Only orders of type 1 carry the service flag. Mode 0 and mode 1 each get their own label
        // text, background and text color.
        if (media.orderType == 1) {
            service_flagTv.setVisibility(View.VISIBLE);
            if (media.mode == 0) {
                service_flagTv.setText("指定服务");
                service_flagTv.setBackgroundResource(R.drawable.bg_designated_service);
                service_flagTv.setTextColor(getResources().getColor(R.color.color_FF6B46));
            } else if (media.mode == 1) {
                service_flagTv.setText("接单服务");
                service_flagTv.setBackgroundResource(R.drawable.bg_order_service);
                service_flagTv.setTextColor(getResources().getColor(R.color.color_4BA7F7));
            }
        } else {
            service_flagTv.setVisibility(View.GONE);
        }
        TextView ageTv = (TextView) holder.getView(R.id.patient_age);
        // Sex 1 shows the boy icon and background, sex 2 the girl ones, and any other value clears
        // the icon and uses the unknown background. setBounds is needed because
        // setCompoundDrawables draws nothing for a drawable with empty bounds.
        switch (media.patientSex) {
            case 1:
                Drawable male = ageTv.getResources().getDrawable(R.drawable.boy);
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                ageTv.setCompoundDrawables(male, null, null, null);
                ageTv.setBackgroundResource(R.drawable.boy_bg);
                break;
            case 2:
                Drawable female = ageTv.getResources().getDrawable(R.drawable.girl);
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                ageTv.setCompoundDrawables(female, null, null, null);
                ageTv.setBackgroundResource(R.drawable.girl_bg);
                break;
            default:
                ageTv.setCompoundDrawables(null, null, null, null);
                ageTv.setBackgroundResource(R.drawable.unkonw_bg);
                break;
        }
        ageTv.setText("" + media.patientAge);
        // The badge hides only when the sex is neither 1 nor 2 and the age is 0. An unknown sex
        // with age 5 still shows "5".
        ageTv.setVisibility((media.patientSex == 1 || media.patientSex == 2 || media.patientAge != 0) ? View.VISIBLE : View.GONE);

        // Type-1 orders show the illness description, and other orders show the disease name. Each
        // is prefixed with its own label and hidden when empty.
        if (media.orderType == 1) {
            if (TextUtils.isEmpty(media.illDesc)) {
                holder.setVisibility(R.id.tv_case, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_case, View.VISIBLE);
                holder.setText(R.id.tv_case, "病情描述：" + media.illDesc);
            }
        } else {
            if (TextUtils.isEmpty(media.diseaseName)) {
                holder.setVisibility(R.id.tv_case, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_case, View.VISIBLE);
                holder.setText(R.id.tv_case, "病历：" + media.diseaseName);
            }
        }
        holder.setText(R.id.tv_order_source, "订单来源：" + media.unionName);
        TextView leaveTimeTv = (TextView) holder.getView(R.id.tv_leave_time);
        if (isDisplayTime) {
            leaveTimeTv.setVisibility(View.VISIBLE);
            // A startTime of 0 means timing hasn't started, so a pending-review text is shown
            // instead of a countdown.
            if (media.startTime == 0) {
                leaveTimeTv.setText("待审核");
            } else {
                calcLeaveTime(media, leaveTimeTv);
            }
        } else {
            // INVISIBLE, not GONE, so the row layout keeps the label's space.
            leaveTimeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The times are taken as milliseconds (hence /1000) and duration as whole days. Example:
     * duration 3, elapsed 30 h gives active 108000 s, leave = 259200 − 108000 = 151200, so
     * 151200/86400 shows 1 day. Integer division truncates, and a leave below one hour, including
     * a negative one after expiry, falls to the last branch.
     */
    private void calcLeaveTime(TodoProgressResponse.TodoProgress media, TextView leaveTimeTv) {
        long active = (media.currentTime - media.startTime)/1000;
        long leave = 24*60*60*media.duration - active;
        if (leave >= 24*60*60) {
            leaveTimeTv.setText("剩余: " + leave/(24*60*60) +"天");
        } else if (leave < 24*60*60 && leave >= 60*60) {
            leaveTimeTv.setText("剩余: " + leave/(60*60) +"小时");
        } else {
            leaveTimeTv.setText("剩余: " + "一小时内");
        }
    }
}
