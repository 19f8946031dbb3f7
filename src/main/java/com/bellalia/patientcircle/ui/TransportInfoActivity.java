/*
 * Shows the courier company and tracking number for one drug order. start passes the order id as
 * an extra. onCreate binds the views, reads that id and requests the logistics list. The first
 * record is kept and fillData writes it into the views. The look label then opens a web page for
 * the tracking number.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.TransportInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流信息
 */

public class TransportInfoActivity extends  BaseActivity{
    public static final String KEY_DRUG_ORDER_ID = "key_drug_order_id";
    private String drugOrderId;
    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.transport_name)
    TextView mTransportName;
    @BindView(R.id.transport_num)
    TextView mTransportNum;
    @BindView(R.id.transport_look)
    TextView mTransportLook;
    private TransportInfoResponse.TransportInfo transportInfo;
    @BindView(R.id.transport_pic)
    ImageView mTransportPic;

    /**
     * Callers must supply the order id here, since initData reads it only from this extra.
     */
    public static void start(Activity activity,String drugOrderId){
        Intent intent =  new Intent(activity,TransportInfoActivity.class);
        intent.putExtra(KEY_DRUG_ORDER_ID,drugOrderId);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transport_info);
        // Binding must happen before requestTransportInfo, because its callback writes to the
        // bound views.
        ButterKnife.bind(this);
        initData();
        requestTransportInfo();
    }

    private void initData() {
        drugOrderId = getIntent().getStringExtra(KEY_DRUG_ORDER_ID);
    }

    /**
     * 请求物流信息
     */
    public void requestTransportInfo(){
        showDilog();
        Map<String, Object> params = new HashMap<>();
        params.put("drugOrderId", drugOrderId);
        // Sends the order id as a GET parameter. The progress dialog is dismissed on both success
        // and failure.
        QuiclyHttpUtils.createMap(params).get().request(Constants.GET_POST_LIST_BY_DRUGORDERID, TransportInfoResponse.class, new QuiclyHttpUtils.Callback<TransportInfoResponse>() {
            @Override
            public void call(boolean success, TransportInfoResponse response, String msg) {
                dismissDialog();
                if (success) {
                    //解析返回数据
                    if (response.data != null && !response.data.isEmpty()) {
                        // Only the first record is used. An empty or null list leaves
                        // transportInfo null, so fillData changes nothing.
                        transportInfo = response.data.get(0);
                    }
                    fillData();
                } else {
                    // On failure, the toast shows the response's result message.
                    ToastUtil.showToast(TransportInfoActivity.this, response.getResultMsg());
                }
            }
        });
    }

    /**
     * 回显物流信息
     */
    private void fillData() {
        // A missing company or number shows the placeholder "暂无". The look label stays visible
        // only when a tracking number exists.
        if (transportInfo!=null){
            if (TextUtils.isEmpty(transportInfo.postCompany))
                mTransportName.setText("暂无");
            else
                mTransportName.setText(transportInfo.postCompany);
            if (TextUtils.isEmpty(transportInfo.postNumber)) {
                mTransportNum.setText("暂无");
                mTransportLook.setVisibility(View.GONE);
            }else {
                mTransportNum.setText(transportInfo.postNumber);
                mTransportLook.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.back_btn, R.id.transport_look})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.transport_look:
                // Repeats the null and empty checks because the label can be tapped before data
                // arrives.
                if (transportInfo!=null&&!TextUtils.isEmpty(transportInfo.postNumber)){
                    Intent intent1 = new Intent(getApplicationContext(),WebActivity.class);
                    // The tracking number is appended to a query URL, and the page opens in
                    // WebActivity.
                    intent1.putExtra("url", "http://m.kuaidi100.com/result.jsp?nu=" +
                            transportInfo.postNumber);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }
}
