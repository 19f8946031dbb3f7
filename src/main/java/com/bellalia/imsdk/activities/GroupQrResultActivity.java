/*
 * Reads a group id, inviter id, business subtype and timestamp from the query of a scanned url. It
 * then shows that group's name, picture, member count and expiry, using a GroupForScan passed in
 * the intent or one fetched from the server. The join button opens the group if the user already
 * belongs to it, starts ApplyToChatGroupActivity if the group needs approval, or otherwise posts a
 * join request directly. groupId, fromUserId, bizSubType and mTs are set once in onCreate and
 * reused by the fetch, join and apply paths.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupForScan;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Shows a scanned group QR code's group and lets the user join or apply to join it.
 * Expects the scanned url in the "url" extra.
 */
public class GroupQrResultActivity extends ImBaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the apply screen's result back to onActivityResult, where a RESULT_OK
     * marks the group as applied.
     */
    public static final int REQUEST_CODE_TO_APPLY = 30001;
    /**
     * Static join point descriptions for onCreate and onClick, filled once by ajc$preClinit and
     * handed to the tracking aspects inside those methods.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private ViewHolder mHolder;
    private GroupForScan mGroup;
    /**
     * Taken from the url's id, userId and bizSubType parameters; each is null when the parameter
     * map has no such key.
     */
    private String groupId, fromUserId, bizSubType;
    /**
     * Creation time of the QR code from the ts parameter; it stays 0 when ts is missing or not a
     * number, and is sent as createTime.
     */
    private long mTs;
    private Button btn_join;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GroupQrResultActivity.java", GroupQrResultActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.imsdk.activities.GroupQrResultActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 45);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.imsdk.activities.GroupQrResultActivity",
                "android.view.View", "v", "", "void"), 172);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the start of onCreate to the start-time tracker before any setup work.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_qr_result);
        setTheme(R.style.ActionSheetStyleImImg);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        btn_join = (Button) findViewById(R.id.btn_join);

        String url = getIntent().getStringExtra("url");
        // The group may already arrive loaded under the "classId" extra, in which case no network
        // fetch is made.
        mGroup = (GroupForScan) getIntent().getSerializableExtra("classId");
        Map<String, String> map = UrlUtil.getUrlParams(url);
        groupId = map.get("id");
        fromUserId = map.get("userId");
        bizSubType = map.get("bizSubType");
        String ts = map.get("ts");
        // A missing or malformed ts leaves mTs at 0 instead of stopping the screen.
        try {
            mTs = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (mGroup == null) {
            fetchGroup();
        } else {
            fillInfo();
        }
    }

    /**
     * Needs a non-null mGroup. Visibility of the expiry text and the button depends only on
     * isExpire; an isApply of 1 then disables the button with the applied label, and any other
     * value enables it with the apply label.
     */
    private void fillInfo() {
        mHolder.setText(R.id.tv_group_name, mGroup.gname);
        ImageView iv = (ImageView) mHolder.getView(R.id.iv_group_pic);
        String pic = ImageUtil.checkUrlForLoader(mGroup.gpic, R.drawable.ic_default_circle_head);
        ImageLoader.getInstance().displayImage(pic, iv, ImUtils.getAvatarCircleImageOptions());
        mHolder.setText(R.id.tv_hint, getString(R.string.im_user_total, mGroup.userCount));
        mHolder.setVisible(R.id.tv_expire, mGroup.isExpire);
        mHolder.setVisible(R.id.btn_join, !mGroup.isExpire);
        if(mGroup.isApply==1){
            alreadyApply();
        }else{
            btn_join.setText(getString(R.string.im_apply_to_join_this_group_chat));
            confirmClickable();
        }
    }


    /**
     * Sends gid and createTime as a JSON body to the group-for-scan endpoint and fills the screen
     * from the parsed GroupForScan.
     */
    private void fetchGroup() {
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String json) {
                mGroup = JSON.parseObject(json, GroupForScan.class);
                // A reply that parses to null closes the screen with a not-found toast.
                if (mGroup == null) {
                    finish();
                    ToastUtil.showToast(mThis, getString(R.string.im_session_group_was_not_found));
                    return;
                }
                // A user who is already a member is sent straight to the group chat and the screen
                // is closed; fillInfo below still runs on this path.
                if(mGroup.isJoin){
                    ImSdk.getInstance().getImSdkListener().goTargetGroup(mThis, groupId);
                    finish();
                }
                fillInfo();
            }

            @Override
            public void onError(String error) {
                // Errors only show a toast, and the screen keeps its unfilled layout.
                ToastUtil.showToast(mThis, error);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupId);
        map.put("createTime", mTs);
        DCommonRequestV2 commonRequest = new DCommonRequestV2(1, PollingURLs.groupForScan(), l);
        commonRequest.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(commonRequest);
    }

    /**
     * Shows the progress dialog, then joins without approval; the dialog is dismissed in onDone.
     */
    private void joinGroup() {
        mDialog.show();
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String message) {
                ImSpUtils.setGroupTs(0L);
                ImSdk.getInstance().getImSdkListener().goTargetGroup(mThis, groupId);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
                super.onDone();
            }

        };
        Map<String, Object> map = new HashMap<>();
        map.put("gid", groupId);
        map.put("fromUserId", fromUserId);
        map.put("createTime", mTs);
        DCommonRequestV2 commonRequest = null;
        // Circle groups use their own endpoint and send the fields as form parameters; every other
        // subtype, including null, sends a JSON body to the normal endpoint.
        if(TextUtils.equals("circle", bizSubType)) {
            String url = PollingURLs.scanGroupJoinCircle();
            commonRequest = new DCommonRequestV2(DCommonRequestV2.Method.POST, url, l);
            commonRequest.setParams(VolleyUtil.makeParam(map));
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(commonRequest);
        } else {
            String url = PollingURLs.scanGroupJoinNormal();
            commonRequest = new DCommonRequestV2(DCommonRequestV2.Method.POST, url, l);
            commonRequest.setJsonObject(map);
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(commonRequest);
        }
    }


    @Override
    public void onClick(View v) {
        // The click is always passed to the view tracker in the finally block, even if handling
        // throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            // Clicks do nothing until mGroup is available, for example while the fetch is still
            // running.
            if (v.getId() == R.id.btn_join && mGroup != null) {
                if (mGroup.isJoin) {
                    ImSdk.getInstance().getImSdkListener().goTargetGroup(mThis, groupId);
                } else {
                    // Groups needing approval go to the apply screen with the same four values,
                    // and its result returns through onActivityResult.
                    if(mGroup.inviteConfirm){//需要申请
                        Intent intent = new Intent(this, ApplyToChatGroupActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("fromUserId", fromUserId);
                        intent.putExtra("mTs", mTs);
                        intent.putExtra("bizSubType", bizSubType);
                        startActivityForResult(intent, REQUEST_CODE_TO_APPLY);
                    }else{//无需申请
                        joinGroup();
                    }
                }
            }
        }finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    @Override
    public void onRightClick(View v) {
    }


    /**
     * Blue, enabled button; confirmNotClickable is its grey, disabled counterpart.
     */
    private void confirmClickable() {
        btn_join.setTextColor(getResources().getColor(R.color.white));
        btn_join.setBackgroundResource(R.drawable.im_btn_blue);
        btn_join.setEnabled(true);
    }

    private void confirmNotClickable() {
        btn_join.setTextColor(getResources().getColor(R.color.gray_bbbbbb));
        btn_join.setBackgroundResource(R.drawable.im_btn_grey);
        btn_join.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful apply result marks the group as applied locally, so the button is
        // disabled without refetching.
        if(requestCode == REQUEST_CODE_TO_APPLY && resultCode == RESULT_OK){
            mGroup.isApply = 1;
            alreadyApply();
        }
    }

    private void alreadyApply() {
        btn_join.setText(getString(R.string.im_already_applied));
        confirmNotClickable();
    }
}
