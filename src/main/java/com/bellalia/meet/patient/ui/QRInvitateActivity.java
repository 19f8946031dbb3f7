/*
 * Shows a meeting invitation card with the creator's avatar and name, the meeting title, the begin
 * time and a QR image fetched from the server, and lets the user save or share the card as a
 * picture. onCreate binds the views first, then fills them from the JSON "data" extra, then
 * records one timestamp and requests the QR. Saving and sharing both render the card layout into a
 * bitmap and write it as a JPEG into the public Pictures folder under a name built from that
 * timestamp. They then register the file with the media scanner. Sharing also passes the file path
 * and a target key to the application callback. The group id and parsed meeting info are shared
 * state that getQrUrl reads after initIntent has set them.
 */
package com.bellalia.meet.patient.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.utils.MoreActionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QRInvitateActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    private Button btn_left;

    private TextView tv_title;
    private TextView tv_scan_dep;


    private long mTs;

    private TextView tv_share;//分享
    private TextView tv_save; //保存
    private String mImGroupId;

    private LinearLayout share_img_ray;
    private ImageView iv_group_pic;
    private TextView tv_group_name;
    private TextView tv_meet_title;
    private TextView tv_time;
    private ImageView iv_meet_qr;
    /**
     * Parsed from the "data" extra in initIntent; getQrUrl later reads its meetingId, so
     * initIntent must run before getQrUrl.
     */
    private ImMeetingInfoVO vMeetingInfoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_meet_qr_code);
        // initView has to come first, because initIntent writes straight into the views it binds.
        initView();
        initIntent();

        // mTs is fixed once per screen. Every save or share during one visit writes the same file,
        // e.g. yhzj_meet_1700000000000.jpg, overwriting the earlier copy.
        mTs = Calendar.getInstance().getTimeInMillis();

        getQrUrl();
    }


    private void initIntent() {

        String meetData = getIntent().getStringExtra("data");
        mImGroupId = getIntent().getStringExtra("imGroupId");
        vMeetingInfoVO = JsonMananger.jsonToBean(meetData,ImMeetingInfoVO.class);

        // The card header comes from the parsed meeting and its creatorVo: the avatar is loaded as
        // a circle, with the name, title and formatted begin time beside it.
        GlideUtils.loadCircle(mThis,vMeetingInfoVO.creatorVo.headPicFileName,iv_group_pic);
        tv_group_name.setText(vMeetingInfoVO.creatorVo.name);
        tv_meet_title.setText(vMeetingInfoVO.meetingName);
        tv_time.setText(TimeUtils.gg_long_3_str(vMeetingInfoVO.beginTime)+" 进行观看");


    }

    private void initView() {
        tv_scan_dep = (TextView) getViewById(R.id.tv_scan_dep);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("邀请进群");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);




        share_img_ray = (LinearLayout) getViewById(R.id.share_img_ray);
        share_img_ray.setOnClickListener(this);


        tv_save = (TextView) getViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_share = (TextView) getViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);


        iv_group_pic = (ImageView) getViewById(R.id.iv_group_pic);
        tv_group_name = (TextView) getViewById(R.id.tv_group_name);
        tv_meet_title = (TextView) getViewById(R.id.tv_meet_title);
        tv_time = (TextView) getViewById(R.id.tv_time);
        iv_meet_qr = (ImageView) getViewById(R.id.iv_meet_qr);


        // The hint set here can be replaced by getQrUrl, which runs later and sets another hint
        // unless the local group has type 8 and bizType "3_3".
        if (isMedicalProject()) {
            tv_scan_dep.setText("使用医生圈app扫码或使用微信扫码");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button, save and share ids have branches; a click from any other
        // registered view, such as the card layout, does nothing here.
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.tv_save) {
            saveSharePic();
        } else if (id == R.id.tv_share) {
            operateMoreDialog();
        }
    }

    private void saveSharePic() {
        RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isOk, boolean isPoint, boolean isNever) {
                // When permission is refused nothing happens and no message is shown.
                if (isOk) {
                    File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // The second check catches a failed mkdirs, so the method stops before trying
                    // to write into a missing folder.
                    if (!fileDir.exists()) {
                        ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
                        return;
                    }
                    File sharePicPath = new File(fileDir, "yhzj_meet_" + mTs + ".jpg");
                    // The bitmap takes the card's current laid-out size and draws its rendered
                    // view, so the QR appears only if it has already loaded.
                    Bitmap shareContent = Bitmap.createBitmap(share_img_ray.getWidth(), share_img_ray.getHeight(), Bitmap.Config.ARGB_8888);
                    //利用Bitmap生成画布
                    Canvas canvas = new Canvas(shareContent);
                    //把需要保存的图片画到画布上
                    share_img_ray.draw(canvas);
                    try {
                        FileOutputStream out = new FileOutputStream(sharePicPath);
                        shareContent.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                        ToastUtil.showToast(mThis, "已保存至相册");

                        // Scanning the new file makes it show up in the gallery; the null
                        // arguments mean no MIME type and no completion callback.
                        MediaScannerConnection.scanFile(QRInvitateActivity.this, new String[]{sharePicPath.getAbsolutePath()}, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
                    }
                }
            }
        });
    }

    /**
     * The two lists are built in the same order, so a dialog position maps back to its label by
     * index: position 0 gives "朋友圈", which doMoreAction turns into "action_share_wechat_circle_n".
     */
    private void operateMoreDialog() {
        final List<String> actionsClickItems = getMoreActionClickItems();
        ArrayList<String> actions = getShowingActions(actionsClickItems);

        MoreActionManager moreActionManager = new MoreActionManager(this,
                actions, new MoreActionManager.CallBack() {

            @Override
            public void onItemClick(int position) {
                doMoreAction(actionsClickItems.get(position));
            }
        });
        moreActionManager.showShareDialog();
    }


    /**
     * The order of these labels sets the order of entries in the share dialog.
     */
    private ArrayList<String> getMoreActionClickItems() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add("朋友圈");
        actions.add("微信");
        actions.add("QQ");
        return actions;
    }

    /**
     * Maps each label to the action key the dialog shows; the lists stay index-aligned only while
     * every label has a case, since a label without one is dropped.
     */
    private ArrayList<String> getShowingActions(List<String> allActions) {
        ArrayList<String> actions = new ArrayList<>();
        for (String action : allActions) {

            switch (action) {
                case "微信":
                    actions.add("action_share_wechat_n");
                    break;
                case "朋友圈":
                    actions.add("action_share_wechat_circle_n");
                    break;
                case "QQ":
                    actions.add("action_share_qq");
                    break;
            }
        }
        return actions;
    }

    /**
     * Each branch asks for file permission first and then shares with the same key that
     * getShowingActions produced for that label.
     */
    private void doMoreAction(String action) {
        if ("微信".equals(action)) {
            RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isPoint, boolean isNever) {
                    if (isOk) {
                        getShareInfo("action_share_wechat_n");
                    }
                }
            });
        } else if ("朋友圈".equals(action)) {

            RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isPoint, boolean isNever) {
                    if (isOk) {
                        getShareInfo("action_share_wechat_circle_n");
                    }
                }
            });
        } else if ("QQ".equals(action)) {
            RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isOk, boolean isPoint, boolean isNever) {
                    if (isOk) {
                        getShareInfo("action_share_qq");
                    }
                }
            });
        }
    }

    private void getShareInfo(String type) {
        // The card is drawn here on the UI thread; the snapshot is encoded and written on a new
        // thread, so the UI thread is not blocked.
        final Bitmap shareContent = Bitmap.createBitmap(share_img_ray.getWidth(), share_img_ray.getHeight(), Bitmap.Config.ARGB_8888);
        //利用Bitmap生成画布
        Canvas canvas = new Canvas(shareContent);
        //把需要保存的图片画到画布上
        share_img_ray.draw(canvas);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Everything from here runs off the UI thread, including the toasts shown on
                // failure.
                File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                if (!fileDir.exists()) {
                    ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
                    return;
                }
                File sharePicPath = new File(fileDir, "yhzj_meet_" + mTs + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(sharePicPath);
                    shareContent.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();

                    MediaScannerConnection.scanFile(QRInvitateActivity.this, new String[]{sharePicPath.getAbsolutePath()}, null, null);

                    // The path is handed over only after the stream is closed and the file has
                    // been scanned; the remaining arguments are null, two empty strings, the
                    // target key and true.
                    BellaLiaApplication.getCallBackInstance().sendWechat(QRInvitateActivity.this,
                            null,
                            "",
                            "",
                            sharePicPath.getAbsolutePath(), type, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
                }
            }
        }.start();
    }

    private void getQrUrl() {
        ChatGroupDao  chatGroupDao = new ChatGroupDao();
        // Local database lookup by the group id from the intent; a missing group gets the same
        // hint as a group of another kind.
        ChatGroupPo chatGroupPo = chatGroupDao.queryForId(mImGroupId);

        if (chatGroupPo == null || chatGroupPo.type != 8 || !"3_3".equals(chatGroupPo.bizType)) {
            tv_scan_dep.setText("使用医患之家app扫码或使用微信扫码");
        }
        // GET request carrying the group id, the meeting id and the fixed source "live_qr"; the
        // answer's data is used as the image address for the QR.
        QuiclyHttpUtils.createMap()
                .get()
                .put("imGroupId", mImGroupId)
                .put("meetingId",vMeetingInfoVO.meetingId)
                .put("source","live_qr")
                .request("patient-chat/invite/inviteGroupQr", CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                    @Override
                    public void call(boolean isSuc, CommonResponse data, String reason) {
                        // On success a null data value leaves the QR image empty; on failure the
                        // server's result message is shown as a toast.
                        if (data.isSuccess()) {
                            if (data.getData() != null) {
                                GlideUtils.loadItem(QRInvitateActivity.this, data.getData(), iv_meet_qr);
                            }
                        } else {
                            ToastUtil.show(mThis, data.getResultMsg());
                        }
                    }
                });

    }

    private boolean isMedicalProject() {
        // True only when the running app's package name equals this exact id; initView uses it to
        // pick the scan hint.
        return TextUtils.equals(getPackageName(), "com.bellalia.medicalcircle");
    }

    private boolean isPatientProject() {
        // Same package-name test as isMedicalProject, against a different id.
        return TextUtils.equals(getPackageName(), "com.bellalia.yhzj");
    }
}
