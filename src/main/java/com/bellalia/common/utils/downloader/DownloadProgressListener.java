package com.bellalia.common.utils.downloader;

import android.view.View;

public interface DownloadProgressListener {
    /** current and total in bytes; total is -1 when the server does not say. */
    void onProgressUpdate(String uri, View view, int current, int total);
}
