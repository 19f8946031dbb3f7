/*
 * Shows a bottom share sheet for one live meeting and carries out the chosen action: share a card
 * to WeChat, open the meeting's QR invite screen, or forward a live card into an IM group. An
 * instance holds the activity and meeting set by showBottomShareDialog. That method must run
 * first, because the other methods read these fields. The WeChat card is prefetched when the sheet
 * opens and cached by meeting id. A tap uses the cached card if present; otherwise it fetches the
 * card, asks for file permission, then shares on a background thread.
 */
package com.bellalia.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.actionsheet.SDFileHelper;
import com.bellalia.imsdk.activities.ShareToChatGroupActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.live.R;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.model.WxShareMeetingVO;
import com.bellalia.live.ui.QRInvitateActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveShareUtil {

    /**
     * Set by showBottomShareDialog and used by every action afterwards.
     */
    private Activity context;
    private MeetingInfoPushVO vo;

    public void showBottomShareDialog(Activity context, MeetingInfoPushVO vo) {
        this.context = context;
        this.vo = vo;
        // The fields are stored before this check. A null meeting therefore leaves vo null, shows
        // no sheet, and makes the later actions return early.
        if (vo == null) return;


        final ArrayList<String> titles = getMoreActionClickItems();

        // Titles and action keys are built in the same order, one key per title, so a tapped grid
        // position indexes straight back into titles. For example, position 1 maps to 直播二维码 and
        // opens the QR screen.
        final ArrayList<String> showingActions = getShowingActions(titles);

        MoreActionManager manager = new MoreActionManager(context, showingActions,
                new MoreActionManager.CallBack() {
                    @Override
                    public void onItemClick(int position) {
                        doMoreAction(titles.get(position));
                    }
                });
        manager.showShareDialog();

        // Prefetches the WeChat card while the sheet is open, so a tap can usually share without
        // waiting. A failure here still shows its error toast.
        requestShareCard2WX(MoreActionManager.ACTION_SHARE_WECHAT_N, true);
    }


    private ArrayList<String> getMoreActionClickItems() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("分享至微信");
        titles.add("直播二维码");
        titles.add("转发至消息");

        return titles;
    }

    private ArrayList<String> getShowingActions(List<String> titles) {
        ArrayList<String> showing = new ArrayList<>();

        for (String title : titles) {
            switch (title) {
                case "分享至微信":
                    showing.add(MoreActionManager.ACTION_SHARE_WECHAT_N1);
                    break;

                case "直播二维码":
                    showing.add(MoreActionManager.ACTION_SHARE_LIVE_CODE);
                    break;

                case "转发至消息":
                    showing.add(MoreActionManager.ACTION_SHARE_IM_MESSAGE);
                    break;
            }
        }

        return showing;
    }


    /**
     * Dispatches on the title text, so these literals must match getMoreActionClickItems exactly.
     */
    private void doMoreAction(String action) {
        if ("分享至微信".equals(action)) {
            WxShareMeetingVO wxShareMeetingVO = wxShareMeetingVOMap.get(vo.meetingId);
            if (wxShareMeetingVO != null) {
                doShare(wxShareMeetingVO, MoreActionManager.ACTION_SHARE_WECHAT_N);

            } else {
                requestShareCard2WX(MoreActionManager.ACTION_SHARE_WECHAT_N, false);
            }

        } else if ("直播二维码".equals(action)) {
            jumpInvite();
        } else if ("转发至消息".equals(action)) {
            jumpShare();
        }
    }

    /**
     * Caches the WeChat card per meeting id. The map is synchronized because doShare clears it on
     * its own thread while response callbacks write to it. Each prefetch clears the map before
     * putting, so it holds at most one entry.
     */
    private Map<String, WxShareMeetingVO> wxShareMeetingVOMap = Collections.synchronizedMap(new HashMap<String, WxShareMeetingVO>());

    /**
     * Runs off the main thread because downloading the cover is blocking network I/O. The first
     * cover URL is saved to a local file; if that fails, or there are no covers, the default
     * drawable is saved and used instead. The title is the meeting name. The description combines
     * the speaker name (empty if absent) with the formatted begin time.
     */
    private void doShare(final WxShareMeetingVO data, final String type) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!MiscUitl.isEmpty(data.coverList)) {
                    String coverImg = data.coverList.get(0);
                    String shareImgPath = SDFileHelper.getPicName(coverImg);
                    boolean isCoverExists = SDFileHelper.downloadShareNetImage(shareImgPath, coverImg);
                    if (!isCoverExists) {
                        // 默认图
                        Bitmap bitmap = SDFileHelper.getLocalResource(context, R.drawable.defaultpic, false);
                        shareImgPath = SDFileHelper.saveMyShareDefaultBitmap(bitmap);
                    }
                    String spearkerName = "";
                    if (data.speakerVo != null) {
                        spearkerName = data.speakerVo.name;
                    }
                    BellaLiaApplication.getCallBackInstance().sendWechat(context, data.jumpUrl, "主讲人：" + spearkerName + "\n时间：" + TimeUtils.f_long_3_str(data.beginTime), data.meetingName, shareImgPath, type);
                } else {
                    Bitmap bitmap = SDFileHelper.getLocalResource(context, R.drawable.defaultpic, false);
                    String shareImgPath = SDFileHelper.saveMyShareDefaultBitmap(bitmap);
                    String spearkerName = "";
                    if (data.speakerVo != null) {
                        spearkerName = data.speakerVo.name;
                    }
                    BellaLiaApplication.getCallBackInstance().sendWechat(context, data.jumpUrl, "主讲人：" + spearkerName + "\n时间：" + TimeUtils.f_long_3_str(data.beginTime), data.meetingName, shareImgPath, type);
                }
                // Clearing after each share forces the next share to fetch fresh card data.
                wxShareMeetingVOMap.clear();
            }
        }.start();
    }

    private void jumpInvite() {
        if (vo == null) return;
        Intent intent = new Intent(context, QRInvitateActivity.class);
        intent.putExtra("data", vo);
        context.startActivity(intent);
    }

    /**
     * 转发至消息
     */
    private void jumpShare() {
        // Forwards a live card. bizType comes from the locally cached group and is empty when the
        // group is not cached. The target screen depends on the app's package name, and any other
        // package opens nothing.
        if (vo == null) return;
        ChatGroupDao dao = new ChatGroupDao();
        ChatGroupPo po = dao.queryForId(vo.imGroupId);
        Map<String, String> params = new HashMap<>();
        params.put("meetingId", vo.meetingId);
        params.put("bizType", po == null ? "" : po.bizType);
        params.put("fromImGroupId", vo.imGroupId);
        params.put("content", vo.meetingName);

        if ("com.bellalia.medicalcircle".equals(context.getPackageName())) {
            Intent intent = new Intent(context, ShareToChatGroupActivity.class);
            intent.putExtra("type", "type_share_business_live_card");
            intent.putExtra("params", (Serializable) params);
            context.startActivity(intent);
        } else if ("com.bellalia.yhzj".equals(context.getPackageName())) {
            PatientCirclePaths.ActivityShareToIMGroup.create()
                    .setType("type_share_business_live_card")
                    .setParams((Serializable) params)
                    .start(context);
        }
    }


    /**
     * Fetches the WeChat card for the current meeting. With isPreLoad set it only caches the
     * result. Otherwise it requests file read/write permission and shares only if granted, since
     * the cover is written to storage.
     */
    private void requestShareCard2WX(final String type, final boolean isPreLoad) {
        // Captured up front so the cache key matches the meeting that was requested, even if vo
        // changes before the response arrives.
        final String meetingId = vo.meetingId;
        RequestBean.Builder builder = RequestBean.builder().
                setMethod("GET").setUrl("patient-meeting/meeting/shareCard2wx")
                .putParam("meetingId", vo.meetingId);

        DcNet.with(context).doAsynRequest(builder, new NormalResponseCallback<WxShareMeetingVO>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errCode, String errMsg, String url, ResponseBean<WxShareMeetingVO> responseBean) {
                ToastUtil.show(context, errMsg);
            }

            @Override
            public void onSuccessful(String url, final WxShareMeetingVO data) {
                if (isPreLoad) {
                    wxShareMeetingVOMap.clear();
                    wxShareMeetingVOMap.put(meetingId, data);
                } else {
                    RequesPermission.requsetFileRW(context, new RequesPermission.RequestPermissionCallback() {
                        @Override
                        public void onResultPermission(boolean isOpen, boolean capture, boolean isLocation) {
                            if (isOpen) {
                                doShare(data, type);
                            }
                        }
                    });
                }

            }
        });
    }
}
