/*
 * Runs the screen of a live video meeting: it drives the local mic level bar, tells the server
 * when screen sharing stops, and keeps a row of meeting plugins in step with plugin state returned
 * by the server. fetchPluginState posts to a plugin's notify URL and hands the parsed reply to
 * handlePluginState. That method updates vChatManager.showPluginSet, rebuilds the icon list in
 * mPluginAdapter, and may open a plugin through showTargetPlugin. showTargetPlugin loads the
 * plugin page in mWebView and records showingPluginId, which later calls compare against. Inner
 * adapters fill the plugin, owner menu, reply and gift lists, and MyHandler runs timed and
 * repeating jobs keyed by message code.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingStartActivity;
import com.bellalia.agoravideo.entity.PluginPackageInfoVO;
import com.bellalia.agoravideo.entity.VMeetingGift;
import com.bellalia.agoravideo.entity.VMeetingGiftNotifyInfo;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingPluginState;
import com.bellalia.agoravideo.entity.VMeetingState;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.agora.propeller.headset.IHeadsetPlugListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgoraVChatTestLiveActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    private PluginAdapter mPluginAdapter;

    public AgoraVChatManager vChatManager;

    public ViewHolder mHolder;
    /**
     * Read in updateMyVol; volatile makes a write from another thread visible to the reader at
     * once.
     */
    private volatile boolean mAudioMuted;
    /**
     * Id of the plugin now loaded in mWebView; showTargetPlugin skips a reload when it matches,
     * and handlePluginState closes the view when this plugin is hidden.
     */
    private String showingPluginId;
    private WebView mWebView;
    private String meetingId;
    /**
     * Sent as shareId when sharing stops and cleared only after the server reports success.
     */
    private String startShareId;
    /**
     * Count that the handler's code 2014 passes to sendPraise.
     */
    private int mLocalPraiseCount;
    /**
     * Time of the last praise send in milliseconds; code 2014 measures its 500 ms gap from it.
     */
    private long praiseTs;
    /**
     * While true, handler code 2020 does nothing instead of restarting the state poll.
     */
    private boolean heartBeatSuc;
    /**
     * Queue drained one entry per code 2015 message, 1500 ms apart.
     */
    private LinkedList<VMeetingGiftNotifyInfo> mNotifyList;



    /**
     * Posts to meeting/screen/stopShare with the share id, meeting id and local uid, and returns
     * before building a request when the meeting has no id.
     */
    public void notifyScreenShareStop() {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                startShareId = null;
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.makeUrl("meeting/screen/stopShare"), listener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareId", startShareId);
        params.put("meetingId", vChatManager.meetingInfo.id);
        // The same local uid goes out as both the camera uid and the mic uid.
        params.put("cameraUid", config().mUid);
        params.put("micUid", config().mUid);
        request.setJsonObject(params);
        VolleyUtil.getQueue(mThis).add(request);
    }

    @Override
    public void updateMyVol(int vol) {
        // View.isShown is true only when the bar and all its ancestors are visible, so no work is
        // done while the panel is hidden.
        if (!mHolder.getView(R.id.btn_out_panel_mic).isShown()) {
            return;
        }
        ProgressBar progressBar = mHolder.getView(R.id.btn_out_panel_mic);
        if (mAudioMuted) {
            // Zero sits below the 37 floor of the unmuted range, so a muted mic reads as an empty
            // bar.
            progressBar.setProgress(0);
        }else {
            int max = 220;
            // Clamps loud input to 220; for example vol 110 gives 38*110/220 = 19, plus 37 makes
            // 56, and vol 500 clamps to 220 and gives 75.
            vol = vol > max ? max : vol;
            // maps the volume onto the progress range 37..75
            progressBar.setProgress(38 * vol / max + 37);
        }
    }

    private void fetchGifts() {
    }

    private void refreshUserNum(VMeetingState state) {
    }

    public void onClickVideo(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVLayoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgoraVChatManager.AgoraVUserEmptyEvent event) {
    }

    public void showDoc(boolean show) {
    }

    /**
     * Does nothing when the meeting has no id; on success the reply is parsed as
     * VMeetingPluginState and passed to handlePluginState.
     */
    public void fetchPluginState(PluginPackageInfoVO vo) {
        if (vChatManager.meetingInfo.id == null) {
            return;
        }

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                VMeetingPluginState state = JSON.parseObject(json, VMeetingPluginState.class);
                handlePluginState(state);
            }

            @Override
            public void onError(String errMsg) {

            }
        };
        // Guests post to guestNotifyUrl and everyone else to notifyUrl, so one plugin can be
        // served by two endpoints.
        String useUrl = AgoraVideoSdk.getInstance().agoraVideoSdkListener.checkGuest()?
                vo.guestNotifyUrl : vo.notifyUrl;
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                useUrl, listener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pluginId", vo.id);
        // The whole meetingInfo object is sent, with the current user's id, name and meeting role
        // nested under userInfo.
        params.put("meetingInfo", vChatManager.meetingInfo);
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("userId", ImSdk.getInstance().userId);
        userInfo.put("userName", ImSdk.getInstance().userName);
        userInfo.put("role", vChatManager.meetingInfo.currentUserRole);
        params.put("userInfo", userInfo);
        request.setJsonObject(params);
        VolleyUtil.getQueue(mThis).add(request);
    }

    private void handlePluginState(VMeetingPluginState state) {
        // showPluginItem equal to 1 adds the plugin to the shared visible set; any other value
        // removes it.
        if (state.showPluginItem == 1) {
            vChatManager.showPluginSet.add(state.pluginId);
        }else {
            //关闭当前
            vChatManager.showPluginSet.remove(state.pluginId);
            if (TextUtils.equals(state.pluginId, showingPluginId)) {
                ensureCloseWebView();
            }
        }
        List<PluginPackageInfoVO> pluginInfoList = vChatManager.meetingInfo.pluginInfoList;
        // With no plugin list the icon adapter is left unchanged, though the visible set above has
        // already been updated.
        if (pluginInfoList == null || pluginInfoList.size() == 0) {
            return;
        }
        List<PluginPackageInfoVO> pluginList = new ArrayList<>();
        PluginPackageInfoVO bigViewPlugin = null;
        // Keeps the order of pluginInfoList and drops ids missing from the set; for example list
        // [A,B,C], set {A,C} and a state for C with both flags 1 give icons [A,C] and open C.
        for (PluginPackageInfoVO vo: pluginInfoList) {
            if (vChatManager.showPluginSet.contains(vo.id)) {
                pluginList.add(vo);
            }
            // A plugin pops up in the big view only when both flags are 1 and its id matches the
            // state's id; if ids repeat, the last match wins.
            if (state.showPluginItem == 1
                    && state.showPluginBigView == 1 && TextUtils.equals(state.pluginId, vo.id)) {
                //有大视图标，需要弹出
                bigViewPlugin = vo;
            }
        }
        mPluginAdapter.update(pluginList);
        if (bigViewPlugin != null) {
            // Here the first argument to behaveRecordOpenPlugin is true, while an icon tap passes
            // false.
            showTargetPlugin(bigViewPlugin);
            behaveRecordOpenPlugin(true, bigViewPlugin.id, false);
        }
    }

    private void showTargetPlugin(PluginPackageInfoVO vo) {
        // Opening the plugin already on screen is a no-op, so the page is not reloaded.
        if (TextUtils.equals(vo.id, showingPluginId)) {
            return;
        }
        // The previous web view is closed before a new bridge web view is built, so the container
        // holds one plugin page at a time.
        ensureCloseWebView();
        mWebView = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeBridgeWebView(mThis);
        mHolder.setVisible(R.id.layout_plugin_area, true);
        mHolder.setText(R.id.tv_plugin_title, vo.name);
        FrameLayout mMainVideoLayout = mHolder.getView(R.id.layout_plugin_wv_container);
        mMainVideoLayout.addView(mWebView);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ImSdk.getInstance().accessToken);
        params.put("bizId", meetingId);
        // The plugin page gets the access token and the meeting id (as bizId) as query parameters
        // built onto the plugin's url.
        mWebView.loadUrl(UrlUtil.makeGetUrl(vo.url, params));
        // Set only after loading starts, so a repeat call with this id returns early.
        showingPluginId = vo.id;
    }

    private boolean sendStreamMsg(String msg) {
        return false;
    }

    /**
     * Binds each plugin icon; a tap opens that plugin and records the open.
     */
    private class PluginAdapter extends CommonRecyclerAdapter<PluginPackageInfoVO>{

        public PluginAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.vmeeting_item_plugin_icon, viewGroup, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated item view.
            return new RecyclerView.ViewHolder(view){};

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vHolder = ViewHolder.get(mThis, holder.itemView);
            final PluginPackageInfoVO packageInfoEntity = this.getItem(position);
            ImageView imageView = (ImageView) vHolder.getView(R.id.iv_icon);
            Glide.with((Activity) mThis).load(packageInfoEntity.logoImg)
                    .error(R.drawable.defaultpic).into(imageView);
            imageView.setOnClickListener(v -> {
                showTargetPlugin(packageInfoEntity);
                behaveRecordOpenPlugin(false, packageInfoEntity.id, false);
            });
        }
    }

    private static class PopItem {
        public int actionId;
        public String text;
        public boolean isDefault;

        public PopItem(int actionId, String text, boolean isDefault) {
            this.actionId = actionId;
            this.text = text;
            this.isDefault = isDefault;
        }
    }


    /**
     * textRes is both the label and the key that MenuAdapter's click handler matches on.
     */
    private static class MasterMenuItem {
        public int textRes;
        public int imgRes;

        public MasterMenuItem(int textRes, int imgRes) {
            this.textRes = textRes;
            this.imgRes = imgRes;
        }
    }

    private class MenuAdapter extends CommonAdapterV2<MasterMenuItem> {

        public MenuAdapter(Context context, List<MasterMenuItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertViews, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(mThis, convertViews, parent, R.layout.vmeeting_item_master_menu, position);
            final MasterMenuItem item = getItem(position);
            viewHolder.setText(R.id.text_view, getResources().getText(item.textRes));
            viewHolder.setImageResource(R.id.iv_pic, item.imgRes);
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owner menu is hidden before any action runs, including for items that
                    // match no branch.
                    mHolder.setVisible(R.id.layout_owner_menu, false);
                    if (item.textRes == R.string.vmeeting_menu_start_doc) {
                        startDoc("http://files.example/test.pptx");
                    }else if (item.textRes == R.string.vmeeting_menu_end_doc) {
                        endDoc();
                    }else if (item.textRes == R.string.vmeeting_menu_start_ww_happy) {
                        AgoraVideoSdk.getInstance().agoraVideoSdkListener.chooseWeekHappy(mThis, 1002);
                    }else if (item.textRes == R.string.vmeeting_menu_end_ww_happy) {
                        endWwHappy();
                    }else if (item.textRes == R.string.vmeeting_menu_edit_meeting) {
                        // Opens the start screen in edit mode with the current meetingInfo.
                        startActivity(new Intent(mThis, VMeetingStartActivity.class)
                                .putExtra("meetingInfo", vChatManager.meetingInfo)
                                .putExtra("toEdit", true));
                    }
                }
            });

            return viewHolder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row.
            return 0;
        }
    }

    //********回复消息******
    private class ReplyAdapter extends CommonAdapterV2<VMeetingMsg> {

        public ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertViews, ViewGroup viewGroup) {
            ViewHolder holder = ViewHolder.get(mThis, convertViews, viewGroup, R.layout.vmeeting_item_reply_list, position);
            VMeetingMsg item = getItem(position);
            // The content text is prefixed with the vmeeting_act_reply_me string.
            holder.setText(R.id.tv_content, getString(R.string.vmeeting_act_reply_me) + item.content.text);
            VMeetingMsg.VMeetingMsgUser user = item.user;
            // A message without a user gets an empty user object, so reading name and headPic
            // below does not throw.
            if (user == null) {
                user = new VMeetingMsg.VMeetingMsgUser();
            }
            holder.setText(R.id.tv_name, user.name);
            ImageView imageView1 = (ImageView) holder.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(
                    ImageUtil.checkUrlForLoader(user.headPic,R.drawable.avatar_normal),
                    imageView1);
            holder.setText(R.id.tv_time, TimeUtils.md_long_2_str(item.sendTime));
            // The quoted source line is set only when the message carries a source message.
            if (item.content.sourceMsg != null) {
                String userStr = "";
                // A source message without a user gives an empty name, so the prefix is just ": ".
                userStr += item.content.sourceMsg.user != null ? item.content.sourceMsg.user.name:"";
                // Both parts pass through htmlEncode, so the font tag is the only markup
                // Html.fromHtml sees; a source by "Ann" saying "ok" shows "Ann: " in orange,
                // followed by "ok".
                String repHtml = String.format(Locale.CHINA, "<font color='#F5A623'>%s</font>%s",
                        TextUtils.htmlEncode(userStr + ": "),
                        TextUtils.htmlEncode(String.valueOf(item.content.sourceMsg.text)));
                holder.setText(R.id.tv_source, Html.fromHtml(repHtml));
            }
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Single-choice gift list; chosenGiftId holds the selected gift and starts null, so no gift is
     * marked at first.
     */
    private class GiftAdapter extends CommonRecyclerAdapter<VMeetingGift> {

        public String chosenGiftId;

        public GiftAdapter(Context context, List<VMeetingGift> mDataList) {
            super(context, mDataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.vmeeting_item_gift, viewGroup, false);
            return new RecyclerView.ViewHolder(view){};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = ViewHolder.get(mThis, holder.itemView);
            VMeetingGift item = getItem(position);
            viewHolder.setText(R.id.tv_gift_name, item.giftName);
            // A reward of 0 shows the free label; otherwise the number is joined to the currency
            // name, so 5 with some rewardType shows "5" followed by that type's name.
            String cost = item.rewardNumber == 0 ? getString(R.string.vmeeting_act_free)
                    : String.valueOf(item.rewardNumber) + VMeetingGift.makeCurrencyName(item.rewardType);
            viewHolder.setText(R.id.tv_gift_cost, cost);
            // The selection frame and send button appear only on the chosen gift's row.
            viewHolder.setVisible(R.id.iv_sel_frame, TextUtils.equals(chosenGiftId, item.giftId));
            viewHolder.setVisible(R.id.btn_send, TextUtils.equals(chosenGiftId, item.giftId));
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosenGiftId = item.giftId;
                    // Rebinds every row so the previously chosen gift loses its frame and send
                    // button.
                    notifyDataSetChanged();
                }
            });
            viewHolder.getView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(item);
                }
            });
            ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_gift_pic);
            Glide.with((Activity)mThis).load(item.resIconUrl).into(imageView);
        }
    }

    /**
     * Static with a weak reference, so queued or delayed messages don't keep the activity alive; a
     * collected activity makes each message a no-op.
     */
    private static class MyHandler extends Handler {
        WeakReference<AgoraVChatTestLiveActivity> mActivityWeakReference;

        public MyHandler(AgoraVChatTestLiveActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            AgoraVChatTestLiveActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            ViewHolder viewHolder = ViewHolder.get(activity, activity.vRoot);
            switch (msg.what) {
                case 2009:
                    activity.updateTime();
                    break;
                case 2011:
                    viewHolder.setVisible(R.id.tv_net_state, false);
                    break;
                case 2013:
                    // Removing pending 2013 messages first keeps one poll in the queue, and
                    // rescheduling makes fetchState repeat every 30 seconds.
                    removeMessages(2013);
                    activity.fetchState();
                    sendEmptyMessageDelayed(2013, 30000);
                    break;
                case 2014:
                    // praise sending is throttled to once per 500 ms
                    long now = System.currentTimeMillis();
                    // A message inside the gap is dropped, not deferred, and praiseTs moves only
                    // after a send; with praiseTs 1000, a message at 1300 is dropped and one at
                    // 1600 sends.
                    if (now - activity.praiseTs < 500) {
                        return;
                    }
                    activity.sendPraise(activity.mLocalPraiseCount);
                    activity.praiseTs = now;
                    break;
                case 2020:
                    // When the heartbeat succeeded the poll keeps its own timing; otherwise the
                    // 2013 loop restarts with an immediate fetch.
                    if (activity.heartBeatSuc) {
                        return;
                    }
                    removeMessages(2013);
                    activity.fetchState();
                    sendEmptyMessageDelayed(2013, 30000);
                    break;
                case 2021:
                    activity.showOfflineDialog();
                    break;
                case 2012:
                    activity.showPanelMenu(false);
                    break;
                case 2015:
                    // showGiftNotify is called even when the queue is empty and poll returns null;
                    // with three queued entries they show at 0, 1.5 and 3 seconds, and the empty
                    // poll at 4.5 seconds ends the chain.
                    VMeetingGiftNotifyInfo show = activity.mNotifyList.poll();
                    activity.showGiftNotify(show);
                    if (show!= null) {
                        sendEmptyMessageDelayed(2015, 1500);
                    }
                    break;
                case 2017:
                    activity.refreshMyHandUpView();
                    break;
                case 2016:
                    // Only non-audience members upload stats every 30 seconds; for an audience
                    // member the message is not rescheduled, so the loop stops.
                    if (!activity.vChatManager.isAudience) {
                        removeMessages(2016);
                        activity.uploadStats();
                        sendEmptyMessageDelayed(2016, 30000);
                    }
                    break;
                case 2018:
                    activity.checkTsFetchUser();
                    break;
                case 2019:
                    activity.fetchRecentScreenShare();
                    break;
            }
        }
    }
}
