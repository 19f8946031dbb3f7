/*
 * Shows a centered dialog for sharing a pack to WeChat, with one button per share action.
 * showShareDialog records the pack id and shows the dialog. The first share tap calls
 * requestShareParam, which fetches that pack's share parameters, caches them in shareVo, and
 * shares; later taps reuse the cached values without a request. doShare runs on a new thread: it
 * gets a local image path, either the downloaded cover or a bundled default, and passes it with
 * url, desc, title and the action type to the application's sendWechat callback.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.actionsheet.SDFileHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HealthCareShareDialog extends Dialog implements View.OnClickListener {
    /**
     * These two strings are passed unchanged as the type argument of sendWechat.
     */
    public static final String ACTION_SHARE_WECHAT = "share_wechat";
    public static final String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    private TextView tv_weixin, tv_circle;
    private ImageView close;
    private Context mContext;
    /**
     * Null until the first successful request; showShareDialog does not clear it, so it keeps the
     * first fetched values for every later tap.
     */
    private ShareUrlVo.ShareVo shareVo;
    /**
     * Set by showShareDialog and used only when shareVo is still null.
     */
    private String packId;

    public HealthCareShareDialog(Context context) {
        super(context, R.style.health_dialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_health_care_share);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags keeps only dim-behind on the window attributes; content behind is
        // darkened to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_circle.setOnClickListener(this);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching the dialog outside its views closes it and is consumed.
        dismiss();
        return true;
    }

    /**
     * Call this instead of show() so packId is set before a share tap needs it.
     */
    public void showShareDialog(String packId) {
        this.packId = packId;
        show();
    }

    public void requestShareParam(String packId, final String type) {
        // packId is appended as-is to GET_SHARE_POST, with no separator or encoding added.
        String url = HealthUrlConstants.GET_SHARE_POST + packId;

        QuiclyHttpUtils.createMap().get().request(url, ShareUrlVo.class, new QuiclyHttpUtils.Callback<ShareUrlVo>() {
            @Override
            public void call(boolean success, ShareUrlVo response, String msg) {
                // On success the parameters are cached, shared, and the dialog closed; otherwise
                // the server's message is toasted and the dialog stays open for another try.
                if (response.isSuccess()) {
                    shareVo = response.data;
                    doShare(type);
                    dismiss();
                } else {
                    UIHelper.ToastMessage(mContext, response.getResultMsg());
                }
            }
        });
    }

    private void doShare(final String type) {
        // Every call starts a new thread, so the image download and file writes happen off the
        // calling thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Only a non-empty cover beginning with "http" is downloaded; a null, empty or
                // other cover goes straight to the default image.
                if (!TextUtils.isEmpty(shareVo.cover) && shareVo.cover.startsWith("http")) {
                    String path = SDFileHelper.getPicName(shareVo.cover);
                    // Fall back to the bundled default image when the cover can't be downloaded
                    if (!SDFileHelper.downloadShareNetImage(path, shareVo.cover)) {
                        path = SDFileHelper.saveMyShareDefaultBitmap(SDFileHelper.getLocalResource(mContext,
                                R.drawable.app_share_doctorcircle, false));
                    }

                    // path is either the downloaded cover or the default image saved by the
                    // fallback above.
                    BellaLiaApplication.getCallBackInstance().sendWechat(mContext, shareVo.url, shareVo.desc, shareVo.title, path, type);
                } else {
                    String path = SDFileHelper.saveMyShareDefaultBitmap(SDFileHelper.getLocalResource(mContext,
                            R.drawable.app_share_doctorcircle, false));
                    BellaLiaApplication.getCallBackInstance().sendWechat(mContext, shareVo.url, shareVo.desc, shareVo.title, path, type);
                }
            }
        }.start();


    }


    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("HealthCareShareDialog.java", HealthCareShareDialog.class);
        // Static descriptor of onClick, reused for each click's join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthCareShareDialog", "android.view.View", "v", "", "void"), 147);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        try {
            int id = v.getId();
            if (id == R.id.tv_weixin) {
                // No cached parameters yet: the request shares and closes the dialog only when it
                // succeeds.
                if (null == shareVo) {
                    requestShareParam(packId, ACTION_SHARE_WECHAT);
                } else {
                    // Cached parameters: the share thread starts and the dialog closes immediately
                    // without waiting for it.
                    doShare(ACTION_SHARE_WECHAT);
                    dismiss();
                }
            } else if (id == R.id.tv_circle) {
                if (null == shareVo) {
                    requestShareParam(packId, ACTION_SHARE_WECHAT_CIRCLE);
                } else {
                    doShare(ACTION_SHARE_WECHAT_CIRCLE);
                    dismiss();
                }
            } else if (id == R.id.close) {
                dismiss();
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }


    /**
     * Response shape for the share request: BaseResponse's result fields plus data; this class
     * reads only url, title, desc and cover from it.
     */
    public static class ShareUrlVo extends BaseResponse {
        public ShareVo data;

        public static class ShareVo {
            public String url;
            public String title;
            public String desc;
            public String description;
            public String documentUrl;
            public String cover;
        }
    }
}
