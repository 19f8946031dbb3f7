/*
 * Shows a purchase screen for a consultation service, in one of two modes chosen from the launch
 * extras. With a doctor id it loads the doctor's profile and that doctor's service pack, and the
 * pack response can replace the union id. Without a doctor id it loads the union's own profile and
 * the union's pack setting instead. Every request writes into the same header views, and a price
 * response reveals the price row only when the service is open or enabled. The buy button passes
 * whatever doctor and union ids are current at tap time on to the patient chooser.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.http.bean.DoctorBaseInfoResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackResponse;
import com.bellalia.patientcircle.http.bean.UnionListItem;
import com.bellalia.patientcircle.utils.CustomOnClickListener;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.HashMap;

/**
 * 图文咨询 服务购买页面
 */
@Deprecated
@Route(path = "/activitypictext_1049939032/activity/picTextActivity")
public class PicTextActivity extends BaseActivity {
    private static final String TAG = "ConsultServiceActivity";
    private TextView tv_title;
    private TextView doctor_online_company;
    private ImageView friend_personal_data_avatar;
    private TextView friend_personal_data_position;
    private TextView personal_data_name;
    private TextView serviceProvider, priceText;
    private ImageView health_img;
    private TextView health_text;
    /**
     * The arrow is hidden in union-only mode, where the header opens nothing; the price row starts
     * hidden and only a successful price response shows it.
     */
    private View arrowImage, mPriceNextView;


    /**
     * Both ids come from the launch extras, and an empty mDoctorId selects union-only mode.
     */
    private String mDoctorId;
    /**
     * requestServiceInfo can overwrite this with the union named in the pack response, so the
     * header click and the buy button use that union rather than the one in the extras.
     */
    private String mUnionId;
    private TextView buy_txt;
    /**
     * Holds the last price received, in hundredths of the currency unit, and stays 0 until a price
     * response arrives.
     */
    private int priceInt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because the request callbacks write into those views.
        setContentView(R.layout.consult_service_layout);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        friend_personal_data_avatar = (ImageView) getViewById(R.id.friend_personal_data_avatar);
        personal_data_name = (TextView) getViewById(R.id.personal_data_name);
        friend_personal_data_position = (TextView) getViewById(R.id.friend_personal_data_position);
        doctor_online_company = (TextView) getViewById(R.id.doctor_online_company);
        serviceProvider = (TextView) findViewById(R.id.service_provider);
        arrowImage = findViewById(R.id.arrow_image);
        mPriceNextView = getViewById(R.id.vBottom);
        priceText = (TextView) findViewById(R.id.price);
        buy_txt = (TextView) findViewById(R.id.buy_txt);

        // The price row stays hidden until a price response marks the service open or enabled.
        mPriceNextView.setVisibility(View.GONE);

