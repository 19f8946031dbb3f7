/*
 * Shows a live-stream invitation page built from the MeetingInfoPushVO passed in the intent: the
 * cover, title, start time, guests, the current user and the speaker are filled into the visible
 * screen, and then a QR image is requested from the server. When that request succeeds, the QR is
 * shown and a hidden share layout is inflated and filled with the same data through the same three
 * setters. Saving and sharing both render that share layout to a JPEG in the public Pictures
 * folder, so both work only after the QR response has arrived.
 */
package com.bellalia.live.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaliaBusinessCallBack;
import com.bellalia.common.glide.CornerTransform;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.live.R;
import com.bellalia.live.base.BaseActivity;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.utils.MoreActionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QRInvitateActivity extends BaseActivity implements View.OnClickListener {

    private String mImGroupId;
    private MeetingInfoPushVO vMeetingInfoVO;
    private ImageView iv_meet_qr;
    /**
     * Timestamp taken once in onCreate and used in the saved JPEG's name, so every save or share
     * during one visit targets the same file.
     */
    private long mTs;
    /**
     * Null until the QR request succeeds; after that it holds the inner share view that gets drawn
     * into the bitmap.
     */
    private View shareLayout;
    /**
     * Set on the first save attempt and reused afterwards for as long as the file is non-empty.
     */
    private File shareFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_patient_meet_qr_code);
        initView();
        initData();
        mTs = Calendar.getInstance().getTimeInMillis();
        getQrUrl();
    }

    private void initView() {
        TextView tv_title =  getViewById(R.id.tv_title);
        tv_title.setText("直播二维码");
        iv_meet_qr = getViewById(R.id.iv_meet_qr);
        getViewById(R.id.btn_left).setOnClickListener(this);
        getViewById(R.id.tv_save).setOnClickListener(this);
        getViewById(R.id.tv_share).setOnClickListener(this);

        // Requires a MeetingInfoPushVO under the extra key "data"; the next line and every setter
        // read from it without a null check.
        vMeetingInfoVO = (MeetingInfoPushVO) getIntent().getSerializableExtra("data");
        mImGroupId = vMeetingInfoVO.imGroupId;
    }

    private void initData() {
        // Filling from android.R.id.content reaches the on-screen views; getQrUrl later runs the
        // same three setters against the share layout, which uses matching ids.
        View contentView = getViewById(android.R.id.content);
        setMeetData(contentView);
        setSelfData(contentView);
        setSpeakerData(contentView);
    }

    private void setSelfData(View rootView) {
        ImageView avatarImage = rootView.findViewById(R.id.selfHeadImage);
        GlideCircleHoopTransform circleHoopTransform = new GlideCircleHoopTransform(mContext, true, CommonUtils.dip2px(this,2), Color.WHITE);
        // The avatar shows the default circle head both while it loads and when loading fails.
        Glide.with(mContext).load(DcUserDB.getUserPic()).placeholder(R.drawable.ic_default_circle_head).error(R.drawable.ic_default_circle_head).transform(new CenterCrop(), circleHoopTransform).into(avatarImage);
        ((TextView)rootView.findViewById(R.id.selfNameText)).setText(DcUserDB.getUserName());
    }

    private void setSpeakerData(View rootView) {
        MeetingInfoPushVO.UserVO speakerVo = vMeetingInfoVO.speakerVo;
        // Without a speaker, the speaker views keep their layout defaults; when a speaker is
        // present, the 3A marker is visible only if hospitalIs3A equals 1 and is GONE for any
        // other value.
        if (speakerVo != null) {
            ImageView speakerImage = rootView.findViewById(R.id.speakerImage);
            GlideUtils.loadCircle(QRInvitateActivity.this,speakerVo.headPicFileName, speakerImage);
            ((TextView)rootView.findViewById(R.id.speakerNameText)).setText(speakerVo.name);
            ((TextView)rootView.findViewById(R.id.speakerTitleText)).setText(speakerVo.title);
            ((TextView)rootView.findViewById(R.id.speakerHospitalText)).setText(speakerVo.hospital);
            ((TextView)rootView.findViewById(R.id.speaker3aText)).setVisibility(speakerVo.hospitalIs3A == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void setMeetData(View rootView) {
        ImageView itemIv = rootView.findViewById(R.id.iv_live_bg);
        // Uses the first cover when the list is non-empty; otherwise the empty URL leaves the
        // placeholder image in place.
        String bgUrl = !MiscUitl.isEmpty(vMeetingInfoVO.coverList) ? vMeetingInfoVO.coverList.get(0):"";
        CornerTransform transform = new CornerTransform(QRInvitateActivity.this, DisplayUtil.dip2px(QRInvitateActivity.this, 4));
        transform.setExceptCorner(false, false, true, true);

        Glide.with(QRInvitateActivity.this)
                .load(bgUrl)
                .placeholder(R.drawable.empty_big_pic)
                .transform(transform)
                .into(itemIv);
        TextView liveNameText = rootView.findViewById(R.id.tv_live_name);
        liveNameText.setText(vMeetingInfoVO.meetingName);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtils.gg_long_3_str(vMeetingInfoVO.beginTime) + " 进行观看");

        List<MeetingInfoPushVO.UserVO> compereVos = vMeetingInfoVO.compereVos;
        TextView tv_guest = rootView.findViewById(R.id.tv_guest);
        // With no hosts, the guest line is made INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (!MiscUitl.isEmpty(compereVos)) {
            tv_guest.setText(getGuestStr(compereVos));
        } else {
            tv_guest.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins host names with a full-width comma and wraps them in the fixed prefix and suffix; for
     * example, names A and B give "嘉宾：A，B等人". The only caller passes a non-empty list.
     */
    private String getGuestStr(List<MeetingInfoPushVO.UserVO> compereVos) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("嘉宾：");
        for (int i = 0; i < compereVos.size(); i++) {
            if (i > 0) {
                stringBuilder.append("，");
                stringBuilder.append(compereVos.get(i).name);
            } else {
                stringBuilder.append(compereVos.get(i).name);
            }
        }
        stringBuilder.append("等人");
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.tv_save) {
            saveSharePic();
        } else if (id == R.id.tv_share) {
            operateMoreDialog();
        }
    }

    /**
     * 保存分享图片到相册
     */
    private void saveSharePic() {
        // File permission is requested first and a refusal returns silently; failures inside
        // saveShareFile show their own toast, so only success is announced here.
        RequesPermission.requsetFileRW(QRInvitateActivity.this,new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isOk, boolean isAlwaysRefuse, boolean isRefuse) {
                if (!isOk) {
                    return;
                }
                if (saveShareFile()) {
                    ToastUtil.showToast(mThis, "已保存至相册");
                }
            }
        });
    }

    private boolean saveShareFile() {
        // An earlier non-empty file is reused, so repeated saves or shares do not redraw the
        // layout; an empty file left by a failed write is written again.
        if (shareFile != null && shareFile.length() > 0) {
            return true;
        }
        File descDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!descDir.exists()) {
            descDir.mkdirs();
        }
        // Checked a second time because mkdirs reports failure through its return value instead of
        // throwing.
        if (!descDir.exists()) {
            ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
            return false;
        }
        // The share layout exists only after getQrUrl succeeded, so a save or share tapped before
        // then ends here.
        if (shareLayout == null) {
            ToastUtil.showToast(mThis, "获取分享二维码失败");
            return false;
        }

        // The name is a fixed prefix plus the onCreate timestamp; for example, an mTs of 123 gives
        // yhzj_meet_123.jpg.
        shareFile = new File(descDir,"yhzj_meet_" + mTs + ".jpg");
        // The bitmap size comes from the layout params, so the share layout must declare fixed
        // pixel sizes; MATCH_PARENT (-1) or WRAP_CONTENT (-2) would make createBitmap throw.
        Bitmap shareBitmap = Bitmap.createBitmap(shareLayout.getLayoutParams().width, shareLayout.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas shareCanvas = new Canvas(shareBitmap);
        shareLayout.draw(shareCanvas);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(shareFile);
            // Writes the bitmap as JPEG at quality 80.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            // Registers the new file with the media scanner so it shows up in the device gallery.
            MediaScannerConnection.scanFile(this, new String[] { shareFile.getAbsolutePath() }, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
        } finally {
            // The stream is closed on every path, including after the return inside the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when writing threw.
        return false;
    }

    private void operateMoreDialog() {
        final List<String> titles = getMoreActionClickItems();
        // The two lists share one order and hold one action key per title, so the position the
        // dialog reports indexes titles directly.
        final ArrayList<String> showingActions = getShowingActions(titles);
        MoreActionManager manager = new MoreActionManager(this, showingActions, new MoreActionManager.CallBack() {
            @Override
            public void onItemClick(int position) {
                String title = titles.get(position);
                doMoreAction(title);
            }
        });

        manager.showShareDialog();
    }

    private ArrayList<String> getMoreActionClickItems() {
        ArrayList<String> list = new ArrayList<String>();

        list.add("朋友圈");
        list.add("微信");
        list.add("QQ");
        return list;
    }

    /**
     * Every title produced by getMoreActionClickItems has a case here, so the result keeps the
     * same length and order.
     */
    private ArrayList<String> getShowingActions(List<String> titles) {
        ArrayList<String> strs = new ArrayList<>();
        for (String s : titles) {
            switch (s) {
                case "QQ":
                    strs.add("action_share_qq");
                    break;
                case "微信":
                    strs.add("action_share_wechat_n");
                    break;
                case "朋友圈":
                    strs.add("action_share_wechat_circle_n");
                    break;
            }
        }
        return strs;
    }

    /**
     * Each branch asks for file permission and then calls getShareInfo with the same action key
     * that getShowingActions assigned to that title; any other title does nothing.
     */
    private void doMoreAction(String title) {
        if ("微信".equals(title)) {
            RequesPermission.requsetFileRW(this,new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isAlwaysRefuse, boolean isRefuse) {
                    if (!isOk) {
                        return;
                    }
                    getShareInfo("action_share_wechat_n");
                }
            });
        } else if ("朋友圈".equals(title)) {
            RequesPermission.requsetFileRW(this,new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isAlwaysRefuse, boolean isRefuse) {
                    if (!isOk) {
                        return;
                    }
                    getShareInfo("action_share_wechat_circle_n");
                }
            });
        } else if ("QQ".equals(title)) {
            RequesPermission.requsetFileRW(this,new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isAlwaysRefuse, boolean isRefuse) {
                    if (!isOk) {
                        return;
                    }
                    getShareInfo("action_share_qq");
                }
            });
        }
    }

    private void getShareInfo(final String action) {
        // Saving runs on a worker thread, so bitmap compression and file writing stay off the main
        // thread; the saved path and the action key then go to the application's business
        // callback.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!saveShareFile()) {
                    return;
                }
                BellaliaBusinessCallBack cb = BellaLiaApplication.getCallBackInstance();
                cb.sendWechat(QRInvitateActivity.this, null, "", "", shareFile.getAbsolutePath(), action, true);
            }
        }.start();
    }

    private void getQrUrl() {
        // Sends a GET request with the meeting id; the response data is used as the QR image URL.
        QuiclyHttpUtils.createMap().get().put("meetingId", vMeetingInfoVO.meetingId)
                .request("patient-chat/invite/inviteColumnLiveQr", CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                    @Override
                    public void call(boolean isSuccess, CommonResponse response, String dialogContent) {
                        // On a failed result the server message is shown and the share layout is
                        // never created, which keeps save and share unavailable.
                        if (!response.isSuccess()) {
                            ToastUtil.show(mContext, response.getResultMsg());
                            return;
                        }
                        if (response.getData() != null) {
                            GlideUtils.loadItem(QRInvitateActivity.this, response.getData(), iv_meet_qr);
                        }
                        ViewStub shareViewStub = findViewById(R.id.shareViewStub);
                        // A ViewStub inflates only once and then removes itself from the
                        // hierarchy.
                        shareLayout = shareViewStub.inflate();
                        // Narrows shareLayout to the inner layout_qr_share view, whose layout
                        // params set the size of the saved bitmap.
                        shareLayout = shareLayout.findViewById(R.id.layout_qr_share);
                        ImageView shareMeetQrImage = shareLayout.findViewById(R.id.iv_meet_qr);
                        GlideUtils.loadItem(QRInvitateActivity.this, response.getData(), shareMeetQrImage);
                        ImageView platformImage = shareLayout.findViewById(R.id.platformImage);
                        // Chooses the platform image by comparing the app's package name with a
                        // fixed id.
                        platformImage.setImageResource(isMedicalProject() ? R.drawable.bl_meet_qr_share_medical : R.drawable.bl_meet_qr_share_patient);
                        setMeetData(shareLayout);
                        setSelfData(shareLayout);
                        setSpeakerData(shareLayout);
                    }
                });
    }

    private boolean isMedicalProject() {
        return TextUtils.equals(getPackageName(), "com.bellalia.medicalcircle");
    }

    private boolean isPatientProject() {
        return TextUtils.equals(getPackageName(), "com.bellalia.yhzj");
    }
}
