/*
 * Lets the user pick a chat group and then forwards or shares content into it. The route is chosen
 * from the intent extras "msgInfo", "type" and "params". onCreate loads the group list in a
 * background task and registers for EventBus events. Tapping a group opens a confirm dialog whose
 * button dispatches on msgType: text goes through ImRequestManager.sendText, a local picture is
 * uploaded and sent through MessageSenderV2, a templated URL is requested by getMsgData, and
 * anything else goes through forwardMsg. The create-chat button posts a CreateChatEvent instead,
 * and a later SendImgEvent sends the shared picture to the group it names.
 */
package com.bellalia.imsdk.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ChatGroupAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.event.CreateChatEvent;
import com.bellalia.imsdk.entity.event.SendImgEvent;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends ImBaseActivity implements View.OnClickListener,MessageSenderV2.MessageSendCallbackV2{

    public static final String TAG = ChatGroupActivity.class.getSimpleName();

    /**
     * Backs the adapter; it starts empty and is filled once, by InitTask.onPostExecute.
     */
    private List<ChatGroupPo> mList = new ArrayList<ChatGroupPo>();

    private ChatGroupAdapter mAdapter;

    /**
     * Message being forwarded, taken from the intent; onClick replaces it with a new
     * ForwardMsgInfo(2) when a typed share starts a new chat.
     */
    private ForwardMsgInfo msgInfo;

    /**
     * Selects both the send route in showMessageDialog and the URL template in getMsgData.
     */
    private String msgType;
    /**
     * Values compared against msgType; this one is public so callers can pass it as the "type"
     * extra, while "type_post_img" is matched as a literal in showMessageDialog.
     */
    public static final String KEY_CLASS_SCHEDULE_CERT_FORWARD = "key_class_schedule_cert_forward";
    private final String TYPE_CASE_MSG = "type_case_msg";
    private final String TYPE_EREAD_CONTENT = "type_eread_content";
    private final String TYPE_EREAD_PROMOTION = "type_eread_promotion";
    private final String TYPE_PATH_MSG = "type_path_msg";
    private final String TYPE_POST_MSG = "type_post_msg";
    private final String UNION_TYPE_POST_MSG = "union_type_post_msg";
    private final String TYPE_QC_MSG = "type_qc_msg";
    private final String TYPE_SEND_MSG = "type_send_msg";
    /**
     * Extra map whose keys read here are "share_pic", "id" and "url"; it may be null when the
     * extra is absent.
     */
    private Map<String, String> params;

    /**
     * Kept so a dialog still on screen can be dismissed before a new one is built.
     */
    private MessageDialog messageDialog;

    /**
     * Shared sender obtained in initMessageSender, with this activity set as its callback, so
     * sendSuccessed and sendFailed below handle picture sends.
     */
    private MessageSenderV2 mMessageSender;
    /**
     * Local file path from params "share_pic"; a non-empty value marks an image share.
     */
    private String sharePic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vchat_menber_activity);

        msgInfo = (ForwardMsgInfo) getIntent().getSerializableExtra("msgInfo");
        msgType = getIntent().getStringExtra("type");
        params = (Map) getIntent().getSerializableExtra("params");
        // Without params, sharePic stays null and the image routes are not taken.
        if (params != null) {
            sharePic = params.get("share_pic");
        }

        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText(getString(R.string.im_choose_a_chat));

        mAdapter = new ChatGroupAdapter(this, mList);
        ListView groupList = (ListView) this.findViewById(R.id.list_view);
        groupList.setAdapter(mAdapter);
        groupList.setOnItemClickListener(itemClickListener);

        Button btnConfirm = (Button) this.findViewById(R.id.btn_confirm);
        // Selection happens by tapping a row, so the confirm button is hidden.
        btnConfirm.setVisibility(View.GONE);

        this.findViewById(R.id.back_btn).setOnClickListener(this);
        this.findViewById(R.id.create_chat).setOnClickListener(this);

        // Groups load off the main thread; the list stays empty until the task finishes.
        new InitTask().execute();

        initMessageSender();

        // Needed for onEventMainThread(SendImgEvent); it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initMessageSender(){
        mMessageSender = MessageSenderV2.getInstance(this);
        mMessageSender.setMessageSendCallbackListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.create_chat) {
            // Three cases, checked in order: a shared picture posts a CreateChatEvent built from a
            // string, a typed share wraps params and msgType in a new ForwardMsgInfo(2), and
            // otherwise the intent's msgInfo is forwarded as received.
            if (!TextUtils.isEmpty(sharePic)) {//post 分享图片消息
                EventBus.getDefault().post(new CreateChatEvent("wwhappy"));
            } else if (!TextUtils.isEmpty(msgType)) {//分享普通消息
                msgInfo = new ForwardMsgInfo(2);
                msgInfo.params = params;
                msgInfo.msg_type = msgType;
                EventBus.getDefault().post(new CreateChatEvent(msgInfo));
            } else {//分享别人的消息
                EventBus.getDefault().post(new CreateChatEvent(msgInfo));

            }

        }

    }


    /**
     * doInBackground asks ImObserverManager.imSdkListener for the forwardable groups using a fresh
     * ChatGroupDao; onPostExecute runs on the main thread, appends the result and refreshes the
     * adapter.
     */
    private class InitTask extends AsyncTask<Void, Void, List<ChatGroupPo>> {

        @Override
        protected List<ChatGroupPo> doInBackground(Void... voids) {
            ChatGroupDao dao = new ChatGroupDao();
            return ImObserverManager.imSdkListener.makeForwardGroupList(dao);
        }

        @Override
        protected void onPostExecute(List<ChatGroupPo> list) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Repeated fast taps are dropped so a single tap opens a single dialog.
            if (!CommonUtils.isFastClick()) {
                final ChatGroupPo group = mList.get(position);
                showMessageDialog(group);
            }
        }
    };

    private void showMessageDialog(final ChatGroupPo group) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog(this, getString(R.string.im_chat_forward_to,group.name));
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch order decides the route: text, then picture, which also needs sharePic,
                // then QC and certificate types, which go to getMsgData. For example,
                // "type_case_msg" with msgInfo null reaches getMsgData, but the same type with
                // msgInfo set reaches forwardMsg. With both msgInfo and msgType empty, nothing is
                // sent.
                if (!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_SEND_MSG)) {// 转发文本消息
                    // Reads the text from msgInfo.content, so this route relies on msgInfo having
                    // come from the intent.
                    ImRequestManager.sendText(msgInfo.content, group.groupId, new MessageSenderV2.MessageSendCallbackV2() {
                        @Override
                        public void sendSuccessed(ChatMessagePo po, String target, String failMsg, long id) {
                            showForwardSuccess();
                        }

                        @Override
                        public void sendFailed(ChatMessagePo po, int msgId, String errorMsg) {
                            ToastUtil.showToast(mThis, getString(R.string.im_chat_request_network_data_failed));
                        }
                    });

                } else if (!TextUtils.isEmpty(msgType) && msgType.equals("type_post_img") && !TextUtils.isEmpty(sharePic)) {
                    sendImg(group.groupId, new File(sharePic));
                } else if (!TextUtils.isEmpty(msgType) && msgType.equals(TYPE_QC_MSG)) {
                    getMsgData(group.groupId, params);
                } else if (!TextUtils.isEmpty(msgType) && msgType.equals(KEY_CLASS_SCHEDULE_CERT_FORWARD)) {
                    getMsgData(group.groupId, params);
                } else if (msgInfo == null) {
                    if (!TextUtils.isEmpty(msgType)) {
                        getMsgData(group.groupId, params);
                    }
                } else {
                    forwardMsg(group.groupId);
                }

            }
        });
        messageDialog.show();
    }


    @Override
    public void sendSuccessed(ChatMessagePo po, String tag, String msgId, long mUserId) {
        ProgressDialogUtil.dismiss(mDialog);
        po.requestState = 1;
        po.onlySent = 1;
        po.msgId = msgId;
        showShareToast(getString(R.string.im_chat_share_success));
    }

    @Override
    public void sendFailed(ChatMessagePo po, int msgId, String errorMsg) {
        ProgressDialogUtil.dismiss(mDialog);
        po.requestState = 2;
        showShareToast(getString(R.string.im_chat_share_fail));
    }

    private void forwardMsg(String groupId) {
        // On success the activity toasts and finishes; on error it shows the returned message and
        // closes mDialog, and the chooser stays open.
        SimpleResultListener listener = new SimpleResultListener() {

            @Override
            public void onSuccess() {
                showForwardSuccess();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
                mDialog.dismiss();
            }
        };
        ImRequestManager.forwardMsg(msgInfo, groupId, 0, listener);
    }

    /**
     * 按消息类型拼出转发接口地址并请求；课程证书类型直接发送网络图片
     */
    public void getMsgData(String groupId, Map<String, String> params) {
        // A missing group or params stops the forward before any dialog is shown.
        if (TextUtils.isEmpty(groupId) || params == null) {
            ToastUtil.showToast(mThis, getString(R.string.im_chat_param_empty));
            return;
        }
        // The progress dialog opens before branching, so each exit path below dismisses it.
        ProgressDialog dialog = ProgressDialogUtil.init(this);
        ProgressDialogUtil.show(dialog, getString(R.string.im_chat_forwarding));
        String url = null;
        String id = params.get("id");
        String post = params.get("url");
        // For the certificate type, the "url" param is the image itself; it is sent as a picture
        // message, not requested.
        if (KEY_CLASS_SCHEDULE_CERT_FORWARD.equals(msgType)) {
            ProgressDialogUtil.dismiss(dialog);
            sendImageFromNet(groupId, post);
            return;
        }
        // Fills placeholders in the "url" template. For example, post
        // "/share?d={diseaseId}&g={sessionGroupId}" with id "42" and group "g7" gives
        // "/share?d=42&g=g7".
        if (TYPE_CASE_MSG.equals(msgType)) {
            url = post.replace("{diseaseId}", id).replace("{sessionGroupId}", groupId);
        } else if (TYPE_EREAD_CONTENT.equals(msgType)) {
            // The e-read content and promotion branches differ only in the {type} value, "2"
            // versus "1".
            url = post.replace("{type}", "2").replace("{id}", id).replace("{sessionGroupId}", groupId);
        } else if (TYPE_EREAD_PROMOTION.equals(msgType)) {
            url = post.replace("{type}", "1").replace("{id}", id).replace("{sessionGroupId}", groupId);
        } else if (TYPE_PATH_MSG.equals(msgType)) {
            url = post.replace("{disgnosisId}", id).replace("{sessionGroupId}", groupId);
        } else if (TYPE_POST_MSG.equals(msgType)) {
            url = post.replace("{questionId}", id).replace("{sessionGroupId}", groupId);
        } else if (UNION_TYPE_POST_MSG.equals(msgType)) {
            // The union post template uses the {postId} and {gid} placeholders instead of
            // {sessionGroupId}.
            url = post.replace("{postId}", id).replace("{gid}", groupId);
        } else if (TYPE_QC_MSG.equals(msgType)) {
            url = post.replace("{courseId}", id).replace("{sessionGroupId}", groupId);
        }
        // An unmatched msgType leaves url null, so the dialog closes with no request and no
        // message.
        if (TextUtils.isEmpty(url)) {
            ProgressDialogUtil.dismiss(dialog);
            return;
        }
        // Only the success flag decides the toast; the response body is not inspected.
        QuiclyHttpUtils.createMap().get().request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse result, String message) {
                ProgressDialogUtil.dismiss(dialog);
                if (success) {
                    showForwardSuccess();
                } else {
                    showRequestNetDataFail();
                }
            }
        });
    }

    private void sendImageFromNet(String groupId, String url) {
        // Sends the remote URL with an empty second argument, 0L, and the fixed dimensions 636 and
        // 1020, whatever the real image is.
        ImRequestManager.sendImage(url, "", 0L, 636, 1020, groupId, new MessageSenderV2.MessageSendCallbackV2() {
            @Override
            public void sendSuccessed(ChatMessagePo po, String target, String failMsg, long id) {
                showForwardSuccess();
            }

            @Override
            public void sendFailed(ChatMessagePo po, int msgId, String errorMsg) {
                showRequestNetDataFail();
            }
        }, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendImgEvent sendImgEvent) {
        sendImg(sendImgEvent.groupId, new File(sharePic));
    }

    private void sendImg(String groupId, File imgfile) {
        // An empty group or a missing file returns silently, with no toast.
        if (!TextUtils.isEmpty(groupId) && imgfile.exists()) {
            String filename = imgfile.getAbsolutePath();
            long size = imgfile.length();
            // The full bitmap is decoded only to read its width and height; a null result means
            // the file is not a decodable image.
            Bitmap tbt = BitmapFactory.decodeFile(filename);
            if (tbt == null) {
                ToastUtil.showToast(mThis, getString(R.string.im_chat_share_fail));
                return;
            }


            ChatMessagePo po = new ChatMessagePo();
            // Because type is set to 2 here, the upload condition below always holds, and
            // isUploaded alone decides between uploading and sending directly.
            po.type = 2;
            po.clientMsgId = UUID.randomUUID().toString();
            // Caches the local path under the new clientMsgId.
            ImSpUtils.setMsgFilePath(po.clientMsgId, filename);// 缓存消息下载路径
            ChatMessageV2.ImageMsgParam param = new ChatMessageV2.ImageMsgParam();
            param.name = FileUtils.getFileNameWithEx(filename);
            // The byte length from File.length is stored as a string.
            param.size = size + "";
            param.width = tbt.getWidth();
            param.height = tbt.getHeight();
            po.param = JSON.toJSONString(param);
            po.fromUserId = ImSdk.getInstance().userId;
            po.groupId = groupId;
            if (TextUtils.isEmpty(po.clientMsgId)) {
                po.clientMsgId = UUID.randomUUID().toString();
            }
            po.status = 0;
            po.requestState = 0;
            // 文件类消息未上传时先上传七牛
            if (po.type == 3 || po.type == 2 || po.type == 6 || po.subType == 2 || po.subType == 3) {
                if (!po.isUploaded()) {
                    // mDialog stays up until sendSuccessed, sendFailed or an upload failure
                    // dismisses it.
                    ProgressDialogUtil.show(mDialog);
                    UploadEngine7Niu.uploadFile(po, observer7Niu, null);
                } else {
                    mMessageSender.sendMessage(po, null);
                }
            } else {
                mMessageSender.sendMessage(po, null);
            }
        }
    }

    /**
     * Bridges the upload to the send: after a successful upload, the message goes to
     * mMessageSender, whose result reaches this activity's callbacks.
     */
    private UploadEngine7Niu.FileUploadObserver7Niu observer7Niu = new UploadEngine7Niu.FileUploadObserver7Niu() {


        @Override
        public void onFileUploadSuccess(ChatMessagePo ret) {
            // Upload success sets state 4 and hands the message to the sender. Upload failure sets
            // state 5, closes the progress dialog and sends nothing.
            ret.requestState = 4;
            mMessageSender.sendMessage(ret);
        }

        @Override
        public void onFileUploadFailure(ChatMessagePo ret) {
            ret.requestState = 5;
            ProgressDialogUtil.dismiss(mDialog);
            ToastUtil.showToast(mThis, getString(R.string.im_chat_share_fail));
        }

    };


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further SendImgEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showRequestNetDataFail() {
        ToastUtil.showToast(mThis, getString(R.string.im_chat_request_network_data_failed));
    }

    /**
     * Success closes the chooser, returning the user to the previous screen.
     */
    private void showForwardSuccess() {
        ToastUtil.showToast(mThis, getString(R.string.im_chat_forward_success));
        finish();
    }

    /**
     * Like showForwardSuccess but with caller-supplied text; used by the MessageSenderV2
     * callbacks.
     */
    private void showShareToast(String str) {
        ToastUtil.showToast(mThis, str);
        finish();
    }

}
