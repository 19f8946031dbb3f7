/*
 * Runs downloads on a pool of worker threads and reports each one's start, progress, result or
 * failure on the main thread through the shared handler. addDownload claims the URL in mRunning,
 * posts onStarted, then queues a task that calls download. download streams the body into a .tmp
 * file beside the target and renames it once the body is fully read. mRunning is shared by callers
 * and workers under its own lock, and the task's finally releases the URL whatever the outcome.
 * init must set the folder first, or every download fails with IO_ERROR.
 */
package com.bellalia.common.utils.downloader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bellalia.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into one folder (set by init), each named after the last part of its URL,
 * so getFile(url) tells where a finished download is. The same URL is fetched once at a time.
 */
public class Downloader {

    private static final Downloader INSTANCE = new Downloader();

    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * At most three downloads run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * URLs queued or running, locked on the set itself because caller threads add and worker
     * threads remove.
     */
    private final Set<String> mRunning = new HashSet<>();
    private String mDir;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /**
     * A null dir leaves downloads failing until init is called again with a folder.
     */
    public void init(String dir) {
        mDir = dir;
        if (dir != null) new File(dir).mkdirs();
    }

    public String getDir() {
        return mDir;
    }

    public File getFile(String url) {
        return new File(mDir, FileUtils.getFileNameWithEx(url));
    }

    public void addDownload(String url, DownloadListener listener) {
        addDownload(url, null, listener, null);
    }

    public void addDownload(String url, View view, DownloadListener listener) {
        addDownload(url, view, listener, null);
    }

    public void addDownload(String url, DownloadListener listener, DownloadProgressListener progress) {
        addDownload(url, null, listener, progress);
    }

    /**
     * A URL already in mRunning is dropped with no callback, so a second caller's listener hears
     * nothing. onStarted is posted before the task is queued, and the main handler runs posts in
     * order, so the listener gets it before any progress or result.
     */
    public void addDownload(final String url, final View view, final DownloadListener listener, final DownloadProgressListener progress) {
        synchronized (mRunning) {
            if (!mRunning.add(url)) return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStarted(url, view);
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url, view, progress);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onComplete(url, file.getAbsolutePath(), view);
                        }
                    });
                } catch (final DownloadException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onFailed(url, e.reason, view);
                        }
                    });
                } finally {
                    // Runs on the worker before the posted onComplete or onFailed reaches the
                    // listener, so the same URL can be added again while that result is still
                    // pending.
                    synchronized (mRunning) {
                        mRunning.remove(url);
                    }
                }
            }
        });
    }

    /**
     * Every failure becomes a DownloadException: NETWORK_DENIED for a bad request, an HTTP error
     * or a failed read, and IO_ERROR for a missing folder, a file write or the rename.
     */
    private File download(final String url, final View view, final DownloadProgressListener progress) throws DownloadException {
        if (mDir == null) {
            throw new DownloadException(new FailReason(FailReason.FailType.IO_ERROR, new IllegalStateException("no download folder")));
        }
        Response response;
        try {
            response = mClient.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            throw new DownloadException(new FailReason(FailReason.FailType.NETWORK_DENIED, e));
        }
        File target = getFile(url);
        // The target name only receives a body that was read to the end; any IOException deletes
        // the temp file.
        File temp = new File(target.getPath() + ".tmp");
        boolean reading = false;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new DownloadException(new FailReason(FailReason.FailType.NETWORK_DENIED, new IOException("HTTP " + response.code())));
            }
            // contentLength is -1 when unknown, and the cast keeps -1, as DownloadProgressListener
            // expects.
            final int total = (int) body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n, done = 0;
                while (true) {
                    reading = true;
                    n = in.read(buf);
                    reading = false;
                    if (n <= 0) break;
                    out.write(buf, 0, n);
                    done += n;
                    // One post per read: reads of 8192, 8192 and 3616 bytes report current as
                    // 8192, 16384 and 20000. current is copied because done keeps changing after
                    // the post.
                    if (progress != null) {
                        final int current = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onProgressUpdate(url, view, current, total);
                            }
                        });
                    }
                }
            }
            // Thrown as IOException so the catch below deletes the temp file and reports IO_ERROR.
            if (!temp.renameTo(target)) throw new IOException("cannot rename " + temp);
            return target;
        } catch (IOException e) {
            temp.delete();
            throw new DownloadException(new FailReason(reading ? FailReason.FailType.NETWORK_DENIED : FailReason.FailType.IO_ERROR, e));
        }
    }

    private void post(Runnable r) {
        mMain.post(r);
    }

    private static class DownloadException extends Exception {
        final FailReason reason;

        DownloadException(FailReason reason) {
            super(reason.getCause());
            this.reason = reason;
        }
    }
}