        health_img = (ImageView) findViewById(R.id.health_img);
        health_text = (TextView) findViewById(R.id.health_text);
        health_img.setImageResource(R.drawable.serve_icon_book);
        health_text.setText("图文咨询");
    }

    private void initData() {
        tv_title.setText("图文咨询");
        // The route proxy reads the extras, and either id may be absent.
        PatientCirclePaths.ActivityPicText target = PatientCirclePaths.ActivityPicText.with(getIntent().getExtras());
        mUnionId = target.getUnionId();
        mDoctorId = target.getDoctorId();
        // With no doctor, the header shows the union itself and the union's price setting is
        // requested; otherwise the doctor's profile and pack are loaded. In both branches the two
        // requests run concurrently with no ordering between them.
        if (TextUtils.isEmpty(mDoctorId)) {
            arrowImage.setVisibility(View.GONE);
            requestUnionInfo();
            requestServicePrice();
        } else {
            requestDoctorInfo();
            requestServiceInfo();
        }
    }

    private void initEvent() {
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.rl_doctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored in union-only mode, which matches the hidden arrow.
                if (!TextUtils.isEmpty(mDoctorId)) {
                    UnionPaths.ActivityPatientUnionDoctor.create()
                            .setDoctorId(mDoctorId)
                            .setUnionId(mUnionId)
                            .start(PicTextActivity.this);
                }
            }
        });
        buy_txt.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The pack id is sent empty and the source and order types are fixed values. In
                // union-only mode the doctor id passed here is whatever the extras held, which may
                // be empty.
                PatientCirclePaths.ActivityChoosePatientV2.create()
                        .setKey_doctor_id(mDoctorId)
                        .setKey_union_id(mUnionId)
                        .setKey_pack_id("")
                        .setKey_source_type("5")
                        .setKey_order_type(1)
                        .start(PicTextActivity.this);
            }
        });
    }

    private void requestDoctorInfo() {
        // requestServiceInfo shows and dismisses the same mDialog, so the first callback to finish
        // closes the dialog for both.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .put("doctorId", mDoctorId)
                .request(UrlConstants.GET_DOCTOR_INTRO, DoctorBaseInfoResponse.class, new QuiclyHttpUtils.Callback<DoctorBaseInfoResponse>() {
                    @Override
                    public void call(boolean success, DoctorBaseInfoResponse response, String message) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // On failure or missing data the header keeps its layout defaults.
                        if (response.isSuccess() && response.getData() != null) {
                            DoctorBaseInfoResponse.DoctorBaseData ddbr = response.getData();
                            String url = ddbr.getHeadPicFileName();
                            GlideUtils.loadCircleHead(PicTextActivity.this, url, friend_personal_data_avatar);
                            String state = ddbr.getHospital();
                            String departments = ddbr.getDepartments();
                            String str3, str4;
                            // For example, departments "Cardiology" with hospital "City Hospital"
                            // gives "Cardiology / City Hospital"; an empty hospital leaves just
                            // "Cardiology".
                            if (!TextUtils.isEmpty(state)) {
                                str3 = departments + " / " + state;
                                str4 = str3;
                            } else {
                                str4 = departments;
                            }
                            personal_data_name.setText(ddbr.getName());
                            friend_personal_data_position.setText(ddbr.getTitle());
                            doctor_online_company.setText(str4);
                        }
                    }
                });
    }

    private void requestServiceInfo() {
        ProgressDialogUtil.show(mDialog);
        String url;
        HashMap<String, String> params = new HashMap<>();
        // Without a union id, the doctor's union pack endpoint is queried by doctor id alone. With
        // one, the general pack endpoint is queried by doctor, union and pack type "1".
        if (TextUtils.isEmpty(mUnionId)) {
            params.put("doctorId", mDoctorId);
            url = "pack/union/getDoctorUnionPack";
        } else {
            params.put("doctorId", mDoctorId);
            params.put("unionId", mUnionId);
            params.put("packType", "1");
            url = "pack/getPack";
        }
        QuiclyHttpUtils.createMap(params)
                .get()
                .request(url, ServicesPackResponse.class, new QuiclyHttpUtils.Callback<ServicesPackResponse>() {
                    @Override
                    public void call(boolean success, ServicesPackResponse response, String message) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (response.isSuccess() && response.data != null) {
                            // Prices are sent in hundredths and shown with integer division. For
                            // example, "2500" shows "¥25" and "1999" shows "¥19".
                            if (response.data.open) {
                                mPriceNextView.setVisibility(View.VISIBLE);
                                priceInt = CommonUtils.parseInt(response.data.price);
                                priceText.setText("¥" + priceInt / 100);
                            }
                            // This runs whether or not the service is open, so the union from the
                            // response replaces the one from the extras.
                            mUnionId = response.data.unionId;
                            String unionName = response.data.unionName;
                            serviceProvider.setVisibility(View.VISIBLE);
                            // The union name is formatted into a string resource and parsed as
                            // HTML before display.
                            serviceProvider.setText(Html.fromHtml(getString(R.string.service_provider, unionName)));
                        }
                    }
                });
    }

    private void requestUnionInfo() {
        // The union id from the extras is appended as the last path segment, and no progress
        // dialog is shown for this request.
        String url = "doctor-union/unions/simpleUnion/" + mUnionId;
        RequestBean.Builder requestBuilder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url);
        DcNet.with(this)
                .doAsynRequest(requestBuilder, new NormalResponseCallback<UnionListItem>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int errCode, String errStr, String path,  ResponseBean<UnionListItem> url) {

                    }

                    @Override
                    public void onSuccessful(String message, UnionListItem response) {
                        // The union's logo, name and column name fill the doctor header fields,
                        // and the position line is cleared because a union has no title.
                        GlideUtils.loadCircleHead(PicTextActivity.this, response.logoUrl, friend_personal_data_avatar);
                        personal_data_name.setText(response.name);
                        friend_personal_data_position.setText("");
                        doctor_online_company.setText(response.columnName);
                    }
                });
    }

    private void requestServicePrice() {
        String url = "pack/union/getPackSetting/";
        RequestParams.Builder params = RequestParams.builder();
        params.putParam("unionId", mUnionId);
        params.putParam("packType","1");
        RequestBean.Builder requestBuilder = RequestBean.builder()
                .setMethod("GET")
                .setParams(params)
                .setUrl(url);
        DcNet.with(this)
                .doAsynRequest(requestBuilder, new NormalResponseCallback<UnionServiceInfo>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int errCode, String errStr, String path,  ResponseBean<UnionServiceInfo> url) {

                    }

                    @Override
                    public void onSuccessful(String message, UnionServiceInfo response) {
                        // When enabled, the region's maximum is shown as the price with the same
                        // hundredths division. For example, a max of 5000 shows "¥50".
                        if (response.isEnable()) {
                            mPriceNextView.setVisibility(View.VISIBLE);
                            priceInt = response.getRegion().getMax();
                            priceText.setText("¥" + priceInt / 100);
                        }

                    }
                });
    }
}
