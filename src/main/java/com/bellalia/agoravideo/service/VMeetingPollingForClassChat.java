/*
 * Polls a server for the chat messages of one class group, named by bizId, and keeps a
 * caller-owned list with the oldest messages first. executeTask asks for the messages after the
 * newest message that has an id. It drops the ones already held, appends the rest and passes them
 * to the listener. onEndTask reruns the poll through a main-looper Handler when the server reports
 * more messages or when a call came in while a request was still running. fetchOld pages backwards
 * from the first message that has an id and puts the older messages at the front of the list. The
 * isGettingNew, lastNewTs and needExtraTask fields keep new-message polls from overlapping, and
 * uiPaused blocks polling.
 */
package com.bellalia.agoravideo.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.agoravideo.entity.VMeetingMsgResponse;
import com.bellalia.agoravideo.service.VMeetingPollingForArticle.VMeetingPollingForArticleListener;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class VMeetingPollingForClassChat {

	/**
	 * Also used as the request tag, so cancelAll(TAG) cancels only the new-message polls; the
	 * fetchOld requests carry no tag and are not cancelled by it.
	 */
	private static String TAG = VMeetingPollingForClassChat.class.getSimpleName();
	private static final int HANDLER_MSG_POLLING = 1;
	private static final int HANDLER_MSG_ON_RECEIVE = 2;
	/**
	 * Serves as the socket timeout of each request and also as the age after which a stuck
	 * isGettingNew flag is ignored.
	 */
	private static final int TIMEOUT = 15 * 1000;
	public static final String BIZ_TYPE = "jpkt_class_group";
	private Context mContext;
	private String bizId;
	/**
	 * Shared with the caller and ordered oldest first: new messages are appended and old pages are
	 * inserted at index 0.
	 */
	private List<VMeetingMsg> msgList;
	private RequestQueue mRequestQueue;
	/**
	 * Starts as a default instance, and setListener replaces null with one, so the callbacks never
	 * call a null listener.
	 */
	private VMeetingPollingForArticleListener mListener = new VMeetingPollingForArticleListener();
	private boolean isGettingNew;
	private boolean isGettingOld;
	private long lastNewTs;
	private boolean needExtraTask;

	public VMeetingPollingForClassChat(Context context, String bizId, List<VMeetingMsg> list) {
		super();
		this.mContext = context;
		this.bizId = bizId;
		this.msgList = list;
		this.mRequestQueue = VolleyUtil.getQueue(mContext);
	}

	public void setListener(VMeetingPollingForArticleListener listener) {
		this.mListener = listener == null ? new VMeetingPollingForArticleListener() : listener;
	}

	private boolean uiPaused;

	public void executeTask() {

		if (uiPaused)
			return;

		// 请求未结束前，不能执行新的请求
		if (isGettingNew && System.currentTimeMillis() < lastNewTs + TIMEOUT) {
			needExtraTask = true;
			return;
		}
		isGettingNew = true;
		lastNewTs = System.currentTimeMillis();
		// 取消已排队的轮询
		mHandler.removeMessages(HANDLER_MSG_POLLING);

		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(TAG);
		}

		final VMeetingMsg lastestMsg = findLastestMsg();
		final String reqMsgId = lastestMsg == null ? null : lastestMsg.id; // 传最近的消息id，检索其之后的消息
		// 请求回调
		SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {

			@Override
			public void onSuccess(String result) {

				VMeetingMsgResponse response = JSON.parseObject(result, VMeetingMsgResponse.class);
				List<VMeetingMsg> respList = response.msgList;
				if (respList == null) {
					respList = new ArrayList<VMeetingMsg>();
				}

				if (TextUtils.isEmpty(reqMsgId)) { // 传空参数时，列表是时间倒序，需要转成正序
					Collections.reverse(respList);
				}

				// 已有的此时间下的消息id
				List<String> idList = null;
				List<VMeetingMsg> resultList = new ArrayList<VMeetingMsg>();

				// 当前最后一条有效消息的时间
				long lastMsgSendTime = 0;
				// Looks up the latest message again because the list may have grown while the
				// request was pending.
				VMeetingMsg lastChatMsg = findLastestMsg();
				if (lastChatMsg != null) {
					lastMsgSendTime = lastChatMsg.sendTime;
				}

				// Example: the last held message is "a" at 1000, and the response is a@1000,
				// b@1000, c@1200. Then a is skipped as a known id, b and c are kept, and anything
				// before 1000 is dropped.
				for (VMeetingMsg vMeetingMsg : respList) {
					if (vMeetingMsg.sendTime < lastMsgSendTime) {
						continue;
					} else if (vMeetingMsg.sendTime == lastMsgSendTime) {
						// The id list is built at most once per response, and only when some
						// message shares the boundary time.
						if (idList == null) { // 初始化，保存此时间的所有已知的消息id
							idList = msgIdListForTs(lastMsgSendTime);
						}

						// 已有的消息，跳过
						if (idList.contains(vMeetingMsg.id)) {
							continue;
						}
					}
					resultList.add(vMeetingMsg);
				}
				msgList.addAll(resultList);
				// The listener gets only the filtered messages, which may be an empty list.
				mListener.onNewMsgList(resultList);
				// The server has further messages, so onEndTask posts another poll straight away.
				if (response.more) {
					needExtraTask = true;
				}
				onEndTask();
			}

			@Override
			public void onError(String errorMsg) {
				// A failed poll is not retried unless a deferred call had set needExtraTask.
				onEndTask();
			}
		};

		// 请求
		DCommonRequestV2 request = new DCommonRequestV2(Method.GET, VChatUrls.chatMsgList(), resultListener);
		request.setTag(TAG);

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("bizType", BIZ_TYPE);
		paramsMap.put("bizId", bizId);
		paramsMap.put("msgId", lastestMsg == null ? null : lastestMsg.id);
		request.setParams(paramsMap);
		// 15 s timeout, zero retries and a zero backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
		mRequestQueue.add(request);
	}


	/**
	 * Requests the page before the first message that has an id. type "1" marks it as a backward
	 * fetch. The response is reversed and inserted at the front, and isGettingOld is cleared in
	 * onDone, so only one old-page request runs at a time.
	 */
	public void fetchOld() {
        if (isGettingOld)
            return;
        isGettingOld = true;
		final VMeetingMsg firstMsg = findFirstMsg();

		// 请求回调
		SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {

			@Override
			public void onSuccess(String result) {
				VMeetingMsgResponse response = JSON.parseObject(result, VMeetingMsgResponse.class);
				List<VMeetingMsg> respList = response.msgList;
				if (respList == null) {
					respList = new ArrayList<VMeetingMsg>();
				}
				Collections.reverse(respList);
				msgList.addAll(0, respList);
                mListener.onOldMsgList(respList, response.more, null);
			}

			@Override
			public void onError(String errorMsg) {
				// On failure the listener gets a null list, more=false and the error text.
				mListener.onOldMsgList(null, false, errorMsg);
			}

            @Override
            public void onDone() {
                isGettingOld = false;
            }
        };
		DCommonRequestV2 request = new DCommonRequestV2(Method.GET, VChatUrls.chatMsgList(), resultListener);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("bizType", BIZ_TYPE);
		paramsMap.put("bizId", bizId);
		paramsMap.put("msgId", firstMsg == null ? null : firstMsg.id);
		paramsMap.put("type", "1");
		request.setParams(paramsMap);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
		mRequestQueue.add(request);
	}

	/**
	 * Same as fetchOld(), but it also sends count to set the page size.
	 */
	public void fetchOld(int count) {
        if (isGettingOld)
            return;
        isGettingOld = true;
		final VMeetingMsg firstMsg = findFirstMsg();

		// 请求回调
		SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {

			@Override
			public void onSuccess(String result) {
				VMeetingMsgResponse response = JSON.parseObject(result, VMeetingMsgResponse.class);
				List<VMeetingMsg> respList = response.msgList;
				if (respList == null) {
					respList = new ArrayList<VMeetingMsg>();
				}
				Collections.reverse(respList);
				msgList.addAll(0, respList);
                mListener.onOldMsgList(respList, response.more, null);
			}

			@Override
			public void onError(String errorMsg) {
				mListener.onOldMsgList(null, false, errorMsg);
			}

            @Override
            public void onDone() {
                isGettingOld = false;
            }
        };
		DCommonRequestV2 request = new DCommonRequestV2(Method.GET, VChatUrls.chatMsgList(), resultListener);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("bizType", BIZ_TYPE);
		paramsMap.put("bizId", bizId);
		paramsMap.put("msgId", firstMsg == null ? null : firstMsg.id);
		paramsMap.put("type", "1");
		paramsMap.put("count", "" + count);
		request.setParams(paramsMap);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 0));
		mRequestQueue.add(request);
	}

	/**
	 * 取最后一条有效消息（id非空）
	 */
	public VMeetingMsg findLastestMsg() {
		// Walks from the end and skips messages with an empty id. It returns null for an empty
		// list, which makes the request send a null msgId.
		List<VMeetingMsg> list = msgList;
		for (int i = list.size() - 1; i >= 0; i--) {
			VMeetingMsg msg = list.get(i);
			if (!TextUtils.isEmpty(msg.id)) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * Returns the first message that has a non-empty id, or null, in which case fetchOld sends a
	 * null msgId.
	 */
	public VMeetingMsg findFirstMsg() {
		List<VMeetingMsg> list = msgList;
		for (VMeetingMsg msg : list) {
			if (!TextUtils.isEmpty(msg.id)) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * 取当前时间下的所有消息id,用于轮询新消息
	 * 
	 * @param timestamp
	 */
	public List<String> msgIdListForTs(long timestamp) {
		// Scans from the end and stops at the first message older than timestamp. This relies on
		// sendTime not decreasing toward the end of the list, and newer messages are passed over.
		List<VMeetingMsg> data = msgList;
		List<String> idList = new ArrayList<String>();
		for (int i = data.size() - 1; i >= 0; i--) { // 新消息在末尾
			VMeetingMsg vMeetingMsg = data.get(i);
			if (vMeetingMsg.sendTime < timestamp) {
				break;
			} else if (vMeetingMsg.sendTime == timestamp) {
				idList.add(vMeetingMsg.id);
			}
		}
		return idList;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_MSG_POLLING:
					executeTask();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Clears the in-flight flag and runs one follow-up poll if one was deferred or if the server
	 * reported more.
	 */
	private void onEndTask() {
		isGettingNew = false;
		if (needExtraTask) {
			needExtraTask = false;
			mHandler.sendEmptyMessage(HANDLER_MSG_POLLING);
		}
	}

	/**
	 * Pausing drops every pending message, and executeTask returns early while paused. Unpausing
	 * does not restart polling by itself, so pollImmediately must be called.
	 */
	public void setUiPaused(boolean paused) {
		this.uiPaused = paused;
		if (paused) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 取消轮询
	 */
	private void cancelPolling() {
		// Clearing both flags lets the next executeTask start at once.
		mHandler.removeMessages(HANDLER_MSG_POLLING);
		needExtraTask = false;
		isGettingNew = false;
	}

	/**
	 * 立即开始轮询
	 */
	public void pollImmediately() {
		nextPolling(0);
	}

	/**
	 * 开始下一次轮询
	 * 
	 * @param delayMillis 轮询间隔
	 */
	private void nextPolling(long delayMillis) {
		mHandler.sendEmptyMessageDelayed(HANDLER_MSG_POLLING, delayMillis);
	}

	/**
	 * Also cancels the in-flight tagged polls; old-page requests keep running.
	 */
	public void cancelTask() {
		cancelPolling();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(TAG);
		}
	}

}
