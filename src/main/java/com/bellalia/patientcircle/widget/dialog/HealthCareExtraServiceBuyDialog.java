/*
 * A bottom-anchored dialog that offers paid extra service packs for a doctor and hands the user's
 * choice to a caller-supplied listener. The caller sets that listener, then calls
 * showExtServiceBuyDialog. The dialog shows itself only after the request succeeds, so a failed
 * request never displays it. The callback fills the doctor header and shows either a pack list or
 * a no-data message. It then wires the button to dismiss and forward the click to
 * continueListener, attaching the selected pack as the view's tag when packs exist.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HealthCareExtServiceAdapter;
import com.bellalia.patientcircle.http.bean.ExtServiceRecommendResponse;

public class HealthCareExtraServiceBuyDialog extends Dialog {
    private final String TAG = HealthCareExtraServiceBuyDialog.class.getSimpleName();
    /**
     * Used for image loading, the dp-to-pixel conversion of the item spacing, and the adapter.
     */
    private Context context;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_depart;
    private TextView tv_hospital;
    private Button btn_continue;
    private TextView tv_nodata; // 无推荐数据

    private View layout_service;
    private RecyclerView recycler_service;
    private HealthCareExtServiceAdapter extServiceAdapter;

    private String myDepartment;
    /**
     * Receives the clicked button after the dialog closes; while it is null, the button only
     * dismisses.
     */
    private View.OnClickListener continueListener;

    public HealthCareExtraServiceBuyDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_bottom_pop_extra_service_buy);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_depart = (TextView) findViewById(R.id.tv_depart);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setVisibility(View.GONE);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setVisibility(View.GONE);

        // Unlike the header and button, this section is not hidden here; the callback decides
        // whether it shows.
        layout_service = findViewById(R.id.layout_ext_service);

        recycler_service = (RecyclerView) findViewById(R.id.rv_extra_service);
        recycler_service.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_service.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Each item gets a 10dp gap below it, converted to pixels for the current screen
                // density.
                outRect.set(0, 0, 0, DensityUtil.dip2px(context, 10));
            }
        });
        extServiceAdapter = new HealthCareExtServiceAdapter(context);
        recycler_service.setAdapter(extServiceAdapter);
        // A tap only records the selected position in the adapter; the pay button reads that
        // position later.
        extServiceAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (extServiceAdapter != null) {
                    extServiceAdapter.setSelectPosition(position);
                }
            }
        });
    }

    /**
     * Entry point for callers; it does not call show() directly, because display depends on the
     * request succeeding.
     */
    public void showExtServiceBuyDialog(String unionId, String doctorId) {
        requestServiceInfo(unionId, doctorId);
    }

    /**
     * 请求推荐项
     */
    public void requestServiceInfo(String unionId, String doctorId) {
        // 封装成一个集合
        QuiclyHttpUtils.createMap().get().put("doctorId", doctorId)
                .put("unionId", unionId).put("packType", "2")
                .request("/pack/getExtPacks", ExtServiceRecommendResponse.class, new QuiclyHttpUtils.Callback<ExtServiceRecommendResponse>() {
                    @Override
                    public void call(boolean success, ExtServiceRecommendResponse dcResponse, String msg) {
                        if (dcResponse.isSuccess() && dcResponse.data != null) {
                            // show() comes before any view access, because the first show runs
                            // onCreate, which binds the views the code below writes to.
                            HealthCareExtraServiceBuyDialog.this.show();
                            ExtServiceRecommendResponse.Data responseData = dcResponse.data;
                            if (responseData.doctor != null) {
                                tv_name.setText(responseData.doctor.name);
                                myDepartment = responseData.doctor.department;
                                tv_depart.setText(myDepartment);
                                // Title and hospital share one line joined by " / ", while the
                                // department gets its own line.
                                tv_hospital.setText(responseData.doctor.title + " / " + responseData.doctor.hospitalName);
                                GlideUtils.loadCircleHead(context, responseData.doctor.headPic, img_head);
                            }
                            btn_continue.setVisibility(View.VISIBLE);
                            // With no packs, the section is hidden, the no-data text appears, and
                            // the button forwards the click without any tag.
                            if (MiscUitl.isEmpty(responseData.extPacks)) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                layout_service.setVisibility(View.GONE);
                                btn_continue.setText("立即查看");
                                btn_continue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                        if (continueListener != null) {
                                            continueListener.onClick(view);
                                        }
                                    }
                                });

                            } else {
                                layout_service.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                                extServiceAdapter.setList(responseData.extPacks);
                                // Pay-now label.
                                btn_continue.setText("立即支付");
                                btn_continue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                        if (continueListener != null) {
                                            // The selected pack is looked up by the adapter's
                                            // recorded position and attached as the view's tag.
                                            // The listener reads the choice through view.getTag().
                                            int position = extServiceAdapter.getSelectPosition();
                                            view.setTag(extServiceAdapter.getList().get(position));
                                            continueListener.onClick(view);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    public View.OnClickListener getContinueListener() {
        return continueListener;
    }

    /**
     * Must be set before the button is tapped for the choice to reach the caller.
     */
    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }
}
