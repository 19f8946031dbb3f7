/*
 * Binds one doctor row and handles its two interactions: opening the doctor's page and toggling
 * follow state. bindData fills the views, derives the follow state from data.follow and installs
 * both click listeners. A follow click calls follow, which sends a GET request to the follow or
 * unfollow URL; on success it writes the new state into the same item and refreshes the whole
 * adapter, which rebinds the row with the new button and state. mContext is only set in bindData
 * and is read by follow, so bindData must run before any follow click.
 */
package com.bellalia.patientcircle.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

public class MyDoctorItemHolder extends RecyclerView.ViewHolder {
    public ImageView head_img;
    public TextView name_text;
    public TextView job_text;
    public TextView hospital_text;
    public TextView follow_btn;
    public TextView service_text;
    public TextView belong_union_text;
    /**
     * Set on each bind and used by the network call and toasts in follow.
     */
    private Context mContext;

    public MyDoctorItemHolder(View itemView) {
        super(itemView);
        head_img = itemView.findViewById(R.id.head_img);
        name_text = itemView.findViewById(R.id.name_text);
        job_text = itemView.findViewById(R.id.job_text);
        hospital_text = itemView.findViewById(R.id.hospital_text);
        follow_btn = itemView.findViewById(R.id.follow_btn);
        service_text = itemView.findViewById(R.id.service_text);
        belong_union_text = itemView.findViewById(R.id.belong_union_text);
    }

    public void bindData(Context context, DoctorInfoItem data, BaseRecyclerAdapter adapter){
        this.mContext = context;

        GlideUtils.loadCircleHead(context, data.headPicFileName, head_img);
        name_text.setText(data.name);
        job_text.setText(data.title);
        // Department and hospital are joined through the union_doctor_middle_style format string.
        hospital_text.setText(CommonUtils.jointSomeString(
                context.getResources().getString(R.string.union_doctor_middle_style),
                data.departments, data.hospital));
        //标签
        service_text.setText(TextUtils.isEmpty(data.label)?"":data.label);
        belong_union_text.setText(!TextUtils.isEmpty(data.unionName) ? data.unionName : "");

        // Only the string "1" counts as followed; null, "2" or any other value shows the follow
        // button.
        boolean isAttention = "1".equals(data.follow);
        // A followed doctor shows the unfollow drawable and an unfollowed one the follow drawable.
        follow_btn.setBackground(isAttention ? context.getResources().getDrawable(R.drawable.union_unfollow_btn) : context.getResources().getDrawable(R.drawable.union_follow_btn));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a unionId the row opens the general doctor page by doctor id; with one
                // it opens the union doctor page with both the union and doctor ids.
                if (TextUtils.isEmpty(data.unionId)) {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(data.id).start(context);
                } else {
                    UnionPaths.ActivityPatientUnionDoctor.create().setUnionId(data.unionId).setDoctorId(data.id).start(context);
                }
            }
        });

        follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action;
                String url;
                // isAttention is fixed at bind time; because a successful request rebinds the row,
                // the next click sees the updated state.
                if (isAttention) {
                    action = "cancel";
                    url = UnionConstants.PATIENT_UN_ATTENTION;
                } else {
                    action = "follow";
                    url = UnionConstants.PATIENT_ATTENTION;
                }
                follow(data, action, adapter, url);
            }
        });
    }

    //关注 取消关注请求
    private void follow(DoctorInfoItem data, String action, BaseRecyclerAdapter adapter, String url) {
        // The request carries only the unionId as its parameter, not the doctor id.
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET")
                .putParam("unionId", data.unionId).setUrl(url);
        DcNet.with(mContext).doAsynRequest(builder, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String message, ResponseBean<Boolean> response) {
                // Only resultCode 1 counts as success; any other code is passed on to onFailure
                // with the server's result message.
                if(response.resultCode == 1){
                    // "follow" stores "1" and "cancel" stores "2", which the check in bindData
                    // reads as not followed.
                    data.follow = action.equals("follow") ? "1" : "2";
                    // Refreshes every row so this one is rebound with the new button drawable and
                    // a listener built on the new state.
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast(mContext, String.format(mContext.getResources().getString(R.string.union_success_tip_str), action.equals("follow") ? mContext.getResources().getString(R.string.union_add_attention_str) : mContext.getResources().getString(R.string.union_cancel_attention_str)));
                } else {
                    onFailure(response.resultCode, response.resultMsg, message, response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String message, ResponseBean<Boolean> response) {
                // An empty error message falls back to the generic failure template filled with
                // the add or cancel wording; otherwise the server's message is shown.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(errorMsg) ?
                        String.format(mContext.getResources().getString(R.string.union_failed_tip_str), action.equals("follow") ? mContext.getResources().getString(R.string.union_add_attention_str) : mContext.getResources().getString(R.string.union_cancel_attention_str))
                        : errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
