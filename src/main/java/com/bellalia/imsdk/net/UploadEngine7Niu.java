/*
 * Puts a local file into the file store in two network steps and reports the stored address
 * through one of several callback shapes. Every public entry point funnels into upload, which
 * checks the file, makes a random key and asks the IM server, through the shared Volley queue, for
 * a token, an upload host and a download domain. A good answer hands over to put, which runs the
 * store's UploadManager. Both steps end in a single Done call carrying key, url and error, where a
 * non-null url means success. Small adapters turn that call into the observer, observer V2 or
 * message callbacks, and no state is kept between uploads.
 */
package com.bellalia.imsdk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files to the file store: the IM server hands out an upload token with the store's upload
 * host and download domain for a bucket, then the file goes up and its address comes back.
 */
public class UploadEngine7Niu {

    /**
     * Reports only the address on success. A failure gives a reason text, which may be the
     * server's resultMsg, a network message, the store's error or "file not found".
     */
    public interface UploadObserver7Niu {
        void onUploadSuccess(String url);

        void onUploadFailure(String error);
    }

    /**
     * Results are keyed by the stored key, so several uploads can share one observer. Failure
     * gives only the key, which is null when the file was missing before any key was made.
     */
    public interface UploadObserver7NiuV2 {
        void onUploadSuccess(String key, String url);

        void onUploadFailure(String key);
    }

    /** percent from 0 to 1 */
    public interface UploadProgress7Niu {
        void onProgress(double percent);
    }

    public interface FileUploadObserver7Niu {
        void onFileUploadSuccess(ChatMessagePo msg);

        void onFileUploadFailure(ChatMessagePo msg);
    }

    /**
     * Internal result of one upload. A non-null url means success and error is then null; on
     * failure url is null and error holds the reason.
     */
    private interface Done {
        void onDone(String key, String url, String error);
    }

    public static void uploadFileCommon(String path, final UploadObserver7Niu observer, String bucket) {
        uploadFileCommon(path, observer, bucket, null);
    }

    public static void uploadFileCommon(String path, final UploadObserver7Niu observer, String bucket, UploadProgress7Niu progress) {
        upload(path, bucket, null, progress, toDone(observer));
    }

    /**
     * A null observer drops the result, but the upload still runs.
     */
    public static void uploadFileCommon(String path, final UploadObserver7NiuV2 observer, String bucket, UploadProgress7Niu progress) {
        upload(path, bucket, null, progress, new Done() {
            @Override
            public void onDone(String key, String url, String error) {
                if (observer == null) {
                    return;
                }
                if (url != null) {
                    observer.onUploadSuccess(key, url);
                } else {
                    observer.onUploadFailure(key);
                }
            }
        });
    }

    /** For uploads before sign-in: the token request carries no user token. */
    public static void uploadFileCommonNoLogin(String path, UploadObserver7Niu observer, String bucket, UploadProgress7Niu progress) {
        // Empty string rather than null: upload only overrides the request's access token when the
        // value is non-null, so null keeps the signed-in token while "" replaces it.
        upload(path, bucket, "", progress, toDone(observer));
    }

    public static void uploadPatientFile(String path, UploadObserver7Niu observer) {
        uploadPatientFile(path, observer, null);
    }

    public static void uploadPatientFile(String path, UploadObserver7Niu observer, UploadProgress7Niu progress) {
        // Goes to the "patient" bucket with the signed-in token.
        uploadFileCommon(path, observer, "patient", progress);
    }

