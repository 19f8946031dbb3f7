/*
 * Shows the uploaded material for one care item and, when allowed, lets the user delete it.
 * onCreate reads the item id and delete flag from the launch Intent and builds the views. It then
 * fetches the material with a GET request, keyed by that id. The result is kept in data and
 * rendered by fillData: uploaded images, remark, record time and example pictures. Deleting goes
 * through a confirm dialog and a POST request. A successful delete broadcasts a SaveLifeScaleEvent
 * on the default EventBus.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.SamplePicAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.UploadDataPicAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.MaterialItemVO;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activityuploaddatadetail_994081077/activity/UploadDataDetailActivity")
public class UploadDataDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launches the screen with the two extras onCreate reads back. canDel decides whether the
     * delete bar and its tip are shown.
     */
    public static void start(Context context, String careItemId, boolean canDel) {
        Intent intent = new Intent(context, UploadDataDetailActivity.class);
        intent.putExtra("careItemId", careItemId);
        intent.putExtra("canDel", canDel);
        context.startActivity(intent);
    }

    /**
     * Read once in onCreate; a missing extra defaults to false, so the delete controls stay
     * hidden.
     */
    private boolean canDel;
    private String careItemId;
    /**
     * Last successful response of requestDataInfo; null until it arrives, and fillData does
     * nothing while it is null.
     */
    private MaterialItemVO data;
    private TextView noDataLayout;
    private LinearLayout dataLayout;
    private UploadDataPicAdapter picAdapter;
    private ConstraintLayout sampleLayout;
    private FrameLayout remarkLayout;
    private RecyclerView sampleRv;
    private RecyclerView dataRv;
    protected TextView tvTitle;
    private TextView tvAttention;
    protected TextView tvSelectTime;
    protected TextView etRemark;
    private RelativeLayout delLayout;
    private TextView dataTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_upload_data_detail);
        // Both extras must be read before initView, because initView uses canDel to set the delete
        // bar's visibility.
        careItemId = getIntent().getStringExtra("careItemId");
        canDel = getIntent().getBooleanExtra("canDel", false);
        initView();
        // The request starts only after initView, since its callback writes into the views found
        // there.
        requestDataInfo();
    }

    private void initView() {
        tvTitle = findViewById(R.id.title);
        dataTitle = findViewById(R.id.tv_title);
        TextView rightTitle = findViewById(R.id.right_title);
        rightTitle.setOnClickListener(this);
        rightTitle.setText("提交");
        // The header's right action gets a listener and text but stays hidden on this read-only
        // screen.
        rightTitle.setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        dataLayout = findViewById(R.id.ll_data);
        noDataLayout = findViewById(R.id.tv_empty);
        remarkLayout = findViewById(R.id.fl_remark);
        delLayout = findViewById(R.id.bottom);
        delLayout.setOnClickListener(this);
        TextView tip = findViewById(R.id.tip);

        if (canDel) {
            tip.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
            delLayout.setVisibility(View.GONE);
        }
        sampleLayout = findViewById(R.id.sample_layout);
        sampleRv = findViewById(R.id.rv_sample_pic);
        sampleRv.setNestedScrollingEnabled(false);
        // Example pictures use a 3-column grid and uploaded pictures a 4-column grid. Nested
        // scrolling is off on both lists so they scroll with the enclosing page.
        sampleRv.setLayoutManager(new GridLayoutManager(this, 3));
        tvAttention = findViewById(R.id.tv_attention);
        dataRv = findViewById(R.id.rv_data);
        dataRv.setNestedScrollingEnabled(false);
        dataRv.setLayoutManager(new GridLayoutManager(this, 4));
        picAdapter = new UploadDataPicAdapter(this);
        picAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Opens the full-screen viewer at the tapped index, passing the adapter's whole
                // current list so the user can swipe through every uploaded image.
                Intent intent = new Intent(UploadDataDetailActivity.this, MultiImageViewerActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("imageUrls", (ArrayList) picAdapter.getList());
                startActivity(intent);
            }
        });
        dataRv.setAdapter(picAdapter);
        tvSelectTime = findViewById(R.id.tv_select_time);
        etRemark = findViewById(R.id.tv_remark);
    }

    /**
     * Shows the progress dialog before the request. onFinish closes it after super.onFinish(), and
     * onFailure only shows the server message as a toast. data and the views stay as they were on
     * failure.
     */
    public void requestDataInfo() {
        showDilog();
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder()
                                .setMethod("GET")
                                .setUrl("/careplan/m/material/getMaterialByCareItemId")
                                .putParam("careItemId", careItemId)

                        , new NormalResponseCallback<MaterialItemVO>() {
                            @Override
                            public void onSuccessful(String msg, MaterialItemVO result) {
                                data = result;
                                fillData();
                            }

                            @Override
                            public void onFailure(int code, String msg, String detail, ResponseBean<MaterialItemVO> responseBean) {
                                ToastUtil.showToast(UploadDataDetailActivity.this, msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });
    }

    /**
     * Renders data into the views. The page title and the in-content title both show data.title.
     */
    private void fillData() {
        if (data != null) {
            tvTitle.setText(data.title);
            dataTitle.setText(data.title);
            // The attention text is only set when noteRemark is non-empty; otherwise the view
            // keeps its layout text.
            if (!TextUtils.isEmpty(data.noteRemark)) {
                tvAttention.setText("注意事项:" + data.noteRemark);
            }
            MaterialItemVO.MaterialProcessResult processResult = data.processResult;
            // No processResult means nothing was uploaded yet: the empty-state view is shown, and
            // the data block and remark box are hidden.
            if (processResult == null) {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                remarkLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                List<String> imageList = processResult.imageList;
                // An empty or missing image list leaves the adapter's current contents untouched
                // rather than clearing it.
                if (!MiscUitl.isEmpty(imageList)) {
                    picAdapter.setList(imageList);
                }
                // The remark box is shown only when there is remark text, so a blank remark leaves
                // no empty frame.
                if (!TextUtils.isEmpty(processResult.remark)) {
                    remarkLayout.setVisibility(View.VISIBLE);
                    etRemark.setText(processResult.remark);
                } else {
                    remarkLayout.setVisibility(View.GONE);
                }
                // recordTime is turned into display text by TimeUtils.s_long_2_str and always
                // written, whether or not images or a remark exist.
                String s = TimeUtils.s_long_2_str(processResult.recordTime);
                tvSelectTime.setText(s);
            }

            List<String> imageExamples = data.imageExamples;
            // Example pictures are optional: with none, the whole sample section is hidden.
            // Otherwise a new SamplePicAdapter is attached each time fillData runs.
            if (MiscUitl.isEmpty(imageExamples)) {
                sampleLayout.setVisibility(View.GONE);
            } else {
                sampleLayout.setVisibility(View.VISIBLE);
                SamplePicAdapter adapter = new SamplePicAdapter(this);
                sampleRv.setAdapter(adapter);
                adapter.setList(imageExamples);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. R.id.bottom is the delete bar registered in initView,
        // which is only visible when canDel is true.
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.bottom) {
            showDelCareItemDialog();
        }
    }

    /**
     * Asks for confirmation before deleting. The negative action only closes the dialog, while the
     * positive one closes it and then sends the delete request.
     */
    private void showDelCareItemDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestDeleteCheckItem();

            }
        });
        builder.setMessage("确认删除该上传资料吗?删除后无需填写该内容")
                .setPositive("确定")
                .setNegative("取消")
                .create().show();
    }

    /**
     * POSTs the removal for the same careItemId used to load the page, with the same
     * progress-dialog handling as requestDataInfo.
     */
    private void requestDeleteCheckItem() {
        showDilog();
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder()
                                .setMethod("POST")
                                .setUrl("/careplan/m/material/removeMaterialItem")
                                .putParam("careItemId", careItemId)

                        , new NormalResponseCallback<Boolean>() {
                            @Override
                            public void onSuccessful(String msg, Boolean result) {
                                // Success is signalled to other screens through a
                                // SaveLifeScaleEvent on the default EventBus. The Boolean result
                                // is not inspected, and this activity neither finishes nor reloads
                                // itself here.
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int code, String msg, String detail, ResponseBean<Boolean> responseBean) {
                                // On failure the server message is shown and the page is left
                                // unchanged, so the user can retry from the delete bar.
                                ToastUtil.showToast(UploadDataDetailActivity.this, msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });
    }
}
