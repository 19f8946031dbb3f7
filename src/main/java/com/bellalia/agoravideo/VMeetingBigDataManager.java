/*
 * Collects meeting telemetry strings in a local table and ships them in two stages. First, the
 * rows are written to a cache file as a JSON array of "sessionId,ts,data" lines, uploaded through
 * UploadEngine7Niu, and the returned URL is stored. Then the stored URLs are POSTed to the
 * big-data report endpoint. Database reads and file uploads are started from a dedicated
 * HandlerThread. bigDataTs, uploadingBigData and uploadingBigUrl hold back repeat triggers, and on
 * failure bigDataTs is moved back 60 s. Separately, calcGrade adds milliseconds to audio or video
 * resolution tiers, and checkGradeUpTs posts the grade and saves a summary row once more than 30 s
 * have passed.
 */
package com.bellalia.agoravideo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.db.dao.VMeetingBigDataDao;
import com.bellalia.agoravideo.db.dao.VMeetingBigUrlDao;
import com.bellalia.agoravideo.db.po.VMeetingBigData;
import com.bellalia.agoravideo.db.po.VMeetingBigUrl;
import com.bellalia.agoravideo.entity.VMeetingPriceGrade;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingFileUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.propeller.UserStatusData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class VMeetingBigDataManager {

    private static final String TAG = VMeetingBigDataManager.class.getSimpleName();
    /**
     * Tags every saved row. It comes from the current meeting's sid, or from a random UUID when
     * that is empty, and is also copied into mGrade.sid.
     */
    private String sessionId;

    /**
     * Becomes null in onDestroy, after which save and uploadBigData return without doing anything.
     */
    public Handler mWorkerHandler;
    public VMeetingBigDataDao mDao;
    public VMeetingBigUrlDao mUrlDao;
    public boolean connectionLost;

    public long bigDataTs; // 最近一次的大数据上传时间戳(实际上是任务触发的时间，并不代表数据上传的真正时间)
    public long gradeUpTs; // 最近一次的grade上传时戳
    private boolean uploadingBigData; // 真正的大数据正在上传到七牛，为了连续多次触发的uploadBigData()只上传一次
    private boolean uploadingBigUrl; // 七牛的大数据日志文件路径正在上传到服务器，为了连续多次触发的uploadBigData()只上传一次

    private Context context;
    private AgoraVideoManager videoManager;
    private VMeetingPriceGrade mGrade = new VMeetingPriceGrade();
    /**
     * Start of the current grade interval. calcGrade does nothing while this is 0, so grading
     * stays off until it is set to a nonzero time.
     */
    public long gradeCalcTs;
    /**
     * Parsed lazily in calcGrade. If parsing fails it stays 0, so parsing is retried on the next
     * call.
     */
    private int myIntId;

    public void setVideoManager(AgoraVideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public VMeetingBigDataManager() {
        if (mWorkerHandler == null) {
            mWorkerHandler = createHandler(TAG);
        }
        context = ImSdk.getInstance().context;
        mDao = new VMeetingBigDataDao();
        mUrlDao = new VMeetingBigUrlDao();
        bigDataTs = System.currentTimeMillis();
        gradeUpTs = System.currentTimeMillis();

        this.sessionId = AgoraVChatManager.getInstance().meetingInfo.sid;
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = UUID.randomUUID().toString();
        }
        mGrade.sid = this.sessionId;
    }

    /**
     * Starts a new HandlerThread with the given name and returns a Handler on its looper, so
     * posted runnables run one at a time, in posting order, on that thread.
     */
    public static final Handler createHandler(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }

    public void save(final String data) {
        if (mWorkerHandler == null) {
            return;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the runnable runs on the worker, not when save is
                // called, so it can lag the caller slightly.
                long ts = System.currentTimeMillis();
                VMeetingBigData bigData = new VMeetingBigData();
                bigData.ts = ts;
                bigData.data = data;
                bigData.sessionId = sessionId;
                mDao.save(bigData);
            }
        });
    }

    public void uploadBigData() {
        if (mWorkerHandler == null) {
            return;
        }

        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked on the worker thread. When no rows are pending, stored URLs
                // are still reported, so URLs left behind by an earlier failed report get retried.
                if (uploadingBigData) {
                    return;
                }
                List<VMeetingBigData> list = mDao.queryAll();
                if (list.size() == 0) {
                    doUploadBigUrl();
                    return;
                }
                doUploadBigData(list);
            }
        });
    }


    private void doUploadBigData(List<VMeetingBigData> list) {
        Logger.e(TAG, "doUploadBigData");
        // Tries the external cache dir first, then the internal cache dir. If neither file can be
        // created, it returns before setting uploadingBigData, and the rows stay for a later
        // trigger.
        String name = UUID.randomUUID().toString();
        File file = new File(context.getExternalCacheDir(),name);
        boolean b = VMeetingFileUtils.createFile(file);
        if (!b) {
            file = new File(context.getCacheDir(),name);
            b = VMeetingFileUtils.createFile(file);
            if (!b) {
                return;
            }
        }

        // Captured before the upload so the success callback passes this id to deleteBelow instead
        // of querying the table again.
        final long lastId = list.get(list.size() - 1).id;
        uploadingBigData = true;
        List<String> texts = new ArrayList<String>();
        for (VMeetingBigData data : list) {
            // For example, a row with sessionId "s1", ts 1000 and data "x" becomes "s1,1000,x".
            // The whole list is then written as one JSON string array.
            texts.add(String.format(Locale.CHINA, "%s,%d,%s", data.sessionId, data.ts, data.data));
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(JSON.toJSONString(texts));
            writer.flush();
            writer.close();
        }catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            e.printStackTrace();
            // On a write failure the half-written file is removed and the flag is cleared. The
            // table rows are untouched, so they are retried.
            file.delete();
            uploadingBigData = false;
            return;
        }

        final File f = file;
        // On success the URL is saved, the uploaded rows and the temp file are removed, the timer
        // is reset, and the stored URLs are reported right away. On failure bigDataTs is set 60 s
        // in the past, so checkBigDataTs (300 s threshold) retries after about 240 s.
        final UploadEngine7Niu.UploadObserver7Niu uploadOb = new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                VMeetingBigUrl bigUrl = new VMeetingBigUrl();
                bigUrl.url = url;
                mUrlDao.save(bigUrl);
                mDao.deleteBelow(lastId);
                f.delete();
                bigDataTs = System.currentTimeMillis();
                uploadingBigData = false;
                doUploadBigUrl();
            }

            @Override
            public void onUploadFailure(String err) {
                f.delete();
                bigDataTs = System.currentTimeMillis() - 60000;
                uploadingBigData = false;
            }
        };
        UploadEngine7Niu.uploadFileCommonNoLogin(file.getAbsolutePath(), uploadOb, "agorainfo", null);
    }

    /**
     * Reached from the worker runnable and from the upload success callback. All stored URLs are
     * sent as one JSON array of strings.
     */
    private void doUploadBigUrl() {
        if (uploadingBigUrl) {
            return;
        }
        List<VMeetingBigUrl> urls = mUrlDao.queryAll();
        if (urls.size() == 0) {
            return;
        }
        uploadingBigUrl = true;

        List<String> us = new ArrayList<String>();
        for (VMeetingBigUrl url : urls) {
            us.add(url.url);
        }

        final long lastId = urls.get(urls.size() - 1).id;
        String url = VChatUrls.bigDataReport();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                mUrlDao.deleteBelow(lastId);
                bigDataTs = System.currentTimeMillis();
            }

            @Override
            public void onDone() {
                // The in-flight flag is cleared only here, not in onSuccess or onError.
                uploadingBigUrl = false;
            }

            @Override
            public void onError(String errMsg) {
                bigDataTs = System.currentTimeMillis() - 60000;
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(us);
        VolleyUtil.getQueue(context).add(request);
    }

    /**
     * On API 18 and later, quitSafely lets messages that are already due finish. Older versions
     * fall back to quit. Nulling the handler makes later save and uploadBigData calls no-ops.
     */
    public void onDestroy() {
        if (mWorkerHandler != null) {
            try {
                if (Build.VERSION.SDK_INT >= 18) {
                    mWorkerHandler.getLooper().quitSafely();
                } else {
                    mWorkerHandler.getLooper().quit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWorkerHandler = null;
        }
    }

    /**
     * Triggers an upload once more than 300000 ms (5 minutes) have passed since bigDataTs.
     */
    public void checkBigDataTs() {
        if (uploadingBigData) {
            return;
        }
        if (System.currentTimeMillis() - bigDataTs > 300000) {
            uploadBigData();
        }
    }


    /**
     * Sums the pixel area of other users who have unmuted video and known stats, then adds the
     * elapsed time to one tier.
     */
    public void calcGrade() {
        if (gradeCalcTs == 0) {
            return;
        }
        boolean isAudio = true;
        int videoArea = 0;
        if (myIntId == 0) {
            try {
                myIntId = Integer.parseInt(ImUtils.getLoginUserId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!AgoraVChatManager.getInstance().soundOnly) {
            for (UserStatusData user : videoManager.mUsers) {
                // If myIntId is still 0 because parsing failed, the local user is not filtered
                // out.
                if (user.mUid != myIntId && !user.mVideoMute) { //这里 视频终端把自己也遍历进来了
                    if (user.videoStats != null) {
                        videoArea += (user.videoStats.width * user.videoStats.height);
                        isAudio = false;
                    }
                }
            }

        }

        long now = System.currentTimeMillis();
        long interval = now - gradeCalcTs;
        Logger.e(TAG, "time test:" + interval);
        // Gaps that are negative or over 10 s count as 1000 ms. For example, previous 5000 and now
        // 17000 gives 12000, which is replaced by 1000.
        if (interval < 0 || interval > 10000) {
            interval = 1000;
        }
        gradeCalcTs = now;

        // Boundaries: 640x360 = 230400 is not below 480*480 = 230400, so it counts as HD. 1280x720
        // = 921600 is at most 960*960, so it is also HD. Two 1280x720 streams, 1843200 in total,
        // count as HDP.
        if (isAudio || videoArea == 0) {
            mGrade.msAudioGrade+= interval;
        } else if (videoArea < 480 * 480) { //视频面积小于 480*480
            mGrade.msVideoSD+= interval;
        } else if (videoArea <= 960 * 960) {
            mGrade.msVideoHD+= interval;  //高清视频
        } else {
            mGrade.msVideoHDP+= interval; //超高清视频
        }

        checkGradeUpTs();
    }

    /**
     * calcUpData runs before serializing. The callbacks are empty, so a failed grade post is not
     * retried.
     */
    public void uploadGrade() {
        String url = VChatUrls.collectDpiGrade();
        mGrade.calcUpData();
        gradeUpTs = System.currentTimeMillis();
        mGrade.meetingId = AgoraVChatManager.getInstance().meetingInfo.id;
        mGrade.userId = ImUtils.getLoginUserId();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String errMsg) {

            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, url, listener);
        request.setJsonObject(mGrade);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    public void checkGradeUpTs() {
        if (System.currentTimeMillis() - gradeUpTs > 30000) {
            uploadGrade();
            // The grade fields are read after uploadGrade has called mGrade.calcUpData(), so
            // uploadGrade must run first.
            String data = "6," + AgoraVChatManager.getInstance().meetingInfo.id + "," + ImUtils.getLoginUserId() + "," + mGrade.audioGrade + "," + mGrade.videoSD + "," + mGrade.videoHD + "," + mGrade.videoHDP;
            save(data);
            gradeUpTs = System.currentTimeMillis();
        }
    }
}
