/*
 * Shows the details of a live-room number found by the code check and activates that number for a
 * group. It reads the group id, code and meeting number from its intent. getInfo fetches and fills
 * the detail rows only when the meeting number is non-empty, while the activate button always
 * posts the group id and code. A successful activation returns RESULT_OK to the launching screen
 * and closes this one. Both requests share the base activity's progress dialog, which is shown
 * before each call and dismissed in each callback.
 */
package com.bellalia.meet.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.LiveRoomDetailInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * 新开通直播间信息
 */

public class NewLiveRoomDetailActivity extends BellaLiaBaseActivity {
    private TextView nameTextView;
    private TextView givenTimeTextView;
    private TextView givenNameTextView;
    private TextView affiliatedEnterpriseTextView;
    private ImageView dividerImageView;
    private TextView descTitleTextView;
    private TextView descContentTextView;
    private TextView activateLiveRoomTextView;
    private String imGroupId;
    /**
     * The verification code accepted by the previous screen. It is sent again as an activation
     * parameter and is not used for the info lookup.
     */
    private String code;
    private String meetingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live_room_detail);
        imGroupId = getIntent().getStringExtra("imGroupId");
        code = getIntent().getStringExtra("code");
        meetingNumber = getIntent().getStringExtra("meetingNumber");
        // The views must be bound before getInfo runs, because its callback writes into them.
        initView();
        // Without a meeting number no info request is made and the rows keep their layout state,
        // but activation still works from the group id and code.
        if(!TextUtils.isEmpty(meetingNumber)){
            getInfo();
        }
    }

    private void initView() {
        getViewById(R.id.back_button).setOnClickListener(v -> finish());
        nameTextView = findViewById(R.id.name_text_view);
        givenTimeTextView = findViewById(R.id.given_time_text_view);
        givenNameTextView = findViewById(R.id.given_name_text_view);
        affiliatedEnterpriseTextView = findViewById(R.id.affiliated_enterprise_text_view);
        dividerImageView = findViewById(R.id.divider_image_view);
        descTitleTextView = findViewById(R.id.desc_title_text_view);
        descContentTextView = findViewById(R.id.desc_content_text_view);
        activateLiveRoomTextView = findViewById(R.id.new_live_room_text_view);
        activateLiveRoomTextView.setOnClickListener(v -> activate());
    }

    private void getInfo() {
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/number/info/"+meetingNumber);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<LiveRoomDetailInfo>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<LiveRoomDetailInfo> response) {
                dismissDialog();
                // Only resultCode 1 with a data body fills the screen. Anything else shows a toast
                // with resultMsg, or a fixed network error text when the response is null.
                if(response != null && response.resultCode == 1 && response.data != null){
                    LiveRoomDetailInfo info = response.data;
                    nameTextView.setText(info.meetingNumberName);
                    // The monthly minutes row is always shown on success, with limitMinutes placed
                    // between a fixed label and a minutes suffix.
                    givenTimeTextView.setVisibility(View.VISIBLE);
                    givenTimeTextView.setText("赠送人每月赠送时长："+info.limitMinutes+"分钟");
                    // Optional rows are made visible only when their field is non-empty, and
                    // nothing here hides them again. The phone is added in full-width brackets
                    // only when present, so name A with phone 123 gives 赠送人：A（123）.
                    if(!TextUtils.isEmpty(info.creatorName)){
                        givenNameTextView.setVisibility(View.VISIBLE);
                        String content = "赠送人：" + info.creatorName;
                        if(!TextUtils.isEmpty(info.creatorPhone)){
                            content += "（"+info.creatorPhone+"）";
                        }
                        givenNameTextView.setText(content);
                    }
                    if(!TextUtils.isEmpty(info.creatorOrgName)){
                        affiliatedEnterpriseTextView.setVisibility(View.VISIBLE);
                        affiliatedEnterpriseTextView.setText("所属企业："+info.creatorOrgName);
                    }
                    if(!TextUtils.isEmpty(info.desc)){
                        descTitleTextView.setVisibility(View.VISIBLE);
                        descContentTextView.setVisibility(View.VISIBLE);
                        descContentTextView.setText(info.desc);
                    }
                    // The divider separates the giver rows from the description, so both sides
                    // must be visible: a giver or enterprise row, and the description. With the
                    // enterprise set but an empty description it is GONE. With both the creator
                    // and the description set it is VISIBLE. The check reads current visibility,
                    // so a row that the layout already shows also counts.
                    if((givenNameTextView.getVisibility() == View.VISIBLE || affiliatedEnterpriseTextView.getVisibility() == View.VISIBLE)
                        && descContentTextView.getVisibility() == View.VISIBLE){
                        dividerImageView.setVisibility(View.VISIBLE);
                    }else {
                        dividerImageView.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtil.show(NewLiveRoomDetailActivity.this, response==null ? "网络异常" : response.resultMsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String tag, String msg, ResponseBean<LiveRoomDetailInfo> errorResponse) {
                dismissDialog();
                ToastUtil.show(NewLiveRoomDetailActivity.this, errorResponse != null ? errorResponse.resultMsg : tag);
            }
        });
    }

    /**
     * POSTs imGroupId and code. On resultCode 1 it sets RESULT_OK before finishing, so
     * NewLiveRoomActivity, which started this screen with request 4096, closes as well. Any other
     * reply keeps the screen open with a toast, so the user can try again.
     */
    private void activate() {
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .putParam("imGroupId",imGroupId)
                .putParam("code",code)
                .setUrl("/im-live/number/activate");
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<String> response) {
                dismissDialog();
                if(response != null && response.resultCode == 1){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.show(NewLiveRoomDetailActivity.this, response==null ? "网络异常" : response.resultMsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String tag, String msg, ResponseBean<String> errorResponse) {
                dismissDialog();
                // Shows the server's resultMsg when an error body exists, and otherwise the tag.
                ToastUtil.show(NewLiveRoomDetailActivity.this, errorResponse != null ? errorResponse.resultMsg : tag);
            }
        });
    }
}
