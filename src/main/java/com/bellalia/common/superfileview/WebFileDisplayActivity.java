/*
 * Screen that shows a remote document. It reads the address from the intent and asks the shared
 * Downloader for the file that matches it. If that file is already on disk it is shown straight
 * away; otherwise it is downloaded while a centred spinner is visible. The file goes to a
 * SuperFileView2 that fills the screen. onDestroy sets a flag and releases the reader, so a
 * download finishing later leaves the closed screen alone.
 */
package com.bellalia.common.superfileview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;

import java.io.File;

/** Downloads the document at the extra "url" (once) and shows it. */
public class WebFileDisplayActivity extends Activity {

    public static final String EXTRA_URL = "url";

    private SuperFileView2 mFileView;
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mFileView = new SuperFileView2(this);
        root.addView(mFileView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // With no address there is nothing to fetch, so the screen closes at once.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Downloader downloader = Downloader.getInstance();
        // The Downloader is shared, so it is given a folder only when none is set yet. It uses
        // app-specific external documents storage, or the internal cache when getExternalFilesDir
        // returns null because external storage is unavailable.
        if (TextUtils.isEmpty(downloader.getDir())) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            downloader.init((dir != null ? dir : getCacheDir()).getAbsolutePath());
        }
        // A file already present at the path the Downloader gives for this address is reused
        // without a new download.
        File file = downloader.getFile(url);
        if (file.exists()) {
            progress.setVisibility(View.GONE);
            mFileView.displayFile(file);
            return;
        }
        // The progress bar is passed as the view each callback receives. Start shows it, and every
        // end state hides it again.
        downloader.addDownload(url, progress, new DownloadListener() {
            @Override
            public void onStarted(String uri, View view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String uri, FailReason failReason, View view) {
                view.setVisibility(View.GONE);
                // On failure a toast reports the failed download, and the screen stays open with
                // nothing shown.
                ToastUtil.showToast(WebFileDisplayActivity.this, "文件下载失败");
            }

            @Override
            public void onComplete(String uri, String path, View view) {
                view.setVisibility(View.GONE);
                // The download can outlive the screen. These checks stop a finished download from
                // opening a reader in a closing or destroyed activity.
                if (!isFinishing() && !mDestroyed) mFileView.displayFile(new File(path));
            }

            @Override
            public void onCancelled(String uri, View view) {
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Marks the screen as gone for onComplete, then stops and detaches the reader.
        mDestroyed = true;
        mFileView.onStopDisplay();
        super.onDestroy();
    }
}
