/*
 * Binds a chat's message list to rows of four kinds: retracted notices, rows laid out by the
 * ImMsgHandler for the types it claims, and plain left or right rows chosen by isMySend. Plain
 * rows show time, head, name and send state, then bindContent picks the body by message type and
 * routes taps to the handler. The owner sets the handler, group and user map before rows bind;
 * with no handler most taps do nothing. Voice-to-text and translation answers go to a
 * MsgSearchV2Activity host; it also forwards messages and opens pictures.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatGroupActivity;
import com.bellalia.imsdk.activities.MsgSearchV2Activity;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a chat: my messages on the right, others' on the left (with head and name),
 * retracted ones as a notice. Text, picture, voice, video, file and card messages each show their
 * content; taps go to the ImMsgHandler, a long press opens the message's menu.
 */
public class ChatAdapterV2 extends android.widget.BaseAdapter {

    /** Where a picture is: oriUrl, a file:// address when isLocal. */
    public static class FileInfo {
        /**
         * Filled by the handler's getFileUrl; bindContent loads oriUrl into the picture view.
         */
        public String oriUrl;
        public boolean isLocal;
    }

    /**
     * Values 0 to 3, matching the 4 from getViewTypeCount; a ListView needs every type below that
     * count.
     */
    private static final int VIEW_LEFT = 0;
    private static final int VIEW_RIGHT = 1;
    private static final int VIEW_NOTICE = 2;
    private static final int VIEW_HANDLER = 3;

    private final Context mContext;
    /**
     * The caller's list is held, not copied, so changes to it show once the list is redrawn.
     */
    private List<ChatMessagePo> mData;
    private ImMsgHandler mMsgHandler;
    private ChatGroupPo mGroupPo;
    /**
     * Member info keyed by user id. It is read for the names on left rows and handed to the
     * handler, and setUserInfo keeps it non-null.
     */
    public Map<String, GroupInfo2Bean.Data.UserInfo> mUserInfo = new HashMap<String, GroupInfo2Bean.Data.UserInfo>();
    /**
     * One player per adapter, shared by every voice row it binds.
     */
    public VoicePlayer mVoicePlayer = new VoicePlayer();

