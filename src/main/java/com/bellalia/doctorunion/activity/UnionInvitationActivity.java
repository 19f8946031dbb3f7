/*
 * Shows the invite-doctors screen for one union. It reads the union id from the launching extras
 * and sets this class as click listener for the back button, the pending-review title button and
 * two invite rows. Each invite or review click opens another route carrying that same union id. On
 * every resume it asks the server for the union's pending-approval count under a progress dialog,
 * and shows the red dot only when the count is above zero. onCreate and onClick build AspectJ join
 * points so that tracking aspects record startup time and clicks.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.BaseActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/activityunioninvitation_276172647/activity/UnionInvitationActivity")
public class UnionInvitationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * AspectJ static join-point parts for onCreate and onClick. They are filled once by
     * ajc$preClinit from the static block and used to build the JoinPoint handed to the tracking
     * aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    protected RelativeLayout rlTitleBar;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected TextView leftRedPointTxt;
    protected ImageView friendsImg;
    protected TextView friendsTitleTxt;
    protected TextView friendsContentTxt;
    protected RelativeLayout friendsLayout;
    protected ImageView qrImg;
    protected TextView qrTitleTxt;
    protected TextView qrContentTxt;
    protected RelativeLayout qrLayout;

    /**
     * Id of the union being invited to. It is set in initData from the route extras, then reused
     * in the count request URL and in every route opened from onClick.
     */
    private String unionId;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("UnionInvitationActivity.java", UnionInvitationActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionInvitationActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 52);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionInvitationActivity",
                "android.view.View", "view", "", "void"), 66);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // Startup-time tracking gets the join point before super.onCreate, so it runs ahead of
        // layout inflation and data setup.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_invitation_mode);
        // initData must come before initView and before the first onResume, because both the click
        // handlers and the count request read unionId.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the red dot is refreshed after, for example,
        // coming back from the pending-review screen.
        getInvitationApprovalCount();
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            if (view.getId() == R.id.back_btn) {
                onBackPressed();
            } else if (view.getId() == R.id.left_title) {
                TrackProcessKt.trackInfo(view, "邀请医生页", "右上角待审核按钮");
                UnionPaths.ActivityCheckPendingFriends.create().setUnionId(unionId).start(this);
            } else if (view.getId() == R.id.friends_layout) {
                TrackProcessKt.trackInfo(view, "邀请医生页", "邀请平台好友");
                UnionPaths.ActivityUnionInvitationFriends.create().setUnionId(unionId).start(this);
            } else if (view.getId() == R.id.qr_layout) {
                TrackProcessKt.trackInfo(view, "邀请医生页", "邀请新朋友");
                UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(this);
            }
        } finally {
            // Placed in finally so ViewTrack still gets the click if a branch throws, and clicks
            // on ids not matched above still reach it.
            ViewTrack.aspectOf().onClick(point);
        }
    }

    private void initData() {
        unionId = UnionPaths.ActivityUnionInvitation.with(getIntent().getExtras()).getUnionId();
    }

    private void initView() {
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        leftTitle = (TextView) this.findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        leftRedPointTxt = (TextView) this.findViewById(R.id.left_red_point_txt);
        rlTitleBar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        friendsImg = (ImageView) this.findViewById(R.id.friends_img);
        friendsTitleTxt = (TextView) this.findViewById(R.id.friends_title_txt);
        friendsContentTxt = (TextView) this.findViewById(R.id.friends_content_txt);
        friendsLayout = (RelativeLayout) this.findViewById(R.id.friends_layout);
        friendsLayout.setOnClickListener(this);
        qrImg = (ImageView) this.findViewById(R.id.qr_img);
        qrTitleTxt = (TextView) this.findViewById(R.id.qr_title_txt);
        qrContentTxt = (TextView) this.findViewById(R.id.qr_content_txt);
        qrLayout = (RelativeLayout) this.findViewById(R.id.qr_layout);
        qrLayout.setOnClickListener(this);
    }

    /**
     * 获取待审核个数
     */
    private void getInvitationApprovalCount() {
        // The dialog opened here is closed in onFinish below, not in the success or failure
        // branches.
        showDilog();
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                .setUrl(String.format("doctor-union/join-records/apply/union/%s/pending-approval-count", unionId))
                .setMethod("GET"), new NormalResponseCallback<Integer>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, String desc, ResponseBean<Integer> bean) {
                // A failed request passes 0, which hides the red dot instead of leaving a stale
                // one showing.
                showRedPoint(0);
            }

            @Override
            public void onSuccessful(String desc, Integer data) {
                showRedPoint(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void showRedPoint(int data) {
        // Only a positive count shows the dot: 3 gives VISIBLE, while 0 or a negative value gives
        // GONE. The number itself is not written to the view here.
        leftRedPointTxt.setVisibility(data > 0 ? View.VISIBLE : View.GONE);
    }
}
