/*
 * Lets the user pick a chat group and forwards shared content to it, choosing how by the "type"
 * Intent extra. onCreate reads the forwarded message, the type and a params map from the Intent,
 * starts InitTask to load a type-specific group list and registers with EventBus. Tapping a row
 * opens a confirmation dialog whose button picks one path: an HTTP share request built from
 * params, a server-side forward of msgInfo, a message sent through the shared MessageSenderV2, or
 * handing the group id back as the activity result. Local images are uploaded first, and the
 * upload observer and sender callbacks report back here. Most paths toast and finish the activity
 * on success.
 */
package com.bellalia.imsdk.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ChatGroupAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.ShareCardResponse;
import com.bellalia.imsdk.entity.ShareGroupResponse;
import com.bellalia.imsdk.entity.event.SendImgEvent;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the send callback on the instance returned by MessageSenderV2.getInstance,
 * so sendSuccessed and sendFailed below report on messages sent through mMessageSender, such as
 * uploaded images.
 */
public class ShareToChatGroupActivity extends ImBaseActivity implements View.OnClickListener, MessageSenderV2.MessageSendCallbackV2 {
	public static final String TAG = "ShareToChatGroupActivity";

	/**
	 * Forwarded message from the "msgInfo" extra; may be null, and it is used only when the type
	 * matches none of the explicit branches in the confirm handler.
	 */
	private ForwardMsgInfo msgInfo;
	//Intent传入的type
	private String msgType;
	/**
	 * Filled once by InitTask.onPostExecute; the adapter is built on this same list, so a clicked
	 * row position indexes straight into it.
	 */
	private List<ChatGroupPo> mList = new ArrayList<ChatGroupPo>();
	private ChatGroupAdapter mAdapter;

	/**
	 * Only the latest dialog is kept; showMessageDialog dismisses a visible one before replacing
	 * it.
	 */
	private MessageDialog messageDialog;

	//分享图片
	private String sharePic;



