/*
 * Shows a local file whose path comes from the launch intent, titled with the archive item's name,
 * and offers a bottom sheet of file operations. On create it reads the item and path, wires the
 * views and asks the file view to show. The file view then calls back for the file, which is built
 * from the stored path. A GET request's callback sets whether the item is already in the user's
 * files, and that flag is passed to the dialog when it is first built.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.superfileview.SuperFileView2;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.OperationFilesBottomDialog;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.archive.entity.ReturnBooleanResponse;
import com.bellalia.imsdk.net.PollingURLs;

import java.io.File;

public class FileDisplayActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected ImageView imgRight;

    private SuperFileView2 mSuperFileView;
    private String filePath;
    private OperationFilesBottomDialog bottomDialog;

    protected ArchiveItem mItem;
    /**
     * Stays false until the request callback reports true.
     */
    private boolean isInMyFiles;//是否在我的文件中

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionSheetStyleiOS7);
        super.setContentView(R.layout.im_activity_file_display_lay);
        // A non-null item is required here, because it is dereferenced on the next line.
        mItem = (ArchiveItem) getIntent().getSerializableExtra("archiveItem");
        // An empty receiving user id defaults to the current user's id.
        if (TextUtils.isEmpty(mItem.receiveUserId)) {
            mItem.receiveUserId = JumpHelper.method.getUserId();
        }
        filePath = getIntent().getStringExtra("path");
        init();
        // Runs after init, so the views exist before the progress dialog and request start.
        isInMyFileList();
    }

    public void init() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        if (mItem != null) {
            title.setText(mItem.name);
            title.setVisibility(View.VISIBLE);
        }
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgRight.setOnClickListener(this);
        // When set, the more button is gone, so the operations dialog can never open.
        if (mItem.hideMoreAction) {
            imgRight.setVisibility(View.GONE);
        }
        mSuperFileView = (SuperFileView2) findViewById(R.id.mSuperFileView);
        // The file is displayed only when the view asks for its path through this callback.
        mSuperFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 view) {
                getFilePathAndShowFile(view);
            }
        });
        mSuperFileView.show();
    }

    private void getFilePathAndShowFile(SuperFileView2 superFileView) {
        File file = new File(filePath);
        superFileView.displayFile(file);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_right) {
            onMoreClick();
        } else if (id == R.id.back_btn) {
            onBackPressed();
        }
    }

    protected void onMoreClick() {
        // The dialog is built once, so it keeps the isInMyFiles value from its first opening. If
        // that is before the request returns, the value is false.
        if (bottomDialog == null) {
            // For example, name "a.pdf" with a size string of "2 KB" gives "a.pdf(2 KB)".
            String dialogTitle = mItem.name + "(" + mItem.getSizeStr() + ")";
            bottomDialog = new OperationFilesBottomDialog(this, dialogTitle, isInMyFiles, mItem);
        }
        bottomDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSuperFileView != null) {
            // Lets the file view end its display when the activity goes away.
            mSuperFileView.onStopDisplay();
        }
    }

    public static void show(Context context, String path, ArchiveItem archiveItem) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle bundle = new Bundle();
        // Stored as Serializable but read back with getStringExtra, which works because the value
        // is a String.
        bundle.putSerializable("path", path);
        bundle.putSerializable("archiveItem", archiveItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void isInMyFileList() {
        ProgressDialogUtil.show(mDialog);
        // The file id is appended directly to the base URL.
        QuiclyHttpUtils.createMap().get()
                .request(PollingURLs.isNewInMyFiles() + mItem.fileId, ReturnBooleanResponse.class, new QuiclyHttpUtils.Callback<ReturnBooleanResponse>() {
                    @Override
                    public void call(boolean success, ReturnBooleanResponse response, String error) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // A failed request is treated the same as the file not being in the user's
                        // files.
                        if (!success) {
                           isInMyFiles = false;
                        } else {
                            isInMyFiles = response.isData();
                        }
                    }
                });
    }
}
