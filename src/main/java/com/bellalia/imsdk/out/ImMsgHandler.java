/*
 * Gives the chat list its default behavior for message rows: reading a message's JSON params,
 * choosing heads, names, card contents and retract notices, and acting on taps. Each card tap
 * reads the message's picture-and-text params and, when a url is there, opens it through
 * handleTextLink, the one place that starts ImWebActivity. Many hooks are empty or return false or
 * 0, so a subclass can override only what it needs. The handler keeps only the activity and the
 * MsgUiModel it was made with; everything else comes in per call.
 */
package com.bellalia.imsdk.out;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.activities.ImWebActivity;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupQuestionModel;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.NewAppArchiveUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What taps on messages do, and how heads and cards of messages show. The module's defaults open
 * a message's link; the app's subclass (made by OnImSdkListener.makeMsgHandler) adds its screens.
 */
public class ImMsgHandler {

    /**
     * Used to start screens and read strings; being an Activity, it can start screens without
     * extra task flags.
     */
    protected Activity mContext;
    /**
     * May be null; getGroupParam then yields null.
     */
    protected MsgUiModel mMsgUiModel;

    public ImMsgHandler(Activity context, MsgUiModel msgUiModel) {
        this.mContext = context;
        this.mMsgUiModel = msgUiModel;
    }

    public ImMsgHandler(ChatActivityV2 chat) {
        // The chat screen serves as both the activity and the UI model.
        this(chat, chat);
    }

    // ---- message params ----

    public ImgTextMsgV2 getImgTextMsgV2(ChatMessagePo po) {
        // Null when the message has no params; fields absent from the JSON stay null.
        return TextUtils.isEmpty(po.param) ? null : JSON.parseObject(po.param, ImgTextMsgV2.class);
    }