	/**
	 * Routed through getMsgData, which for this type sends the params url as an image message
	 * instead of calling it as a request template.
	 */
	public static final String KEY_CLASS_SCHEDULE_CERT_FORWARD = "key_class_schedule_cert_forward";
	private final String TYPE_CASE_MSG = "type_case_msg";         //分享病例会诊
	private final String TYPE_EREAD_CONTENT = "type_eread_content";    //分享科普文章
	private final String TYPE_EREAD_PROMOTION = "type_eread_promotion"; //分享推广文章
	private final String TYPE_PATH_MSG = "type_path_msg";          //分享检验检查会诊
	private final String TYPE_POST_MSG = "type_post_msg";          //分享文章(提问)
	private final String UNION_TYPE_POST_MSG = "union_type_post_msg";   //联合诊室动态分享
	private final String TYPE_QC_MSG = "type_qc_msg";              //分享QC课程
	private final String TYPE_TO_GROUP_CHAT = "type_to_group_chat";    //聊天公共转发
	private final String TYPE_SHARE_MEET_CARD = "type_share_meet_card";    //分享视频会议的群卡片
    private final String TYPE_SHARE_PATIENT_MEET_CARD = "type_share_patient_meet_card"; //分享我的视频会议卡片
	/**
	 * Sends nothing itself: the chosen group id is returned to the caller via setResult and the
	 * activity finishes.
	 */
	private final String TYPE_SHARE_GROUP_WEB = "type_share_group_web"; //分享群连接
	public static final String TYPE_SHARE_BUSINESS_LIVE_CARD = "type_share_business_live_card"; // 分享商业直播卡片
	private final String TYPE_SHARE_COUPON = "type_share_coupon_to_group_chat";//分享优惠券
	private MessageSenderV2 mMessageSender;
	/**
	 * String map from the "params" extra carrying keys such as share_pic, id, url, meetingId,
	 * fromImGroupId, unionId, doctorId, type and couponId; may be null, so each forward method
	 * that reads it checks for null first.
	 */
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_to_vchat_menber_activity);
		msgInfo = (ForwardMsgInfo) getIntent().getSerializableExtra("msgInfo");
		msgType = getIntent().getStringExtra("type");

		//分享协议参数
		params = (Map<String, String>) getIntent().getSerializableExtra("params");
		//分享图片
		if(params != null){
			// Left null when no params arrive; the image branch of the confirm handler checks it
			// for emptiness before using it.
			sharePic = params.get("share_pic");
		}

		mAdapter = new ChatGroupAdapter(this, mList);

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.back_btn).setOnClickListener(this);

		// Groups load off the main thread, so the list stays empty (and the empty view shows)
		// until onPostExecute adds them.
		new InitTask().execute(new Void[0]);
		initMessageSender();

		// Paired with the unregister in onDestroy; the @Subscribe method below receives
		// SendImgEvent on the main thread.
		EventBus.getDefault().register(this);

		// setEmptyView only toggles visibility, so the empty view must first be added to the
		// ListView's parent to appear at all.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.im_listview_empty, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	private void initMessageSender() {
		mMessageSender = MessageSenderV2.getInstance(this);
		mMessageSender.setMessageSendCallbackListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}
	}


	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores rapid repeat taps so one tap cannot stack several confirmation dialogs.
			if(!CommonUtils.isFastClick()) {

				final ChatGroupPo group = mList.get(position);
				showMessageDialog(group);

			}
		}
	};

	private void showMessageDialog(final ChatGroupPo group) {
		// Closes any visible dialog before a new one is created, keeping a single confirmation on
		// screen.
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		messageDialog = new MessageDialog(ShareToChatGroupActivity.this, getString(R.string.im_chat_forward_to, group.name));
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//优先处理图片转发
				if(!TextUtils.isEmpty(msgType) && msgType.equals("type_post_img") && !TextUtils.isEmpty(sharePic)){
					sendImg(group.groupId, new File(sharePic));
				}else if(!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_QC_MSG)) {
                    // QC and certificate types share getMsgData, which tells them apart again by
                    // msgType.
                    getMsgData(group.groupId, params);
                }else if(!TextUtils.isEmpty(msgType) && msgType.equals(KEY_CLASS_SCHEDULE_CERT_FORWARD)) {
                    getMsgData(group.groupId, params);
                } else if (!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SHARE_BUSINESS_LIVE_CARD)) {
					forwardBusinessLiveCard(group.groupId, params);
				}else if(!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SHARE_MEET_CARD)){

					if(!TextUtils.isEmpty(group.groupId) && params != null){
                        forwardMeetCard(group.groupId, params);
					}else{
						ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
					}

                }else if (!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SHARE_PATIENT_MEET_CARD)) {
			    	if(!TextUtils.isEmpty(group.groupId) && params != null) {
			    		forwardPatientMeetCard(group.groupId, params);
					}else{
						ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
					}
				}else if(!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SHARE_GROUP_WEB)){
                    // Hands the chosen group back to the caller instead of sending anything from
                    // here.
                    Intent intent = new Intent();
                    intent.putExtra("groupId", group.groupId);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_TO_GROUP_CHAT)){ //聊天公共转发
					forwardToGroupChat(group.groupId,params);
				} else if (!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SHARE_COUPON)) {//分享优惠券
					forwardCouponCard(group.groupId,params);
				}else if (msgInfo == null) {
					if (!TextUtils.isEmpty(msgType)) {
						getMsgData(group.groupId, params);
					}
				} else {
					// A forwarded message is present and the type matched no explicit branch, so
					// the message itself is forwarded.
					forwardMsg(group.groupId);
				}
			}
		});
		messageDialog.show();
	}
	/**
	 * Used when the meet-card endpoint answers successfully but its inner result refuses the
	 * share; the activity stays open behind the tip.
	 */
	private void showTipDialog(String msg) {
		new CustomDialog.Builder(mThis, null).setMessage(msg).setPositive(getString(R.string.im_got_it)).create().show();
	}

	//优惠券分享到群
	private void forwardCouponCard(String groupId, Map<String, String> params) {
		// Same pattern as the other HTTP shares: validate, show progress, build query params,
		// request, then dismiss progress in the callback before reporting.
		if(!TextUtils.isEmpty(groupId) && params != null){
			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			Map<String, String> map = new HashMap<String, String>();
			map.put("imGroupId", groupId);

			// couponId is added only when non-empty, so the request may carry just imGroupId.
			if (!TextUtils.isEmpty(params.get("couponId"))) {
				map.put("couponId", params.get("couponId"));
			}
			QuiclyHttpUtils.createMap(map).get().request("discount-coupon/coupon/shareCoupon2ImGroup", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
				@Override
				public void call(boolean result, BaseResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if(!result){
						ToastUtil.showToast(mThis,getString(R.string.im_chat_request_network_data_failed));
					}else {
						showForwardSuccess();
					}
				}
			});
		}else{
			ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
		}
	}

	@Override
	public void sendSuccessed(ChatMessagePo chatMessage, String clientMsgId, String msgId, long seqEnd) {
		// Dismisses the base-class dialog that sendImg shows before uploading.
		ProgressDialogUtil.dismiss(mDialog);

		// Updates the message object the sender passed back, recording the server msgId on
		// success.
		chatMessage.requestState = 1;
		chatMessage.onlySent = 1;
		chatMessage.msgId = msgId;

		// showShareToast also finishes, so a completed send closes the picker.
		showShareToast(getString(R.string.im_chat_share_success));
	}

	@Override
	public void sendFailed(ChatMessagePo chatMessage, int resultCode, String resultMsg) {
		ProgressDialogUtil.dismiss(mDialog);

		chatMessage.requestState = 2;
		showShareToast(getString(R.string.im_chat_share_fail));
	}

	/**
	 * Asks ImRequestManager to forward msgInfo to the group; success toasts and finishes, an error
	 * toasts its text and dismisses mDialog while the picker stays open.
	 */
	private void forwardMsg(String groupId) {
		SimpleResultListener simpleResultListener = new SimpleResultListener() {
			@Override
			public void onSuccess() {
				showForwardSuccess();
			}

			@Override
			public void onError(String error) {
				ToastUtil.showToast(mThis, error);
				mDialog.dismiss();
			}
		};
		ImRequestManager.forwardMsg(msgInfo, groupId, 0, simpleResultListener);
	}


	/**
	 * Builds a request URL by filling placeholders in the params url template, then calls it.
	 * Example: type_case_msg with url "share/{diseaseId}/{sessionGroupId}", id "12" and group "g1"
	 * gives "share/12/g1". Missing params or group toast an error; an empty url returns silently.
	 */
	public void getMsgData(String groupId, Map<String, String> params) {
		if(!TextUtils.isEmpty(groupId) && params != null){

			String id = params.get("id");
			String url = params.get("url");
			if(TextUtils.isEmpty(url)){
				return;
			}

			String requestUrl = null;

			// For the certificate type the url is an image address, sent as an image message; no
			// template is filled.
			if(KEY_CLASS_SCHEDULE_CERT_FORWARD.equals(msgType)){
				sendImageFromNet(groupId, url);
				return;
			}else if (TYPE_CASE_MSG.equals(msgType)) {
				requestUrl = url.replace("{diseaseId}", id).replace("{sessionGroupId}", groupId);

			} else if (TYPE_EREAD_CONTENT.equals(msgType)) {
                // The two article types share a template and differ only in the {type} value: "2"
                // for content, "1" for promotion.
                requestUrl = url.replace("{type}", "2").replace("{id}", id).replace("{sessionGroupId}", groupId);
			} else if (TYPE_EREAD_PROMOTION.equals(msgType)) {
                requestUrl = url.replace("{type}", "1").replace("{id}", id).replace("{sessionGroupId}", groupId);
			} else if (TYPE_PATH_MSG.equals(msgType)) {
				requestUrl = url.replace("{disgnosisId}",id).replace("{sessionGroupId}", groupId);
			} else if (TYPE_POST_MSG.equals(msgType)) {
				requestUrl = url.replace("{questionId}",id).replace("{sessionGroupId}", groupId);
			} else if(UNION_TYPE_POST_MSG.equals(msgType)) {
				requestUrl = url.replace("{postId}",id).replace("{gid}",groupId);
			} else if (TYPE_QC_MSG.equals(msgType)) {
				requestUrl = url.replace("{courseId}",id).replace("{sessionGroupId}", groupId);
			}

			// Types matching none of the branches leave requestUrl null and return before any
			// progress dialog is shown.
			if (TextUtils.isEmpty(requestUrl)) {
				return;
			}
			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			QuiclyHttpUtils.createMap().get().request(requestUrl, ShareGroupResponse.class, new QuiclyHttpUtils.Callback<ShareGroupResponse>() {
				@Override
				public void call(boolean result, ShareGroupResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if (result) {
						// A non-empty heatingValue gets the custom toast showing "+" plus the
						// value, e.g. "5" shows "+5"; otherwise a plain success toast.
						if (data != null && data.data != null && !TextUtils.isEmpty(data.data.heatingValue)) {
							showToast(data.data.heatingValue);
						} else {
							ToastUtil.showToast(mThis, getString(R.string.im_chat_forward_success));
						}
						// Finishes only on success; on failure the picker stays open so another
						// group can be tried.
						finish();
					} else {
						// Prefers the server's own message when a response body came back,
						// otherwise a generic network failure text.
						if(data != null && !TextUtils.isEmpty(data.getResultMsg())) {
							ToastUtil.showToast(mThis, data.getResultMsg());
						}else{
							ToastUtil.showToast(mThis,getString(R.string.im_chat_request_network_data_failed));
						}
					}
				}
			});
		}else{
			ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
		}
	}


	/**
	 * Sends union or doctor info to the group as a POST, passing the group as gid; unionId and
	 * doctorId are added only when non-empty.
	 */
	public void forwardToGroupChat(String groupId, Map<String, String> params){
		if(!TextUtils.isEmpty(groupId) && params != null){
			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			Map<String, String> map = new HashMap<String, String>();
			map.put("gid", groupId);
			if(!TextUtils.isEmpty(params.get("unionId"))){
				map.put("unionId", params.get("unionId"));
			}
			if (!TextUtils.isEmpty(params.get("doctorId"))) {
				map.put("doctorId", params.get("doctorId"));
			}
			// Unlike unionId and doctorId, type is copied even when absent from params.
			map.put("type", params.get("type"));

			QuiclyHttpUtils.createMap(map).post().request("doctor-union/unions/sendUnionOrDoctorInfo", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
				@Override
				public void call(boolean result, BaseResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if(!result){
						ToastUtil.showToast(mThis,getString(R.string.im_chat_request_network_data_failed));
					}else {
						showForwardSuccess();
					}
				}
			});
		}else{
			ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
		}
	}

	//分享商业直播卡片
	public void forwardBusinessLiveCard(String groupId, Map<String, String> params) {
		if (!TextUtils.isEmpty(groupId) && params != null) {

			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			Map<String, String> map = new HashMap<String, String>();
			map.put("imGroupId", groupId);
			if (!TextUtils.isEmpty(params.get("meetingId"))) {
				map.put("meetingId", params.get("meetingId"));
			}
			// Same endpoint and query as forwardPatientMeetCard; only the triggering type differs.
			QuiclyHttpUtils.createMap(map).get().request("patient-meeting/meeting/shareCard", ShareCardResponse.class, new QuiclyHttpUtils.Callback<ShareCardResponse>() {
				@Override
				public void call(boolean result, ShareCardResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if (!result) {
						ToastUtil.showToast(mThis, data != null ? data.getResultMsg() : getString(R.string.im_chat_request_network_data_failed));
					} else {
						showForwardSuccess();
					}
				}
			});


		} else {
			ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
		}
	}

	//分享视频会议卡片
    public void forwardMeetCard(String groupId, Map<String, String> params) {
        // Unlike the other card shares, this also forwards fromImGroupId and checks an inner
        // result inside a successful response.
        if (!TextUtils.isEmpty(groupId) && params != null) {

			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			Map<String, String> map = new HashMap<String, String>();
			map.put("imGroupId", groupId);
			if(!TextUtils.isEmpty(params.get("meetingId"))){
				map.put("meetingId", params.get("meetingId"));
			}
            if (!TextUtils.isEmpty(params.get("fromImGroupId"))) {
                map.put("fromImGroupId", params.get("fromImGroupId"));
            }
			QuiclyHttpUtils.createMap(map).get().request("im-live/live/shareCard", ShareCardResponse.class, new QuiclyHttpUtils.Callback<ShareCardResponse>() {
				@Override
				public void call(boolean result, ShareCardResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if (!result) {
						ToastUtil.showToast(mThis, data != null ? data.getResultMsg() : getString(R.string.im_chat_request_network_data_failed));
					} else {
						// A successful request can still carry a refusal in its inner data; that
						// message is shown in a tip dialog instead of finishing.
						if(!data.getData().isSuccess()){
							showTipDialog(data.getData().getResultMsg());
						}else {
							showForwardSuccess();
						}
					}
				}
			});


        } else {
            ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
        }
    }

    //分享我的视频会议卡片
    private void forwardPatientMeetCard(String groupId, Map<String, String> params) {
		if (!TextUtils.isEmpty(groupId) && params != null) {

			final ProgressDialog progressDialog = ProgressDialogUtil.init(this);
			ProgressDialogUtil.show(progressDialog, getString(R.string.im_chat_forwarding));
			Map<String, String> map = new HashMap<String, String>();
			map.put("imGroupId", groupId);
			if (!TextUtils.isEmpty(params.get("meetingId"))) {
				map.put("meetingId", params.get("meetingId"));
			}
			// On failure the server's message is shown when a body exists, else the generic
			// network failure text.
			QuiclyHttpUtils.createMap(map).get().request("patient-meeting/meeting/shareCard", ShareCardResponse.class, new QuiclyHttpUtils.Callback<ShareCardResponse>() {
				@Override
				public void call(boolean result, ShareCardResponse data, String errorCode) {
					ProgressDialogUtil.dismiss(progressDialog);
					if (!result) {
						ToastUtil.showToast(mThis, data != null ? data.getResultMsg() : getString(R.string.im_chat_request_network_data_failed));
					} else {
						showForwardSuccess();
					}
				}
			});


		} else {
			ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
		}

    }

	/**
	 * Sends a remote image URL to the group through ImRequestManager with its own callback, so
	 * results arrive in the anonymous callback here; no progress dialog is shown for this path.
	 */
	private void sendImageFromNet(String groupId, String url) {
		ImRequestManager.sendImage(url,"", 0l, 636, 1020, groupId,new MessageSenderV2.MessageSendCallbackV2() {
			@Override
			public void sendSuccessed(ChatMessagePo chatMessage, String clientMsgId, String msgId, long seqEnd) {
				showForwardSuccess();
			}

			@Override
			public void sendFailed(ChatMessagePo chatMessage, int resultCode, String resultMsg) {
				ToastUtil.showToast(mThis,getString(R.string.im_chat_request_network_data_failed));
			}
		},"");
	}

	/**
	 * Builds a centered long-duration toast from a custom layout; amount is shown after a "+"
	 * sign.
	 */
	private void showToast(String amount) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.im_toast_tip, null);
		TextView msgText = (TextView) layout.findViewById(R.id.msgText);
		TextView amountText = (TextView) layout.findViewById(R.id.amountText);

		msgText.setText(getString(R.string.im_forward_success_heat_power));
		amountText.setText("+" + amount);

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

	}


	/**
	 * Lets another component trigger sending sharePic to the group named in the event; delivered
	 * on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SendImgEvent event){
		sendImg(event.groupId, new File(sharePic));
	}


	/**
	 * Upload success marks the message 4 and hands it to the shared sender, whose callbacks
	 * dismiss the dialog and finish. Failure marks it 5, dismisses the dialog and finishes.
	 */
	private UploadEngine7Niu.FileUploadObserver7Niu observer7Niu = new UploadEngine7Niu.FileUploadObserver7Niu() {
		@Override
		public void onFileUploadSuccess(ChatMessagePo msg) {
			msg.requestState = 4;
			mMessageSender.sendMessage(msg);
		}

		@Override
		public void onFileUploadFailure(ChatMessagePo bean) {
			bean.requestState = 5;
			ProgressDialogUtil.dismiss(mDialog);
			showShareToast(getString(R.string.im_chat_share_fail));
		}
	};

	/**
	 * 发送本地图片
	 */
	private void sendImg(final String groupId, final File file) {
		// Needs a non-empty group id and an existing file; otherwise nothing happens and no
		// message is shown.
		if (!TextUtils.isEmpty(groupId) && file.exists()) {
			String path = file.getAbsolutePath();
			final long size = file.length();
			// The full bitmap is decoded only to read its width and height; a file that fails to
			// decode toasts failure and stops before any upload.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				ToastUtil.showToast(mThis, getString(R.string.im_chat_share_fail));
				return;
			}
			ChatMessagePo msgBean = new ChatMessagePo();
			msgBean.type = 2;
			msgBean.clientMsgId = UUID.randomUUID().toString();
			// Records the local path under the new clientMsgId so it can later be looked up by
			// that id.
			ImSpUtils.setMsgFilePath(msgBean.clientMsgId, path);
			ChatMessageV2.ImageMsgParam param = new ChatMessageV2.ImageMsgParam();
			param.name = FileUtils.getFileNameWithEx(path);
			// Byte count stored as text, e.g. 20480 becomes "20480"; the whole param object is
			// then serialized to JSON.
			param.size = size + "";
			param.width = bitmap.getWidth();
			param.height = bitmap.getHeight();
			msgBean.param = JSON.toJSONString(param);
			msgBean.fromUserId = ImSdk.getInstance().userId;
			msgBean.groupId = groupId;
			if (TextUtils.isEmpty(msgBean.clientMsgId)) {
				msgBean.clientMsgId = UUID.randomUUID().toString();
			}
			msgBean.status = 0;
			msgBean.requestState = 0;

			// 文件类消息需先上传
			if (msgBean.type == 3 || msgBean.type == 2
					|| msgBean.type == 6 || msgBean.subType == 2 || msgBean.subType == 3) {
				// For the type-2 message built here the upload branch is taken, and the send only
				// happens if the upload has not already been done.
				if (!msgBean.isUploaded()) {
					// Shown before the upload starts and dismissed in sendSuccessed, sendFailed or on upload failure.
					ProgressDialogUtil.show(mDialog);
					UploadEngine7Niu.uploadFile(msgBean, observer7Niu, null);
				} else {
					//已上传则直接发送
					mMessageSender.sendMessage(msgBean, null);
				}
			} else {
				mMessageSender.sendMessage(msgBean, null);
			}

		}
	}
	@Override
	protected void onDestroy() {
		// Balances the register in onCreate before the activity is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Loads the forwardable group list in the background, delegating the filtering to
	 * ImObserverManager.imSdkListener.
	 */
	private class InitTask extends AsyncTask<Void, Void, List<ChatGroupPo>> {

		@Override
		protected List<ChatGroupPo> doInBackground(Void... params) {
			ChatGroupDao dao = new ChatGroupDao();
			if(!TextUtils.isEmpty(msgType)){
				// Group-chat and card-sharing types get the group-chat list; coupon and union post
				// types get the doctor-patient list; every other or empty type falls to the
				// patient list.
				if (msgType.equals(TYPE_TO_GROUP_CHAT) || msgType.equals(TYPE_SHARE_MEET_CARD)||msgType.equals(TYPE_SHARE_GROUP_WEB) || msgType.equals(TYPE_SHARE_PATIENT_MEET_CARD)) {
				    //转发到群聊的过滤
                    return ImObserverManager.imSdkListener.makeForwardtoChatGroup(dao);
				}else if(msgType.equals(TYPE_SHARE_COUPON) || msgType.equals(UNION_TYPE_POST_MSG)){
					return ImObserverManager.imSdkListener.makeForwardtoDoctorPatientChatGroup(dao);
				}
			}

            //默认返回病患转发过滤的群聊
            return ImObserverManager.imSdkListener.makeForwardtoPatient(dao);

		}

		@Override
		protected void onPostExecute(List<ChatGroupPo> results) {
			// Runs on the main thread, appending to the list the adapter already holds and
			// refreshing the view.
			mList.addAll(results);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fixed success text, then finish; used by the HTTP and forward paths.
	 */
	private void showForwardSuccess() {
		ToastUtil.showToast(mThis, getString(R.string.im_chat_forward_success));
		finish();
	}

	/**
	 * Shows the given text and finishes, for both success and failure of sender and upload
	 * callbacks.
	 */
	private void showShareToast(String string){
		ToastUtil.showToast(mThis, string);
		finish();
	}
}
