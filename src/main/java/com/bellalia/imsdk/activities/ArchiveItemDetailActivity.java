/*
 * Shows the detail screen for one archived file and drives its bottom bar from the download task
 * that the ArchiveLoader singleton keeps for the item. The item and a source tag come from the
 * launching intent. A subclass supplies the layout that is inflated into the content container.
 * Download-change events on the main thread refresh the bar, and a finished download can hand the
 * local file to FileDisplayActivity and close this screen. A server query records whether the file
 * is already in the user's files for the more-actions dialog, and recent-file records are posted
 * only when the source tag is "im".
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.FileSizeBean;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.LoginClick;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.OperationFilesBottomDialog;
import com.bellalia.imsdk.archive.download.ArchiveLoader;
import com.bellalia.imsdk.archive.download.ArchiveTaskInfo;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.ReturnBooleanResponse;
import com.bellalia.imsdk.entity.event.IMSaveFileEvent;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must return the content layout, and they may override onContentViewLoaded and
 * onDownloadFinished to react to inflation and to a completed download.
 */
public abstract class ArchiveItemDetailActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Read from the "archiveItem" intent extra and used at once without a null check, so the
     * intent must always carry it.
     */
    protected ArchiveItem mItem;

    protected TextView tvTitle;
    private TextView downloading_str_txt;
    private Button btnAction;

    private View vBtmDownload;
    private ProgressBar mProBar;

    private FrameLayout mContainer;

    /**
     * Only the value "im" lets addRecentFileList send anything.
     */
    private String mFrom;
    private TextView mShare;

    /**
     * Stays false until the membership request succeeds, and is set to false if that request
     * fails.
     */
    private boolean isInMyFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_archive_detail_ui);
        setTheme(R.style.ActionSheetStyleiOS7);
        EventBus.getDefault().register(this);

        mItem = (ArchiveItem) getIntent().getSerializableExtra("archiveItem");
        mFrom = getIntent().getStringExtra("from");

        // receiveUserId 缺失时使用当前用户
        if (TextUtils.isEmpty(mItem.receiveUserId)) mItem.receiveUserId = JumpHelper.method.getUserId();

        // initView must run first because refreshBtmView and changeActionBtnStatus use the views
        // it looks up.
        initView();

        // If the task is already finished, this can open the file and call finish() before
        // onCreate returns.
        refreshBtmView();
        loadContentView();

        isInMyFileList();
        addRecentFileList(mItem.fileId, 6);
    }

    private void loadContentView() {
        mContainer = (FrameLayout) findViewById(R.id.container);
        // Inflated with attachToRoot false so the container's layout params apply, then attached
        // explicitly by addView.
        View vContent = LayoutInflater.from(this).inflate(getContentViewLayoutResId(), mContainer, false);
        if (vContent != null) {
            mContainer.addView(vContent);
            onContentViewLoaded(vContent);
        }
    }

    protected abstract int getContentViewLayoutResId();

    protected void onContentViewLoaded(View v) {
        // protected 子类可重写
    }

    private ImageView more_btn;

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);

        mProBar = (ProgressBar)findViewById(R.id.progressBar);
        vBtmDownload = findViewById(R.id.ll_downloading);
        btnAction = (Button)findViewById(R.id.btn_action);
        more_btn = (ImageView)findViewById(R.id.more_btn);
        more_btn.setOnClickListener(this);
        // The more-actions button is hidden when the item asks for it, so its dialog can't be
        // opened.
        if(mItem.hideMoreAction){
            more_btn.setVisibility(View.GONE);
        }
        downloading_str_txt = (TextView)findViewById(R.id.downloading_str_txt);
        click_btn_layout = (RelativeLayout)findViewById(R.id.click_btn_layout);
        ibCancelDl = (ImageButton)findViewById(R.id.ibtn_cancel_download);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mShare = (TextView) findViewById(R.id.share);
        mShare.setOnClickListener(LoginClick.newClick(this));
        ibCancelDl.setOnClickListener(this);
        tvTitle.setText(mItem.name);
        mShare.setVisibility(View.GONE);
    }

    private RelativeLayout click_btn_layout;
    private ImageButton ibCancelDl;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArchiveLoader.DownloadChangeEvent event){
        // Events for other downloads are ignored by comparing URLs, and the isFinishing check
        // skips work after openFile has closed the screen.
        if(!isFinishing() && StringUtils.strEquals(event.url, mItem.url)){
            refreshBtmView();
            // The task info is read again after the refresh, and the subclass hook runs only for
            // state 3.
            ArchiveTaskInfo info = ArchiveLoader.getInstance().getInfo(mItem);
            // 3: 下载完成
            if (info != null && info.state == 3) onDownloadFinished();
        }
    }

    protected void onDownloadFinished() {
        // 下载完成时回调，子类可 override
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMSaveFileEvent event){
        // Each save-file event posts another recent-file record with the same operate type.
        addRecentFileList(mItem.fileId, 6);
    }

    private void refreshBtmView() {
        // The code reads info.state without a null check, so getInfo is expected to return a task
        // info for every item.
        ArchiveTaskInfo info = ArchiveLoader.getInstance().getInfo(mItem);
        // 2: 下载中
        if(info.state == 2){
            vBtmDownload.setVisibility(View.VISIBLE);
            click_btn_layout.setVisibility(View.GONE);
            // The bar is scaled in the loader's length units, while the text shows a size derived
            // from the item's own size field.
            mProBar.setMax(info.totalLength);
            downloading_str_txt.setText(getString(R.string.im_downloading, getCurrentProgress(info),mItem.getSizeStr()));
            mProBar.setProgress(info.downLength);
        }else{
            vBtmDownload.setVisibility(View.GONE);
            click_btn_layout.setVisibility(View.VISIBLE);
            changeActionBtnStatus(info.state,mItem.getSizeStr());
        }
    }

    /**
     * Scales the item's declared size by the downloaded fraction. For example, size "2048" with
     * downLength 300 of totalLength 1200 gives 0.25 × 2048 = 512, which FileSizeBean formats. A
     * non-numeric size returns "0" and a null info returns an empty string.
     */
    private String getCurrentProgress(ArchiveTaskInfo info)
    {
        if(info == null){
            return "";
        }

        int totalSize = 0;
        try {
            totalSize = Integer.parseInt(mItem.size);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "0";
        }
        float progress = (float)info.downLength * 1.0f /  (float)info.totalLength;
        float currentSize = progress * totalSize;
        return new FileSizeBean((int)currentSize).getSizeStr();
    }

    private OperationFilesBottomDialog bottomDialog;

    /**
     * For a finished file there are three outcomes: open it when the TBS core is ready and the
     * suffix is supported, hide the button when the suffix is unsupported, or start TBS
     * initialisation and hide the button.
     */
    protected void changeActionBtnStatus(int state,String sizeStr) {
        // 3: 下载完成
        if(state == 3){
            if (QbSdk.isTbsCoreInited()) {
                if (ArchiveUtils.isFileTypeSupported(mItem.suffix)) {
                    btnAction.setText(getString(R.string.im_file_opening));
                    // openFile finishes this activity, so the visibility change below applies to a
                    // screen that is already closing.
                    openFile();
                    btnAction.setVisibility(View.VISIBLE);
                } else {
                    btnAction.setVisibility(View.GONE);
                }
            }
            else{
                // No retry follows here, so the file opens only on a later refresh after the core
                // is ready.
                TBSWebViewUtils.initTbs(getApplicationContext());
                btnAction.setVisibility(View.GONE);
            }
        }else{
            // The download listener is attached only in this branch. Supported suffixes get the
            // preview label and all others get the download label, and both include the size.
            btnAction.setVisibility(View.VISIBLE);
            if (ArchiveUtils.isFileTypeSupported(mItem.suffix)) {
                btnAction.setText(getString(R.string.im_file_online_preview, sizeStr));
            } else {
                btnAction.setText(getString(R.string.im_file_download, sizeStr));
            }
            btnAction.setOnClickListener(downloadClickListener);
        }
    }

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The download starts only when UIHelper.checkMoreTemp(true, this) returns true.
            if(UIHelper.checkMoreTemp(true,ArchiveItemDetailActivity.this)){
                ArchiveLoader.getInstance().startDownload(mItem);
                // Refreshing right after startDownload lets the bar switch to progress straight
                // away if the task state has already become 2.
                refreshBtmView();
                if (ArchiveUtils.isFileTypeSupported(mItem.suffix)) {
                    addRecentFileList(mItem.fileId, 6);
                }
            }
        }
    };

    private void openFile(){
        FileDisplayActivity.show(this, ArchiveLoader.getInstance().getDownloadFile(mItem).getAbsolutePath(), mItem);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_btn) finish();
        else if(v.getId() == R.id.ibtn_cancel_download) ArchiveLoader.getInstance().cancelDownload(mItem);
        else if (v.getId() == R.id.share) {
        } else if (v.getId() == R.id.more_btn) {
            // The dialog is built once and reused, so it keeps the title and the isInMyFiles value
            // from the moment it was built.
            if (bottomDialog == null) {
                // The title is the name followed by the size in brackets, for example
                // "report.pdf(1.2M)".
                String sizeStr = mItem.name+"(" +mItem.getSizeStr()+")";
                bottomDialog = new OperationFilesBottomDialog(this,
                        sizeStr ,isInMyFiles, mItem);
            }
            bottomDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询此文件是否已在我的文件中
     *  */
    private void isInMyFileList(){
        // The progress dialog is dismissed in the callback whether or not the request succeeded.
        ProgressDialogUtil.show(mDialog);
        // GET request whose URL is the isNewInMyFiles base with the file id appended.
        QuiclyHttpUtils.createMap().get().request(PollingURLs.isNewInMyFiles() + mItem.fileId, ReturnBooleanResponse.class, new QuiclyHttpUtils.Callback<ReturnBooleanResponse>() {
            @Override
            public void call(boolean succ, ReturnBooleanResponse result, String error) {
                ProgressDialogUtil.dismiss(mDialog);
                if (!succ) {
                    isInMyFiles = false;
                    return;
                }
                // On success the flag comes from the boolean carried in the response.
                isInMyFiles = result.isData();
            }
        });
    }

    /**
     * 记录最近文件操作（仅来自 im 时）
     *
     * @param fileIds     文档id
     * @param operateType 操作类型
     */
    private void addRecentFileList(final String fileIds, final int operateType) {
            // Calls from other sources return early, so only screens opened from "im" post
            // records.
            if (!"im".equals(mFrom)) {
                return;
            }
            // POSTs the file ids and operate type to the recent-file endpoint. Both callbacks are
            // empty, so the outcome doesn't affect the screen.
            DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                    .setUrl("/cloud-disk/userSendRecord/addRecentFileList")
                    .setMethod("POST")
                    .putParam("fileIds", fileIds)
                    .putParam("operateType", operateType), new SimpleResponseCallback<Object>() {
                @Override
                public void onSuccessful(String these, ResponseBean<Object> bean) {
                }

                @Override
                public void onFailure(int code, String msg, String these, ResponseBean<Object> bean) {

                }
            });
    }

}
