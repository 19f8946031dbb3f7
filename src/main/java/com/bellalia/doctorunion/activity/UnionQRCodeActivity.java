/*
 * Shows a union's invite QR code with the inviting doctor's card, and offers to save or share the
 * share image to WeChat. onCreate sets the layout, registers with EventBus, asks the presenter for
 * data through initData and then binds the views. The presenter delivers UnionQRCodeInfo via
 * updateData, which stores it in info and fills the views in setData. Clicks on save and share
 * read info.shareImageUrl. Share outcomes come back as ShareResult events on the main thread until
 * onDestroy unregisters.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.bean.ShareResult;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.actionsheet.MoreActionManager;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.DownLoadImageService;
import com.bellalia.doctorunion.common.ImageDownLoadCallBack;
import com.bellalia.doctorunion.contract.UnionQRCodeContract;
import com.bellalia.doctorunion.model.bean.CircleDoctorInfo;
import com.bellalia.doctorunion.model.bean.UnionQRCodeInfo;
import com.bellalia.doctorunion.presenter.UnionQRCodePresenter;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.ViewTrack;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through the router by this path. It expects the union id in the intent extras.
 */
@Route(path = "/activityunionqrcode_1612300146/activity/UnionQRCodeActivity")
public class UnionQRCodeActivity extends MVPBaseActivity<UnionQRCodeContract.IPresenter> implements UnionQRCodeContract.IView, View.OnClickListener {

    protected TextView title, leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor, lineView;
    protected Button backBtn;
    protected LinearLayout titleBarLayout, hospitalLayout, qrLayout;
    protected CircleImageView doctorImg;
    protected TextView titleTxt;
    protected TextView nameTxt;
    protected TextView hospitalTxt;
    protected TextView isGoodTxt;
    protected TextView invitationTxt;
    protected ImageView qrCodeImg;
    protected TextView saveTxt;
    protected TextView shareTxt;

    /**
     * Null until updateData runs. setData, saveSharePic and doShareAction each check it before
     * use.
     */
    private UnionQRCodeInfo info ;

