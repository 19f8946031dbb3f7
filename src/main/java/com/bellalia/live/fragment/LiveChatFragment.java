/*
 * Runs the chat tab of a live broadcast: a message list fed by LiveChatPolling, an input box that
 * posts new messages, and keyboard handling that lifts the bottom bar. onViewCreated reads the
 * arguments, registers for EventBus, builds the views and polling, and sends one "chat/online"
 * request once the tab is both created and visible. onResume and onPause toggle the poller's
 * paused flag, and onDestroy cancels polling and sends "chat/offline". Socket notifications for
 * this live id and successful sends both trigger an immediate poll. Two global layout listeners
 * share mWindowHeight and isKeyboardOpened to move the input above the keyboard and keep the list
 * scrolled to the end.
 */
package com.bellalia.live.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.event.SocketNotifyEvent;
import com.bellalia.live.R;
import com.bellalia.live.adapter.LiveChatAdapter;
import com.bellalia.live.services.LiveChatPolling;
import com.bellalia.live.utils.NavUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatFragment extends BellaliaBaseFragment implements View.OnClickListener {
    public static final String TAG = LiveChatFragment.class.getSimpleName();
    private ListView lvMsg;
    private EditText mChatEdit;
    private SwipeRefreshLayout srMsg;
    private TextView tvChatEmpty;
    private TextView overTv;
    /**
     * Both come from the arguments set in getInstance; a liveStatus of 9 hides the input and shows
     * overTv instead.
     */
    private String liveId;
    private int liveStatus;

    /**
     * When non-null, sendMsg attaches this message's id as the reply source; a successful send
     * clears it.
     */
    private VMeetingMsg mReplyTarget;
    /**
     * Blocks overlapping sends: set before the request is queued and cleared in the listener's
     * onDone.
     */
    private boolean mSendingMsg;

    /**
     * navHeight is subtracted from the device height for the keyboard threshold; mWindowHeight is
     * the last seen visible-frame height and stays 0 until the first layout pass.
     */
    private int navHeight = 0;
    private int mWindowHeight = 0;
    /**
     * Written by the edit layout listener and read by the root layout listener to decide whether
     * to scroll to the end.
     */
    private boolean isKeyboardOpened;

    private LiveChatAdapter msgAdapter;
    private List<VMeetingMsg> mChatMsgList = new ArrayList<VMeetingMsg>();
    private LiveChatPolling mChatPolling;
    private ViewTreeObserver.OnGlobalLayoutListener mEditLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener mRootLayoutListener;
    private View layout_bottom;
    /**
     * Lazy-load flags: requestOnline runs only when the view exists, the tab is visible and it has
     * not run yet.
     */
    private boolean mIsVisibleToUser = false;
    private boolean mIsViewCreated = false;
    private boolean mIsFirstLoadData = true;

    /**
     * Packs both values into the arguments bundle that onViewCreated reads back, so the fragment
     * must be created here or getArguments() returns null.
     */
    public static LiveChatFragment getInstance(String liveId, int liveStatus) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putInt("liveStatus", liveStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        liveId = getArguments().getString("liveId");
        liveStatus = getArguments().getInt("liveStatus");
        // Registered per view; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initView(view);
        mIsViewCreated = true;
        // mIsViewCreated was just set, so this covers the case where the visibility hint arrived
        // before the view existed.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            requestOnline();
        }
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("liveId", liveId);
        TrackProcessKt.trackInfo("直播详情", "互动tab", getClass().getName(), JSON.toJSONString(map));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChatPolling != null) {
            mChatPolling.setUiPaused(false);
            // Polls straight away on return so messages that arrived while paused appear without
            // waiting for the next cycle.
            mChatPolling.pollImmediately();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint:" + isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Hides the keyboard when the tab is swiped away while the fragment is resumed.
        if (!isVisibleToUser && isResumed()) {
            hideKeyboard();
        }
        // Covers the case where the view exists first and the tab becomes visible later.
        if (mIsViewCreated && mIsVisibleToUser && mIsFirstLoadData) {
            requestOnline();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatPolling != null) {
            mChatPolling.setUiPaused(true);
        }
    }

    @Override
    public void onDestroy() {
        // onDestroyView has already run by now, but the fields still hold the old views; order is
        // keyboard, polling, then offline request.
        hideKeyboard();
        if (mChatPolling != null) {
            mChatPolling.cancelTask();
        }
        requestOffline();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated: a tab rebuild brings the same fragment a new view.
        EventBus.getDefault().unregister(this);
        // Both layout listeners sit in the window's observer; this view may already be detached.
        ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mEditLayoutListener);
        observer.removeOnGlobalLayoutListener(mRootLayoutListener);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bl_frg_live_chat, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {

        // Used in initObserver to exclude the navigation bar from the screen height.
        this.navHeight = NavUtils.getNavBarHeight(getActivity());

        srMsg = (SwipeRefreshLayout) view.findViewById(R.id.sr_msg);
        lvMsg = (ListView) view.findViewById(R.id.lv_msg);
        lvMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still receives the touch and scrolls.
                KeyboardUtils.hideSoftInput(lvMsg);
                return false;
            }
        });
        tvChatEmpty = (TextView) view.findViewById(R.id.tv_chat_empty);
        mChatEdit = (EditText) view.findViewById(R.id.et_input_msg);
        overTv = (TextView) view.findViewById(R.id.tv_over);
        layout_bottom = view.findViewById(R.id.layout_bottom);
        mChatEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch itself, placing the cursor
                // and opening the keyboard.
                mChatEdit.requestFocus();
                return false;
            }
        });
        mChatEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("liveId", liveId);
                    TrackProcessKt.trackInfo("直播详情", "写互动", getClass().getName(), JSON.toJSONString(map));
                    sendMsg(mChatEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Same visibility split as setData, without hiding the keyboard.
        if (liveStatus == 9) {
            overTv.setVisibility(View.VISIBLE);
            mChatEdit.setVisibility(View.INVISIBLE);
        } else {
            overTv.setVisibility(View.INVISIBLE);
            mChatEdit.setVisibility(View.VISIBLE);
        }
        // Both calls need the views found above: initObserver uses mChatEdit, initChatView uses
        // lvMsg and srMsg.
        initObserver();
        initChatView();
    }

    /**
     * Lets the host update the status after creation; it needs the view to exist, since overTv and
     * mChatEdit are dereferenced.
     */
    public void setData(int liveStatus) {
        if (liveStatus == 9) {
            hideKeyboard();
            overTv.setVisibility(View.VISIBLE);
            mChatEdit.setVisibility(View.INVISIBLE);
        } else {
            overTv.setVisibility(View.INVISIBLE);
            mChatEdit.setVisibility(View.VISIBLE);
        }
    }

    private void initObserver() {
        mEditLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                // Example with device height 2340 and navHeight 140: screenHeight is 2200 and the
                // threshold is 550; a frame shrinking from 2200 to 1400 gives a difference of 800,
                // so the bottom margin becomes 800.
                int screenHeight = 0;
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int nowMainViewHeight = rect.height();
                // Equal heights mean nothing moved; returning here also stops the setLayoutParams
                // calls below from re-triggering this listener without end.
                if (mWindowHeight == nowMainViewHeight) {
                    return;
                }
                // The first pass only records a baseline, so the difference below is 0 and nothing
                // changes.
                if (mWindowHeight == 0) {
                    mWindowHeight = nowMainViewHeight;
                }

                screenHeight = DisplayUtil.getDeviceHeight(activity) - navHeight;
                int heightDifference = mWindowHeight - nowMainViewHeight;
                // Shrinks smaller than a quarter of the screen, such as 100 px with a 550
                // threshold, leave the margin alone but still move the baseline.
                boolean isKeyboardShown = Math.abs(heightDifference) > (screenHeight / 4);

                if (heightDifference > 0) { //软键盘显示
                    if (isKeyboardShown) {
                        isKeyboardOpened = true;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_bottom.getLayoutParams();
                        params.bottomMargin = heightDifference;
                        layout_bottom.setLayoutParams(params);
                    }
                } else if (heightDifference < 0) { //软键盘隐藏
                    isKeyboardOpened = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_bottom.getLayoutParams();
                    params.bottomMargin = 0;
                    layout_bottom.setLayoutParams(params);
                }

                // The baseline moves on every change, so each difference is measured against the
                // previous frame, not the first one.
                mWindowHeight = nowMainViewHeight;
                Log.e("TAG____", heightDifference + "#" + screenHeight + ",height:" + rect.height());
            }
        };
        mChatEdit.getViewTreeObserver().addOnGlobalLayoutListener(mEditLayoutListener);
    }

    private void initChatView() {
        msgAdapter = new LiveChatAdapter(getActivity(), mChatMsgList);
        lvMsg.setAdapter(msgAdapter);

        // Fields outlive the view, so a rebuilt view cancels the earlier poller before creating a
        // new one.
        if (mChatPolling != null) {
            mChatPolling.cancelTask();
        }
        // The poller is handed the adapter; the listener below reads the adapter's count after
        // each batch.
        mChatPolling = new LiveChatPolling(getActivity(), liveId, msgAdapter);
        mChatPolling.setListener(meetingPollingListener);

        srMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads older messages; onOldMsgList stops the spinner.
                mChatPolling.fetchOld();
            }
        });

        setListenerToRootView();
    }

    /**
     * 系统键盘弹出，和重新布局后，监听。
     */
    private void setListenerToRootView() {
        // The content view shares the window's ViewTreeObserver, which is why onDestroyView
        // removes this listener through the decor view.
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener chatGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scrolls only while the keyboard is up, so ordinary relayouts leave the user's
                // scroll position alone.
                if (isKeyboardOpened) {
                    chatScrollToBottomDelay();
                }
            }
        };
        mRootLayoutListener = chatGlobalListener;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(chatGlobalListener);
    }

    /**
     * 延迟等键盘弹出完成，滚到底部。
     */
    private void chatScrollToBottomDelay() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The 100 ms delay lets the list settle at its new height before selecting the last row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatScrollToBottom();
            }
        }, 100);
    }

    /**
     * 滚动到底部。
     */
    private void chatScrollToBottom() {
        lvMsg.setSelection(msgAdapter.getCount() - 1);
    }

    public void sendMsg(String content) {
        // isEmpty catches null and "", but whitespace-only text is still sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (mSendingMsg) {
            return;
        }
        mSendingMsg = true;
        VMeetingMsg msg = new VMeetingMsg();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {

            @Override
            public void onSuccess(String responseInfo) {
                // Polls so the sent message appears; on failure the text and reply target stay for
                // a retry.
                mChatPolling.pollImmediately();
                mReplyTarget = null;
                mChatEdit.setText(null);
                ToastUtil.showToast(getActivity(), "发送成功");
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(getActivity(), "发送失败" + error);
            }

            @Override
            public void onDone() {
                mSendingMsg = false;
            }

        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                VChatUrls.chatSendMsg(), listener);
        // Body: bizId is the live id, bizType is "live_video", content holds the text and an
        // optional reply source id.
        msg.bizId = liveId;
        msg.bizType = "live_video";
        VMeetingMsg.VMeetingMsgContent msgContent = new VMeetingMsg.VMeetingMsgContent();
        msgContent.text = content;
        msg.content = msgContent;
        if (mReplyTarget != null) {
            msgContent.sourceMsg = new VMeetingMsg.VMeetingReplySourceMsg();
            msgContent.sourceMsg.msgId = mReplyTarget.id;
        }
        request.setJsonObject(msg);
        // The request goes on the queue for the ImSdk context, not the activity.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private LiveChatPolling.VMeetingPollingListener meetingPollingListener = new LiveChatPolling.VMeetingPollingListener() {

        @Override
        public void onNewMsgList(List<VMeetingMsg> msg) {
            // One past the last visible row: with first visible 10 and 8 children this is 18;
            // after 2 new messages bring the count to 20, 18 >= 18 counts as being at the bottom
            // and the list scrolls, while a first visible of 5 gives 13 and it does not.
            int lastVisiblePos = lvMsg.getFirstVisiblePosition()
                    + lvMsg.getChildCount();
            boolean bottom = lastVisiblePos >= msgAdapter.getCount() - msg.size();
            // List visibility stands in for whether the chat tab is showing.
            boolean msgTabSelected = (lvMsg.getVisibility() == View.VISIBLE);
            boolean shouldScroll = msgTabSelected && bottom;
            if (shouldScroll) {
                chatScrollToBottom();
            }
            tvChatEmpty.setVisibility(msgAdapter.getCount() == 0 ? View.VISIBLE
                    : View.GONE);
        }

        @Override
        public void onOldMsgList(List<VMeetingMsg> msg, boolean hasMoreMsg,
                                 String errorType) {
            // The spinner always stops; a null list is a failure shown via errorType, and no more
            // history disables pull-to-refresh for good.
            srMsg.setRefreshing(false);
            if (msg == null) {
                ToastUtil.showToast(getActivity(), errorType);
            } else if (!hasMoreMsg) {
                srMsg.setEnabled(false);
                ToastUtil.showToast(getActivity(), "已无更多消息");
            }
        }

    };

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(mChatEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketNotifyEvent event) {
        // Params are read as strings and only notifications for this live id pass the check below;
        // TextUtils.equals tolerates nulls.
        if (event.params == null) {
            return;
        }
        String bizId = (String) event.params.get("bizId");
        String bizType = (String) event.params.get("bizType");
        String businessType = (String) event.params.get("businessType");
        String action = (String) event.params.get("action");
        if (!TextUtils.equals(bizId, liveId)) {
            return;
        }

        // The notification carries no message body; it only triggers a poll that fetches new
        // messages.
        if ("chat_new_message".equals(bizType)
                && "live_video".equals(businessType)
                && "message".equals(action)) {
            if (mChatPolling != null) {
                mChatPolling.pollImmediately();
            }
        }
    }

    private void requestOnline() {
        // Clearing the flag stops onViewCreated and setUserVisibleHint from repeating the online
        // request.
        if (mIsFirstLoadData) {
            mIsFirstLoadData = false;
        }
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("chat/online")
                .putParam("bizId", liveId)
                .putParam("bizType", "live_video");
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onFailure(int code, String msg, String info, ResponseBean<Object> responseBean) {
                // Failures show the server message; success needs no handling.
                ToastUtil.show(getActivity(), msg);
            }

            @Override
            public void onSuccessful(String info, Object data) {

            }
        });
    }

    private void requestOffline() {
        // Sent from onDestroy with GET, unlike the POST used for online; failures are shown as a
        // toast.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("chat/offline")
                .putParam("bizId", liveId)
                .putParam("bizType", "live_video");
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String msg, String info, ResponseBean<Object> responseBean) {
                ToastUtil.show(getActivity(), msg);
            }

            @Override
            public void onSuccessful(String info, Object data) {

            }
        });
    }

}
