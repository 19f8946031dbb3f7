/*
 * Lists the user's recent cloud-disk files, lets them select several and sends those to the group
 * id given in the intent. getDate posts for the list on create and on each pull-to-refresh, and
 * fills the adapter. The adapter's selection callback updates the total size and the send count.
 * The send button joins the checked file ids and posts them with the group id; success returns
 * RESULT_OK and finishes.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.RecentFileAdapter;
import com.bellalia.imsdk.archive.entity.CloudDiskRecentFileInfo;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecentFileActivity extends BellaLiaBaseActivity {

    private View btnBack;
    private View choiceLayout;
    private View emptyContainer;
    private PullToRefreshRecyclerView rvRecentFile;
    /**
     * Built with the field so the same instance is both set on the RecyclerView and given its
     * listeners in initListener.
     */
    private RecentFileAdapter adapter = new RecentFileAdapter();
    private Button btnSend;
    private String gid;
    private TextView tvSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_recent_file);
        // Sent later as groupId; stays null if the caller passed no "gid" extra.
        gid = getIntent().getStringExtra("gid");
        btnBack = findViewById(R.id.back_btn);
        rvRecentFile = findViewById(R.id.rv_recent_file);
        tvSelected = findViewById(R.id.selected_txt);
        choiceLayout = findViewById(R.id.choice_layout);
        emptyContainer = findViewById(R.id.empty_container);
        btnSend = findViewById(R.id.sure_btn);
        RecyclerView recyclerView = rvRecentFile.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        getDate();
        initListener();
    }

    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvRecentFile.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getDate();
            }
        });
        adapter.setOnItemClickListener(new Function1<CloudDiskRecentFileInfo, Unit>() {
            @Override
            public Unit invoke(CloudDiskRecentFileInfo cloudDiskRecentFileInfo) {
                // Before the detail screen opens, the clicked item is given the adapter's whole
                // list. The fixed value 16 is passed unchanged as the first int argument.
                cloudDiskRecentFileInfo.setItems(adapter.getData());
                NewAppArchiveUtils.goArchiveDetailActivity(mThis, 16, cloudDiskRecentFileInfo.toArchiveItem(),null);
                return null;
            }
        });
        adapter.setOnSelectCountListener(new RecentFileAdapter.OnSelectCountListener() {
            @Override
            public void onSelectCount(int count, int maxCount) {
                // The bar hides when nothing is checked. Sizes are summed over the checked list,
                // e.g. 1024 and 2048 give 3072 before getFormatSize formats it.
                choiceLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                List<CloudDiskRecentFileInfo> fileInfoBeans = adapter.getCheckedList();
                long size = 0;
                for (CloudDiskRecentFileInfo fileInfoBean : fileInfoBeans) {
                    size += fileInfoBean.getSize();
                }
                tvSelected.setText(getString(R.string.files_choice_file_size, FileUtil.getFormatSize(size)));
                btnSend.setText(getString(R.string.files_send, fileInfoBeans.size()));
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CloudDiskRecentFileInfo> fileInfoBeans = adapter.getCheckedList();
                // A null or empty selection sends nothing.
                if (fileInfoBeans == null || fileInfoBeans.size() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // A comma follows every id except the last, so ids a, b and c become "a,b,c" with
                // no trailing comma.
                for (int i = 0; i < fileInfoBeans.size(); i++) {
                    if (i == fileInfoBeans.size() - 1) {
                        sb.append(fileInfoBeans.get(i).getFileId());
                    } else {
                        sb.append(fileInfoBeans.get(i).getFileId());
                        sb.append(",");
                    }
                }
                sendFiles(sb.toString());
            }
        });
    }

    public void getDate() {
        // The dialog is shown on every load, including pull-to-refresh; onFinish dismisses it.
        ProgressDialogUtil.show(mDialog);
        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                .setUrl(PollingURLs.getRecentFileList())
                .setMethod("POST"), new SimpleResponseCallback<List<CloudDiskRecentFileInfo>>() {
            @Override
            public void onSuccessful(String s, ResponseBean<List<CloudDiskRecentFileInfo>> responseBean) {
                // A resultCode of 1 replaces the adapter data, then the list and the empty view
                // swap by item count.
                if (responseBean.resultCode == 1) {
                    adapter.setData(responseBean.data);
                    rvRecentFile.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                    emptyContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // Any other result code toasts the server's resultMsg and leaves the current
                    // list in place.
                    ToastUtils.showToast(RecentFileActivity.this, responseBean.resultMsg);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<List<CloudDiskRecentFileInfo>> responseBean) {
                // On failure the second callback argument is shown as the message.
                ToastUtils.showToast(RecentFileActivity.this, s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish ends the refresh animation and closes the dialog on both success and
                // failure.
                rvRecentFile.onRefreshComplete();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    private void sendFiles(String fileIds) {
        QuiclyHttpUtils.createMap()
                .put("fileIds", fileIds)
                .put("groupId", gid)
                .request(PollingURLs.sendNewFiles(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isOk, BaseResponse obj, String msg) {
                        if (!isOk) {
                            // Prefers the server's resultMsg, falling back to im_send_failed when
                            // the response is null or its message is empty.
                            String resultMsg = obj != null && !TextUtils.isEmpty(obj.getResultMsg()) ? obj.getResultMsg() : getString(R.string.im_send_failed);
                            ToastUtil.showToast(RecentFileActivity.this, resultMsg);
                        } else {
                            // RESULT_OK tells the calling screen the files were sent before this
                            // one closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
