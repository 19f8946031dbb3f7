package com.bellalia.common.utils.downloader;

import android.view.View;

/** Told on the main thread how a download goes; view is the one passed to addDownload, or null. */
public interface DownloadListener {
    void onStarted(String uri, View view);

    void onFailed(String uri, FailReason failReason, View view);

    void onComplete(String uri, String path, View view);

    void onCancelled(String uri, View view);
}
