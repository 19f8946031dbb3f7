/*
 * Keeps one ArchiveTaskInfo per file url and moves it between not downloaded, downloading, done
 * and failed, while the shared Downloader does the transfer. getInfo creates entries lazily and
 * counts a file already in the per-user archive folder as done. startDownload registers callbacks
 * that update that same info object. cancelDownload only sets the state back, so later callbacks
 * are ignored. Each state or progress change posts a DownloadChangeEvent on the default EventBus
 * so that screens can refresh the matching row.
 */
package com.bellalia.imsdk.archive.download;

import android.view.View;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.DownloadProgressListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads archive files into the user's archive folder and keeps each one's state; every change
 * is posted as a DownloadChangeEvent with the file's url.
 */
public class ArchiveLoader {

    public static class DownloadChangeEvent {
        public String url;

        public DownloadChangeEvent(String url) {
            this.url = url;
        }
    }

    private static ArchiveLoader instance;
    /**
     * Keyed by url; an item without a url is never stored, so each lookup for it builds a fresh
     * entry.
     */
    private final Map<String, ArchiveTaskInfo> tasks = new HashMap<String, ArchiveTaskInfo>();

    public static synchronized ArchiveLoader getInstance() {
        if (instance == null) {
            instance = new ArchiveLoader();
        }
        return instance;
    }

    public File getDownloadFile(ArchiveItem item) {
        // The folder is app dir / user id / archive and is created on demand; the result of mkdirs
        // is not checked.
        File dir = new File(ImSdk.getInstance().mAppDir + File.separator + ImSdk.getInstance().userId + File.separator + "archive");
        dir.mkdirs();
        // For example, fileId "a1" with suffix "pdf" gives "a1.pdf", and with no suffix just "a1".
        String name = item.fileId + (item.suffix == null || item.suffix.isEmpty() ? "" : "." + item.suffix);
        return new File(dir, name);
    }

    /**
     * The item's task; a file already in the folder counts as downloaded.
     */
    public synchronized ArchiveTaskInfo getInfo(ArchiveItem item) {
        ArchiveTaskInfo info = tasks.get(item.url);
        if (info == null) {
            info = new ArchiveTaskInfo();
            info.state = getDownloadFile(item).exists() ? ArchiveTaskInfo.STATE_DONE : ArchiveTaskInfo.STATE_NONE;
            if (item.url != null) {
                tasks.put(item.url, info);
            }
        }
        return info;
    }

    public void startDownload(final ArchiveItem item) {
        final ArchiveTaskInfo info = getInfo(item);
        // A repeated call while downloading or after completion does nothing, so a double tap
        // starts only one transfer; the none and failed states may start again.
        if (info.state == ArchiveTaskInfo.STATE_DOWNLOADING || info.state == ArchiveTaskInfo.STATE_DONE) {
            return;
        }
        info.state = ArchiveTaskInfo.STATE_DOWNLOADING;
        info.downLength = 0;
        // Posted before the transfer is queued, so the row shows downloading at once.
        post(item.url);
        Downloader.getInstance().addDownload(item.url, new DownloadListener() {
            @Override
            public void onStarted(String uri, View view) {
            }

            @Override
            public void onFailed(String uri, FailReason failReason, View view) {
                // Skipped if the download was cancelled meanwhile, which keeps the none state that
                // cancelDownload set.
                if (info.state == ArchiveTaskInfo.STATE_DOWNLOADING) {
                    info.state = ArchiveTaskInfo.STATE_FAILED;
                    post(uri);
                }
            }

            @Override
            public void onComplete(String uri, String path, View view) {
                if (info.state != ArchiveTaskInfo.STATE_DOWNLOADING) {
                    // cancelled meanwhile
                    new File(path).delete();
                    return;
                }
                File target = getDownloadFile(item);
                // The downloaded file is moved into the archive folder; if the rename fails but
                // the target already exists, it still counts as done.
                info.state = new File(path).renameTo(target) || target.exists()
                        ? ArchiveTaskInfo.STATE_DONE : ArchiveTaskInfo.STATE_FAILED;
                post(uri);
            }

            @Override
            public void onCancelled(String uri, View view) {
                // Resets to none whatever the state was.
                info.state = ArchiveTaskInfo.STATE_NONE;
                post(uri);
            }
        }, new DownloadProgressListener() {
            @Override
            public void onProgressUpdate(String uri, View view, int current, int total) {
                // After a cancel, progress no longer changes the row.
                if (info.state != ArchiveTaskInfo.STATE_DOWNLOADING) {
                    return;
                }
                info.downLength = current;
                info.totalLength = total;
                post(uri);
            }
        });
    }

    /** The download goes on, but its file is dropped when it ends. */
    public void cancelDownload(ArchiveItem item) {
        // Only a running download is affected. The transfer is not stopped here; onComplete later
        // deletes its file.
        ArchiveTaskInfo info = getInfo(item);
        if (info.state == ArchiveTaskInfo.STATE_DOWNLOADING) {
            info.state = ArchiveTaskInfo.STATE_NONE;
            post(item.url);
        }
    }

    private void post(String url) {
        EventBus.getDefault().post(new DownloadChangeEvent(url));
    }
}