    public ChatAdapterV2(Context context, List<ChatMessagePo> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Only swaps the reference; the list shows the new data after notifyDataSetChanged.
     */
    public void setData(List<ChatMessagePo> data) {
        mData = data;
    }

    public void setMsgHandler(ImMsgHandler msgHandler) {
        mMsgHandler = msgHandler;
    }

    public void setGroupInfo(ChatGroupPo groupPo) {
        mGroupPo = groupPo;
    }

    public void setUserInfo(Map<String, GroupInfo2Bean.Data.UserInfo> userMap) {
        // A null map becomes an empty one, so getUserInfo and the handler never receive null.
        mUserInfo = userMap == null ? new HashMap<String, GroupInfo2Bean.Data.UserInfo>() : userMap;
    }

    public GroupInfo2Bean.Data.UserInfo getUserInfo(String userId) {
        return mUserInfo.get(userId);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChatMessagePo getItem(int position) {
        // No bounds or null check: getCount is 0 for a null list, so the list never asks for an
        // item then.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The order decides the type. A retracted message is a notice even when the handler has a
        // layout for its type, and a handler layout outranks the left/right split.
        ChatMessagePo po = getItem(position);
        if (po.isRetract != 0) {
            return VIEW_NOTICE;
        }
        // A layout id of 0 means the handler takes no part for that type.
        if (mMsgHandler != null && mMsgHandler.getLayoutResId(po.type) != 0) {
            return VIEW_HANDLER;
        }
        return po.isMySend() ? VIEW_RIGHT : VIEW_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessagePo po = getItem(position);
        int viewType = getItemViewType(position);
        if (viewType == VIEW_HANDLER) {
            // the handler's own layout, not recycled: each type may have its own
            ViewHolder holder = ViewHolder.get(mContext, null, parent, mMsgHandler.getLayoutResId(po.type), position);
            mMsgHandler.showMptStyle7Message(holder, po);
            return holder.getConvertView();
        }
        // Each plain type has its own layout, so a convertView recycled for that type always
        // carries the views used below.
        int layout = viewType == VIEW_NOTICE ? R.layout.im_chat_item_notice
                : viewType == VIEW_RIGHT ? R.layout.im_chat_item_right : R.layout.im_chat_item_left;
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layout, position);
        holder.setText(R.id.chat_time_tv, TimeUtils.getMsgTimeStr(po.sendTime));
        if (viewType == VIEW_NOTICE) {
            // Without a handler a notice shows only its time.
            holder.setText(R.id.chat_content_tv, mMsgHandler == null ? "" : mMsgHandler.getRetractText(po, this));
            return holder.getConvertView();
        }
        if (viewType == VIEW_LEFT) {
            holder.setVisible(R.id.chat_name_tv, false); // a reused row keeps no other sender's name
            if (mMsgHandler != null) {
                mMsgHandler.handleReceivedHeadPic(po, holder, position, mGroupPo, mUserInfo);
                // A false return leaves the name to the adapter. The member map's name wins over
                // po.userName, and the name view shows only when the name is non-empty.
                if (!mMsgHandler.dealNicknameBySDK(po, holder, position, mGroupPo, mUserInfo)) {
                    GroupInfo2Bean.Data.UserInfo user = getUserInfo(po.fromUserId);
                    String name = user != null ? user.name : po.userName;
                    holder.setText(R.id.chat_name_tv, name == null ? "" : name);
                    holder.setVisible(R.id.chat_name_tv, !TextUtils.isEmpty(name));
                }
            }
        } else if (mMsgHandler != null) {
            // Right rows show my own head from po.userPic; without a handler no head is set on
            // either side.
            mMsgHandler.showHeadPic((ImageView) holder.getView(R.id.chat_head_iv), po.userPic);
        }
        // Set on every bind, so a recycled head never keeps the click of the message it showed
        // before.
        holder.getView(R.id.chat_head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgHandler == null) {
                    return;
                }
                if (po.isMySend()) {
                    mMsgHandler.onClickMyself(po, ChatAdapterV2.this);
                } else {
                    mMsgHandler.onClickOtherUser(po, ChatAdapterV2.this);
                }
            }
        });
        // The spinner shows only for my message still in REQUEST_STATE_NEW; a received message
        // never shows it.
        holder.getView(R.id.chat_state_pb).setVisibility(po.isMySend()
                && po.requestState == ChatMessagePo.REQUEST_STATE_NEW ? View.VISIBLE : View.GONE);
        // The fail icon covers both a failed send and a failed upload.
        holder.getView(R.id.chat_fail_iv).setVisibility(po.isMySend()
                && (po.requestState == ChatMessagePo.REQUEST_STATE_SEND_FAILED
                || po.requestState == ChatMessagePo.REQUEST_STATE_UPLOAD_FAILED) ? View.VISIBLE : View.GONE);
        bindContent(holder, po);
        return holder.getConvertView();
    }

    /**
     * Every body view is hidden and given this message's long-press first, because the row may be
     * recycled with another message's content or listener.
     */
    private void bindContent(ViewHolder holder, final ChatMessagePo po) {
        View text = holder.getView(R.id.chat_content_tv);
        ImageView image = holder.getView(R.id.chat_image_iv);
        View card = holder.getView(R.id.chat_card_layout);
        text.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        card.setVisibility(View.GONE);
        // Null when there is no handler or the handler says the message has no menu. Setting null
        // also clears any long-press left from the row's earlier message.
        View.OnLongClickListener menu = mMsgHandler == null || !mMsgHandler.msgHasMenu(po) ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(po);
                return true;
            }
        };
        text.setOnLongClickListener(menu);
        image.setOnLongClickListener(menu);
        card.setOnLongClickListener(menu);
        // An empty param yields an empty object, so lookups such as getIntValue return 0 instead
        // of failing. For example, a voice with param {"time":5} shows 5'' and one without param
        // shows 0''.
        JSONObject param = TextUtils.isEmpty(po.param) ? new JSONObject() : JSON.parseObject(po.param);
        switch (po.type) {
            case 2: {
                image.setVisibility(View.VISIBLE);
                // A missing handler or FileInfo loads a null address.
                FileInfo info = mMsgHandler == null ? null : mMsgHandler.getFileUrl(po);
                ImageLoader.getInstance().displayImage(info == null ? null : info.oriUrl, image, ImUtils.getNormalImageOptions());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(po);
                    }
                });
                break;
            }
            case 3: {
                text.setVisibility(View.VISIBLE);
                holder.setText(R.id.chat_content_tv, param.getIntValue("time") + "''");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(po);
                    }
                });
                break;
            }
            case 9: {
                // Each field read is guarded. A param that parses to null still shows a card with
                // empty texts and the icon for a null format, and its tap does nothing.
                final ChatMessageV2.ArchiveMsgParam file = JSON.parseObject(po.param, ChatMessageV2.ArchiveMsgParam.class);
                card.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_card_title, file == null || file.name == null ? "" : file.name);
                holder.setText(R.id.tv_card_content, file == null || file.size == null ? "" : file.size);
                ((ImageView) holder.getView(R.id.iv_card_pic)).setImageResource(ArchiveUtils.getFileIcon(file == null ? null : file.format));
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMsgHandler != null && file != null) {
                            // The archive item is built from the parsed param's key, uri, name,
                            // format and size.
                            mMsgHandler.goArchiveItem(new ArchiveItem(file.key, file.uri, file.name, file.format, file.size), po);
                        }
                    }
                });
                break;
            }
            case 16: {
                card.setVisibility(View.VISIBLE);
                if (mMsgHandler != null) {
                    // The handler fills this type's card views; with no handler the card's texts
                    // are not set here.
                    mMsgHandler.showNewMpt16Msg(po, holder);
                }
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMsgHandler != null) {
                            mMsgHandler.onClickNewMpt16(po, ChatAdapterV2.this, v);
                        }
                    }
                });
                break;
            }
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 17: {
                // These types share the card: title, digest falling back to po.content, and
                // picture. Taps go through onClickCard, which picks the handler call by type.
                ImgTextMsgV2 msg = JSON.parseObject(po.param, ImgTextMsgV2.class);
                card.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_card_title, msg == null || msg.title == null ? "" : msg.title);
                holder.setText(R.id.tv_card_content, msg == null ? "" : (msg.digest != null ? msg.digest : po.content == null ? "" : po.content));
                ImageLoader.getInstance().displayImage(msg == null ? null : msg.pic, (ImageView) holder.getView(R.id.iv_card_pic),
                        ImUtils.getNormalImageOptions());
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCard(po, v);
                    }
                });
                break;
            }
            default:
                text.setVisibility(View.VISIBLE);
                // Type 1 text goes through HtmlUtils; any other type without its own case shows
                // ImUtils' description of the message.
                holder.setText(R.id.chat_content_tv, po.type == 1 ? HtmlUtils.transform200SpanString(po.content, true)
                        : ImUtils.getMsgDesc(po));
                // Clears a voice row's play click when a recycled text view now shows plain text.
                text.setOnClickListener(null);
                break;
        }
    }

    /**
     * Only reached from the card types in bindContent, so the default branch serves type 17.
     */
    private void onClickCard(ChatMessagePo po, View v) {
        if (mMsgHandler == null) {
            return;
        }
        switch (po.type) {
            case 6:
                mMsgHandler.onClickMpt6(po, this, v);
                break;
            case 7:
                mMsgHandler.onClickMpt7(po, this, v);
                break;
            case 8:
                mMsgHandler.onClickEightMsg(po, this, v);
                break;
            case 10:
                mMsgHandler.onClickMpt10(po, this, v);
                break;
            case 11:
                mMsgHandler.onClickTextAndUri(po, this, v);
                break;
            case 12:
                mMsgHandler.onClickDocMsg(po, this, v);
                break;
            default:
                mMsgHandler.onClickNewMpt17(po, v);
                break;
        }
    }

    /**
     * Asks the server for the text of a voice message; the chat screen (refreshMsgList) gets it,
     * "" when there is none.
     */
    public void downloadVoiceToText(final ChatMessagePo po) {
        // false marks the answer as voice text when deliverText routes it.
        requestText(PollingURLs.voiceToText(), po, false);
    }

    /** Asks the server to translate a text message; the chat screen (refreshMsgListForTranslate) gets it. */
    public void translateText(final ChatMessagePo po) {
        requestText(PollingURLs.translate(), po, true);
    }

    /**
     * Posts msgId and content through the context's Volley queue. Success and error both end in
     * deliverText, an error as "", so the screen hears back either way.
     */
    private void requestText(String url, final ChatMessagePo po, final boolean translate) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgId", po.msgId);
        params.put("content", po.content);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // A null body is passed on as "".
                deliverText(po, data == null ? "" : data, translate);
            }

            @Override
            public void onError(String msg) {
                deliverText(po, "", translate);
            }
        };
        VolleyUtil.getQueue(mContext).add(new ImCommonRequest(url, params,
                ImRequestManager.makeSucListener(listener), ImRequestManager.makeErrListener(listener)));
    }

    private void deliverText(ChatMessagePo po, String text, boolean translate) {
        // Answers are dropped unless the adapter was built with a MsgSearchV2Activity as its
        // context.
        if (!(mContext instanceof MsgSearchV2Activity)) {
            return;
        }
        if (translate) {
            ((MsgSearchV2Activity) mContext).refreshMsgListForTranslate(po, text);
        } else {
            ((MsgSearchV2Activity) mContext).refreshMsgList(po, text);
        }
    }

    /** The menu of a message: 转发 picks the chat it goes to (the app's listener first, as the other forwards do). */
    private void showMenu(final ChatMessagePo po) {
        // There is one item, so which is not checked: any choice forwards.
        new android.app.AlertDialog.Builder(mContext).setItems(new String[]{mContext.getString(R.string.forward_word)}, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // The forward names the message by its id only.
                ForwardMsgInfo info = new ForwardMsgInfo(ForwardMsgInfo.TYPE_ID);
                info.msgId = po.msgId;
                // When an SDK listener is set, the context must be an Activity for this cast. A
                // true return means the app handled the forward and the built-in chat picker is
                // skipped.
                if (ImObserverManager.imSdkListener == null || !ImObserverManager.imSdkListener.onForwardMessage((android.app.Activity) mContext, info)) {
                    mContext.startActivity(new android.content.Intent(mContext, ChatGroupActivity.class).putExtra("msgInfo", info));
                }
            }
        }).show();
    }

    private void openImage(ChatMessagePo po) {
        // The extras use the keys ChatImgActivity reads: the chat id for the picture list, and the
        // message itself, as a Serializable, for the start position.
        android.content.Intent intent = new android.content.Intent(mContext, com.bellalia.imsdk.activities.ChatImgActivity.class);
        intent.putExtra("chatGroupId", po.groupId);
        intent.putExtra("targetMsg", po);
        mContext.startActivity(intent);
    }

    /** Plays the voice message: its recorded file while there, else its address. */
    private void playVoice(ChatMessagePo po) {
        String local = po.clientMsgId == null ? null : ImSpUtils.getMsgFilePath(po.clientMsgId);
        if (TextUtils.isEmpty(local) || !new File(local).exists()) {
            local = TextUtils.isEmpty(po.param) ? null : JSON.parseObject(po.param).getString("uri");
        }
        // With neither a local file nor a uri, nothing plays.
        if (!TextUtils.isEmpty(local)) {
            mVoicePlayer.play(local);
        }
    }
}