    /**
     * Uploads the file of a message (its path was kept under its clientMsgId); on success the
     * address goes into the message's params as "uri" and the message counts as uploaded.
     */
    public static void uploadFile(final ChatMessagePo po, final FileUploadObserver7Niu observer, UploadProgress7Niu progress) {
        // The local path comes from what was kept under clientMsgId, so the file must have been
        // saved there before sending. A missing entry or file ends in the failure branch.
        String path = ImSpUtils.getMsgFilePath(po.clientMsgId);
        upload(path, "im", null, progress, new Done() {
            @Override
            public void onDone(String key, String url, String error) {
                if (url != null) {
                    // Existing params are kept and only "uri" is added or replaced, e.g.
                    // {"name":"a.jpg"} becomes {"name":"a.jpg","uri":url}.
                    JSONObject param = TextUtils.isEmpty(po.param) ? new JSONObject() : JSON.parseObject(po.param);
                    param.put("uri", url);
                    po.param = param.toJSONString();
                    // The message is changed in place before the observer runs, so the observer
                    // sees the new state and params; nothing here saves it.
                    po.requestState = ChatMessagePo.REQUEST_STATE_UPLOADED;
                    if (observer != null) {
                        observer.onFileUploadSuccess(po);
                    }
                } else {
                    // On failure the params stay untouched and the reason text is dropped; only
                    // the state marks the failure.
                    po.requestState = ChatMessagePo.REQUEST_STATE_UPLOAD_FAILED;
                    if (observer != null) {
                        observer.onFileUploadFailure(po);
                    }
                }
            }
        });
    }

    /**
     * Adapts Done to the plain observer, dropping the key.
     */
    private static Done toDone(final UploadObserver7Niu observer) {
        return new Done() {
            @Override
            public void onDone(String key, String url, String error) {
                if (observer == null) {
                    return;
                }
                if (url != null) {
                    observer.onUploadSuccess(url);
                } else {
                    observer.onUploadFailure(error);
                }
            }
        };
    }

    /**
     * Asks the IM server for {token, upHost, domain} of the bucket, then puts the file under a new
     * key (keeping its extension).
     */
    private static void upload(final String path, String bucket, String accessToken, final UploadProgress7Niu progress, final Done done) {
        // Fails at once, with no network call, for an empty path or a file that is gone; the key
        // is null in this case.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            done.onDone(null, null, "file not found");
            return;
        }
        int dot = path.lastIndexOf('.');
        // The key is the 32 hex characters of a random UUID plus the file's extension. The dot
        // only counts when it sits after the last slash: "/a/photo.jpg" gives ".jpg", while
        // "/a/b.c/photo" and "/a/photo" give no extension.
        final String key = UUID.randomUUID().toString().replace("-", "") + (dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bucket", bucket);
        params.put("key", key);
        ImCommonRequest request = new ImCommonRequest(PollingURLs.uploadToken(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    // A body that isn't JSON leaves result null and is reported as "upload token
                    // failed".
                    result = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject data = result == null ? null : result.getJSONObject("data");
                // Only resultCode 1 together with a data object goes on. Any other answer reports
                // the server's resultMsg, which may be null.
                if (result == null || result.getIntValue("resultCode") != 1 || data == null) {
                    done.onDone(key, null, result == null ? "upload token failed" : result.getString("resultMsg"));
                    return;
                }
                put(path, key, data.getString("token"), data.getString("upHost"), data.getString("domain"), progress, done);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a missing message into the text "null", so error is never
                // null here.
                done.onDone(key, null, String.valueOf(error.getMessage()));
            }
        });
        if (accessToken != null) {
            request.setAccessToken(accessToken);
        }
        // The request runs asynchronously; upload returns at once and every result comes back
        // through done.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private static void put(String path, String key, String token, String upHost, final String domain,
                            final UploadProgress7Niu progress, final Done done) {
        Configuration.Builder config = new Configuration.Builder();
        // With no upHost the Configuration's default zone is used; a given host pins this upload
        // to it.
        if (!TextUtils.isEmpty(upHost)) {
            config.zone(new FixedZone(new String[]{upHost}));
        }
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (progress != null) {
                    progress.onProgress(percent);
                }
            }
        }, null);
        new UploadManager(config.build()).put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                if (info.isOK()) {
                    // The key in the store's reply wins when present. A reply without one, or one
                    // that fails to parse, keeps the requested key.
                    String savedKey = key;
                    try {
                        if (response != null && response.has("key")) {
                            savedKey = response.getString("key");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Exactly one slash joins domain and key: domain "files" or "files/" with key
                    // "ab.jpg" both give "files/ab.jpg". A null domain leaves just the key.
                    String base = domain == null ? "" : (domain.endsWith("/") ? domain : domain + "/");
                    // done gets the requested key, while the url is built from the saved one.
                    done.onDone(key, base + savedKey, null);
                } else {
                    // info.error may be null; the null url still marks the failure.
                    done.onDone(key, null, info.error);
                }
            }
        }, options);
    }
}