    /** The message's business params ("bizParam" of its params); empty when it has none. */
    public Map<String, String> getParam(ChatMessagePo po) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(po.param)) {
            return result;
        }
        // Each value goes through getString, so numbers and nested values arrive as text:
        // {"bizParam":{"id":7,"tags":["a"]}} gives id "7" and tags "[\"a\"]".
        JSONObject bizParam = JSON.parseObject(po.param).getJSONObject("bizParam");
        if (bizParam != null) {
            for (String key : bizParam.keySet()) {
                result.put(key, bizParam.getString(key));
            }
        }
        return result;
    }

    /** The params of the chat shown, or null outside a chat. */
    public ChatGroupPo.ChatGroupParam getGroupParam() {
        ChatGroupPo group = mMsgUiModel == null ? null : mMsgUiModel.getGroupPo();
        // Parsed anew on each call; nothing is cached.
        return group == null || group.param == null ? null : JSON.parseObject(group.param, ChatGroupPo.ChatGroupParam.class);
    }

    public GroupInfo2Bean.Data.UserInfo getGroupUser(ChatMessagePo po, ChatAdapterV2 adapter) {
        // Looks the sender up in the adapter's member info. The result may be null, which
        // onClickOtherUser checks.
        return adapter.getUserInfo(po.fromUserId);
    }

    /** Where a picture message's image is: its local file while there, else its address. */
    public ChatAdapterV2.FileInfo getFileUrl(ChatMessageV2.ImageMsgParam param) {
        ChatAdapterV2.FileInfo info = new ChatAdapterV2.FileInfo();
        // Gives the remote address with isLocal left as it is. A null param gives a FileInfo with
        // a null url.
        info.oriUrl = param == null ? null : param.uri;
        return info;
    }

    public ChatAdapterV2.FileInfo getFileUrl(ChatMessagePo po) {
        // A file still on the device is preferred, so a picture shows before or without its
        // upload. Its path becomes a file URI for the image loader.
        String local = po.clientMsgId == null ? null : ImSpUtils.getMsgFilePath(po.clientMsgId);
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            ChatAdapterV2.FileInfo info = new ChatAdapterV2.FileInfo();
            info.oriUrl = Uri.fromFile(new File(local)).toString();
            info.isLocal = true;
            return info;
        }
        // Otherwise falls back to the "uri" in the params, the key uploadFile writes.
        return getFileUrl(TextUtils.isEmpty(po.param) ? null : JSON.parseObject(po.param, ChatMessageV2.ImageMsgParam.class));
    }

    // ---- heads and cards ----

    public void showHeadPic(ImageView img, String url) {
        if (img != null) {
            ImageLoader.getInstance().displayImage(url, img, ImUtils.getAvatarCircleImageOptions());
        }
    }

    /** The sender's head on a received message. */
    public void handleReceivedHeadPic(ChatMessagePo po, ViewHolder holder, int position, ChatGroupPo groupPo,
                                      Map<String, GroupInfo2Bean.Data.UserInfo> userMap) {
        GroupInfo2Bean.Data.UserInfo info = userMap == null ? null : userMap.get(po.fromUserId);
        // The member map's picture wins over the one stored on the message, so a changed head
        // shows. Without a map entry the message's own picture is used.
        showHeadPic((ImageView) holder.getView(R.id.chat_head_iv), info != null ? info.pic : po.userPic);
    }

    /**
     * A chance to show the sender's name another way (after handleReceivedHeadPic); true when the
     * handler did, else the chat shows the sender's name itself.
     */
    public boolean dealNicknameBySDK(ChatMessagePo po, ViewHolder holder, int position, ChatGroupPo groupPo,
                                     Map<String, GroupInfo2Bean.Data.UserInfo> userInfos) {
        // The default always leaves the name to the chat.
        return false;
    }

    /** A picture-and-text card (type 16). */
    public void showNewMpt16Msg(ChatMessagePo po, ViewHolder holder) {
        ImgTextMsgV2 msg = getImgTextMsgV2(po);
        if (msg == null) {
            return;
        }
        // A null title or digest is shown as empty text.
        holder.setText(R.id.tv_card_title, msg.title == null ? "" : msg.title);
        holder.setText(R.id.tv_card_content, msg.digest == null ? "" : msg.digest);
        ImageLoader.getInstance().displayImage(msg.pic, (ImageView) holder.getView(R.id.iv_card_pic),
                ImUtils.getNormalImageOptions());
    }

    /**
     * A layout of the handler's own for messages of the type (filled by showMptStyle7Message), or
     * 0 for the chat's usual rows.
     */
    public int getLayoutResId(int type) {
        // The default never supplies a layout.
        return 0;
    }

    /** Fills a row of getLayoutResId's layout. */
    public void showMptStyle7Message(ViewHolder holder, ChatMessagePo po) {
    }

    /** The notice a retracted message leaves: who retracted it. */
    public String getRetractText(ChatMessagePo po, ChatAdapterV2 adapter) {
        // Own messages get a fixed text. For others the name is the member's name first, then the
        // name stored on the message, then empty.
        if (po.isMySend()) {
            return mContext.getString(R.string.im_msg_retracted_by_me);
        }
        GroupInfo2Bean.Data.UserInfo user = adapter == null ? null : adapter.getUserInfo(po.fromUserId);
        String name = user != null ? user.name : po.userName;
        return mContext.getString(R.string.im_msg_retracted_by, name == null ? "" : name);
    }

    public boolean msgHasMenu(ChatMessagePo po) {
        // Retracted messages (isRetract not 0) get no menu and can't be picked.
        return po.isRetract == 0;
    }

    public boolean canMsgMultiChoose(ChatMessagePo po) {
        return po.isRetract == 0;
    }

    public boolean menuHasRetract() {
        return true;
    }

    // ---- taps ----

    /** Opens a link of a message in the IM web screen. */
    public void handleTextLink(String url) {
        // Empty links are ignored, so taps on cards without a url do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, ImWebActivity.class);
        intent.putExtra(ImWebActivity.INTENT_URL, url);
        mContext.startActivity(intent);
    }

    /**
     * Shared by the card tap handlers; a message with no params does nothing.
     */
    private void openCard(ChatMessagePo po) {
        ImgTextMsgV2 msg = getImgTextMsgV2(po);
        if (msg != null) {
            handleTextLink(msg.url);
        }
    }

    public void clickUserItem(GroupInfo2Bean.Data.UserInfo user) {
    }

    /**
     * A tap on another user's head reaches clickUserItem only when the member is known, so the
     * hook never sees null.
     */
    public void onClickOtherUser(ChatMessagePo po, ChatAdapterV2 adapter) {
        GroupInfo2Bean.Data.UserInfo info = getGroupUser(po, adapter);
        if (info != null) {
            clickUserItem(info);
        }
    }

    public void onClickMyself(ChatMessagePo po, ChatAdapterV2 adapter) {
    }

    public void onClickMpt6(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickMpt7(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickMpt8(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickMpt10(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickNewMpt16(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickNewMpt17(ChatMessagePo po, View view) {
        ImgTextMsgV2 msg = getImgTextMsgV2(po);
        // Tracking runs before the link opens and even when the params are missing, so msg may be
        // null there.
        clickCardBurying(po, msg);
        if (msg != null) {
            handleTextLink(msg.url);
        }
    }

    public void onClickEightMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        openCard(po);
    }

    public void onClickDocMsg(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
    }

    public void onClickTextAndUri(ChatMessagePo po, ChatAdapterV2 adapter, View view) {
        // A message with no params opens nothing.
        ChatMessageV2.TextAndUriMsgParam param = TextUtils.isEmpty(po.param) ? null
                : JSON.parseObject(po.param, ChatMessageV2.TextAndUriMsgParam.class);
        if (param != null) {
            handleTextLink(param.uri);
        }
    }

    public void onClickQAMsg(ChatMessagePo po, String linkUrl, View textView) {
        handleTextLink(linkUrl);
    }

    public void onClickQABtn(GroupQuestionModel.CardButtonModel btn) {
    }

    public void onClickQABtn(ChatMessagePo po, GroupQuestionModel.CardButtonModel btn) {
    }

    public void cardHyperLink(String url, String keyword, ChatMessagePo po, String imType, String orderId) {
    }

    /** A tap on a card, for the app's tracking. */
    public void clickCardBurying(ChatMessagePo po, ImgTextMsgV2 msg) {
    }

    public void goArchiveItem(ArchiveItem archive, ChatMessagePo po) {
        NewAppArchiveUtils.goArchiveDetailActivity(mContext, 0, archive, "chat");
    }

    /**
     * The group's sign-up form (senior audit): a new one, or the one of activityId.
     */
    public void onClickGroupSeniorAudit(String groupId, String groupName, String activityId) {
        // With no activityId this opens the form that creates a new sign-up for the group (groupId
        // goes in as superiorId); otherwise it opens the existing sign-up's detail. Only the group
        // name is URL-encoded; the ids and the token go in as they are. For example, activityId ""
        // with group "g1" named "My Group" ends in superiorId=g1&title=My%20Group&token=....
        String url = TextUtils.isEmpty(activityId)
                ? PollingURLs.IM_BASE_URL + "generalEnrollMobile/web/#/createEnroll?&userId=" + ImSdk.getInstance().userId
                + "&origin=group&superiorId=" + groupId + "&title=" + Uri.encode(groupName) + "&token=" + ImSdk.getInstance().accessToken
                : PollingURLs.IM_BASE_URL + "generalEnrollMobile/web/#/enrollDetail?&id=" + activityId
                + "&userId=" + ImSdk.getInstance().userId + "&token=" + ImSdk.getInstance().accessToken;
        handleTextLink(url);
    }
}