    private String unionId ;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionQRCodePresenter.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start-time tracking runs before super.onCreate, with a join point that carries
        // savedInstanceState.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_scan_code);
        // Must stay paired with the unregister in onDestroy. Otherwise the bus keeps a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        // The request starts before initView binds the views. setData uses those views, so the
        // data must arrive after initView has run.
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(onDestroyJoinPoint, this, this));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void updateData(UnionQRCodeInfo info) {
        // The stored info is later used by the save and share actions, not only for display.
        this.info = info ;
        setData();
    }


    private void initData() {
        // The id is read through the router's typed helper for this route, not by a raw extra key.
        unionId = UnionPaths.ActivityUnionQRCode.with(getIntent().getExtras()).getUnionId();
        mPresenter.getQRData(unionId);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        doctorImg = (CircleImageView) findViewById(R.id.doctor_img);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        hospitalTxt = (TextView) findViewById(R.id.hospital_txt);
        isGoodTxt = (TextView) findViewById(R.id.is_good_txt);
        hospitalLayout = (LinearLayout) findViewById(R.id.hospital_layout);
        lineView = findViewById(R.id.line_view);
        invitationTxt = (TextView) findViewById(R.id.invitation_txt);
        qrCodeImg = (ImageView) findViewById(R.id.qr_code_img);
        saveTxt = (TextView) findViewById(R.id.save_txt);
        saveTxt.setOnClickListener(this);
        shareTxt = (TextView) findViewById(R.id.share_txt);
        shareTxt.setOnClickListener(this);
        backBtn.setText(R.string.back);
        title.setText(R.string.union_in_union_qr_code_tip_str);
        qrLayout = (LinearLayout) findViewById(R.id.qr_layout);
    }


    private void setData() {
        if(info == null) return ;
        // With an empty URL the QR view is not touched. The loading drawable is both the
        // placeholder and the error image.
        if(!TextUtils.isEmpty(info.qrCodeUrl)) {
            Glide.with(this).load(info.qrCodeUrl).placeholder(R.drawable.union_qr_loading).error(R.drawable.union_qr_loading).into(qrCodeImg);
        }
        invitationTxt.setVisibility(View.VISIBLE);
        invitationTxt.setText(CommonUtils.isEmpty(info.qrCodeTitle));
        CircleDoctorInfo user = info.inviter;
        // Without an inviter, the QR code and invitation text are shown but the doctor card is
        // left as laid out.
        if(user == null) return ;
        GlideUtils.loadCircleHead(this, user.headPicFileName, doctorImg, R.drawable.doctor_default);
        titleTxt.setText(CommonUtils.isEmpty(user.title));
        nameTxt.setText(CommonUtils.isEmpty(user.name));
        // Departments and hospital name are combined with the union_doctor_middle_style format
        // string.
        hospitalTxt.setText(com.bellalia.common.utils.CommonUtils.jointSomeString(getString(R.string.union_doctor_middle_style), user.departments, user.hospitalName));
        // The badge shows only when the hospital object exists and its is3A flag is true. A null
        // hospital hides it.
        isGoodTxt.setVisibility((user.hospital != null && user.hospital.is3A)?View.VISIBLE:View.GONE);
    }

    private void saveSharePic() {
        // Runs only after the file read/write permission check. Only the first flag of the result
        // decides whether to continue.
        RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isBool, boolean b2, boolean b3) {
                if(isBool && info != null && !TextUtils.isEmpty(info.shareImageUrl)) {
                    DownLoadImageService service = new DownLoadImageService(UnionQRCodeActivity.this,
                            info.shareImageUrl, new ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {
                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap) {
                        }

                        @Override
                        public void onDownLoadFailed() {
                        }
                    });
                    // The download runs on a new plain thread, so the network work stays off the
                    // main thread.
                    new Thread(service).start();
                }
            }
        });
    }


    private void showShareDialog() {
        // items (labels) and ls (action keys) are parallel lists. The dialog is built from ls, and
        // the clicked position indexes items. Example: position 1 gives items.get(1), the friends
        // label, which doShareAction maps to "action_share_wechat_friend".
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.union_wx_friends_circle_str));
        items.add(getString(R.string.union_wx_friends_str));
        ArrayList<String> ls = new ArrayList<>();
        ls.add("share_wechat_circle");
        ls.add("action_share_wechat_friend");
        MoreActionManager manager = new MoreActionManager(this, ls,
                new MoreActionManager.CallBack() {
                    @Override
                    public void onItemClick(int position) {
                        doShareAction(position, items);
                    }
                });
        manager.showShareDialog();
    }

    private void doShareAction(int position, ArrayList<String> shareItems) {
        // The label is fetched before the info check, so the position must be within items (0 or
        // 1).
        String route = shareItems.get(position);
        if(info == null || TextUtils.isEmpty(info.shareImageUrl)) return ;
        String url = info.shareImageUrl;
            // The route is matched against the same string resources used to fill items, so labels
            // and branches stay aligned.
            if (getString(R.string.union_wx_friends_circle_str).equals(route) ) { // 微信朋友圈
                BellaLiaApplication.getCallBackInstance().sendImgToWechat(getApplication(), url
                        , "share_wechat_circle");
            } else if (getString(R.string.union_wx_friends_str).equals(route)) {//微信好友
                BellaLiaApplication.getCallBackInstance().sendImgToWechat(getApplication(), url, "action_share_wechat_friend");
            }

    }

    @Override
    public void onClick(View view) {
        // The join point is built first, and the report is sent in finally, so every click is
        // tracked even when a handler throws.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
        try{
            if(view.getId() == R.id.back_btn) {
                onBackPressed();
            } else if(view.getId() == R.id.save_txt) {
                saveSharePic();
            } else if(view.getId() == R.id.share_txt) {
                showShareDialog();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResult event) {
        // Any progress dialog is dismissed for every status, including values with no matching
        // case.
        ProgressDialogUtil.dismiss(mDialog);
        switch (event.status) {
            // Status 1 is success, 2 is cancel and -1 is failure. Any other value shows no toast.
            case 1:// 成功
            {
                ToastUtil.showToast(this, R.string.union_share_success_str);
            } //end case
            break;
            case 2: {//取消
                ToastUtil.showToast(this, R.string.union_share_cancel_str);
            } //end case
            break;
            case -1:{ // 失败
                ToastUtil.showToast(this, R.string.union_share_failed_str);
            }
        }
    }
    private static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        // The join-point fields declared after this block have no initializers, so the values
        // assigned here are not reset afterwards.
        Factory factory = new Factory("UnionQRCodeActivity.java", UnionQRCodeActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionQRCodeActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 82);
        onDestroyJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onDestroy", "com.bellalia.doctorunion.activity.UnionQRCodeActivity", "", "", "", "void"), 91);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionQRCodeActivity", "android.view.View", "view", "", "void"), 108);
    }
    private static JoinPoint.StaticPart onDestroyJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;



}
