/*
 * Shows the messages bundled inside one forwarded chat message as a scrolling list. openUi passes
 * the message under the "message_po" extra, onCreate reads it back, and fetchMsg pulls the id list
 * out of its param JSON, POSTs those ids and fills ForwardAdapter with the reply. The adapter
 * draws each row as a card, a file, an image or text depending on the message type. Row clicks,
 * links and head pictures go through the ImMsgHandler built in onCreate. The top-right button
 * forwards the whole message, either through the SDK listener or by opening ChatGroupActivity.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.bean.FileSizeBean;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.archive.ArchiveUtils;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.im.listener.ImageLoadingFromUrlListener;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.out.OnImSdkListener;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 转发消息的详情展开页
 */
public class ImForwardDetailActivity extends ImBaseActivity implements View.OnClickListener {
    private ImageView top_right_btn;
    private ListView lv;
    private ForwardAdapter mAdapter;
    /**
     * The message this page expands, read once from the intent in onCreate; when the extra is
     * absent it stays null and fetchMsg finishes the page.
     */
    private ChatMessagePo mForwardMsg;

    /**
     * Created in onCreate before the adapter is attached, because getView, the link spans and the
     * card clicks all call into it.
     */
    private ImMsgHandler msgHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_forward_detail);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        top_right_btn.setOnClickListener(this);
        // The key must match the one openUi writes; the value comes back through
        // getSerializableExtra.
        mForwardMsg = (ChatMessagePo) getIntent().getSerializableExtra("message_po");
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());

        lv = (ListView) findViewById(R.id.list_view);
        mAdapter = new ForwardAdapter(mThis);
        lv.setAdapter(mAdapter);

        // May show a toast and finish right away if the message carries no usable param.
        fetchMsg();
    }

    /**
     * Parses the forwarded message's param as ImgTextMsgV2 and reads the ids from its bizParam
     * map. It sends them in one POST and loads the reply list into the adapter in the order the
     * server returns it. That order also decides the date header.
     */
    private void fetchMsg(){
        ImgTextMsgV2 mpt = null;
        if(mForwardMsg != null){
            mpt = JSON.parseObject(mForwardMsg.param, ImgTextMsgV2.class);
        }

        // Without a param or a bizParam map there is nothing to request, so the page closes; the
        // return keeps the code below from reading a null bizParam.
        if(mpt == null || mpt.bizParam == null){
            ToastUtil.showToast(mThis, getString(R.string.im_data_exception));
            finish();
            return;
        }

        // The ids are stored as a JSON array string inside bizParam, so they need a second parse
        // into a list of strings.
        String json = mpt.bizParam.get("msgIdList");
        List<String> msgIds = JSON.parseArray(json, String.class);
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                List<ChatMessagePo> list = JSON.parseArray(s, ChatMessagePo.class);
                mAdapter.update(list);
                // Guards getItem(0) on an empty reply. When both ends format to the same string,
                // one date is shown; otherwise both are joined with a hyphen, as start-end.
                if(mAdapter.getCount() > 0){
                    long firstSendTime = mAdapter.getItem(0).sendTime;
                    long lastSendTime = mAdapter.getItem(mAdapter.getCount()-1).sendTime;
                    String start = TimeUtils.d_long_2_str_d(firstSendTime);
                    String end = TimeUtils.d_long_2_str_d(lastSendTime);
                    TextView tvTimeRange = (TextView) findViewById(R.id.tv_time_range);
                    if(TextUtils.equals(start, end)){
                        tvTimeRange.setText(start);
                    }else{
                        tvTimeRange.setText(start + "-" + end);
                    }
                }
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, PollingURLs.msgListByIds(), listener);
        HashMap<String,Object> params = new HashMap<>();
        // The list goes into the map unchanged, so setJsonObject sends msgIdList as a JSON array
        // in the request body.
        params.put("msgIdList", msgIds);
        request.setJsonObject(params);
        // The request is queued on Volley's queue for this context; onSuccess runs later, after
        // the reply arrives.
        VolleyUtil.getQueue(mThis).add(request);
    }

    @Override
    public void onClick(View v) {
        // Forwards the whole bundled message by its msgId. If no SDK listener is registered, or
        // its onForwardMessage returns false, the code falls back to ChatGroupActivity with the
        // ForwardMsgInfo as the "msgInfo" extra. A true return means the listener handled the
        // forward itself.
        if(v.getId() == R.id.top_right_btn){
            ForwardMsgInfo msgInfo = new ForwardMsgInfo(0);
            msgInfo.msgId = mForwardMsg.msgId;
            OnImSdkListener listener = ImObserverManager.imSdkListener;
            if(listener == null || (!listener.onForwardMessage(mThis, msgInfo))){
                mThis.startActivity(new Intent(mThis, ChatGroupActivity.class).putExtra("msgInfo", msgInfo));
            }

        }
    }

    /**
     * Entry point for this page; it writes the message under the same "message_po" key that
     * onCreate reads.
     */
    public static void openUi(Activity activity, ChatMessagePo chatMessage){
        activity.startActivity(new Intent(activity, ImForwardDetailActivity.class)
                .putExtra("message_po", chatMessage));
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range and with the same flags, so a tap
     * reaches msgHandler.handleTextLink instead of the URLSpan's default action.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder,
                                   final URLSpan span) {
        // Range and flags are read before the old span is removed, because getSpanStart and
        // getSpanEnd return -1 for a span that is no longer attached.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                final String url = span.getURL();
                // Repeated taps in quick succession are dropped so the link is handled once.
                if (!CommonUtils.isFastClick()) {
                    msgHandler.handleTextLink(url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in a fixed blue with an underline, whatever the text colour is.
                ds.setColor(Color.parseColor("#007FFF"));
                ds.setUnderlineText(true);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Renders one row per fetched message. Convert views are recycled, so getView first hides the
     * text, picture and card areas and then shows only the one the message type needs.
     */
    private class ForwardAdapter extends CommonAdapterV2<ChatMessagePo>{
        public ForwardAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.im_item_forward_detail, position);
            ChatMessagePo chatMessage = getItem(position);
            // Reset to visible first, because a recycled row may still be INVISIBLE from an
            // earlier position.
            holder.setVisibility(R.id.chat_head_iv, View.VISIBLE); //头像默认情况下是显示的
            // Consecutive rows from the same sender show the head only on the first one. INVISIBLE
            // keeps the space so the text stays aligned. For senders A, A, B the head shows at
            // rows 0 and 2 and is hidden at row 1.
            if(position>0){
                ChatMessagePo preChatMessage = getItem(position-1);
                if(TextUtils.equals(chatMessage.fromUserId, preChatMessage.fromUserId)){
                    holder.setVisibility(R.id.chat_head_iv, View.INVISIBLE);
                }
            }
            holder.setText(R.id.tv_name, chatMessage.userName);
            msgHandler.showHeadPic((ImageView) holder.getView(R.id.chat_head_iv), chatMessage.userPic); //显示头像
            holder.setVisible(R.id.tv_content, false);
            holder.setVisible(R.id.iv_pic, false);
            holder.setVisible(R.id.layout_card, false);

            holder.setText(R.id.tv_time, TimeUtils.getMsgTimeStr(chatMessage.sendTime));
            // Types 24, 17, 6 and 27 use the card layout, 9 uses the file card and 2 uses the
            // picture. Every other type is text, except that type 20 shows a fixed string resource
            // in place of its content.
            if(chatMessage.type == 24
                    || chatMessage.type == 17
                    || chatMessage.type == 6
                    || chatMessage.type == 27){
                handleCard(holder, chatMessage);
            }else if(chatMessage.type == 9){
                showFileMessage(holder, chatMessage);
            }else if(chatMessage.type == 2){
                showImageMessage(holder, chatMessage);
            } else{
                holder.setVisible(R.id.tv_content, true);
                if(chatMessage.type == 20){
                    holder.setText(R.id.tv_content, getString(R.string.im_red_envelopes));
                }else{
                    // Special characters are replaced and each "\n" becomes "\r\n" before
                    // HtmlUtils builds the spanned text. The cast needs that result to be a
                    // SpannableStringBuilder.
                    CharSequence content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(chatMessage.content).replaceAll("\n", "\r\n"), true);
                    SpannableStringBuilder messageSp = (SpannableStringBuilder) content;
                    // getSpans returns an array, so the loop can add and remove spans on messageSp
                    // while it runs.
                    URLSpan[] urlSpans = messageSp.getSpans(0, content.length(), URLSpan.class);
                    for (URLSpan span : urlSpans) {
                        makeLinkClickable(messageSp, span);
                    }

                    holder.setText(R.id.tv_content, content);
                    TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                    // Without LinkMovementMethod the TextView would not pass taps on to the
                    // ClickableSpans.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            return holder.getConvertView();
        }

        /**
         * Fills the shared card layout for types 24, 6, 17 and 27. When the param does not parse,
         * it returns early and the card stays visible but unfilled.
         */
        private void handleCard(ViewHolder holder, final ChatMessagePo msg){
            holder.setVisible(R.id.layout_card, true);

            final ImgTextMsgV2 mpt = JSON.parseObject(msg.param, ImgTextMsgV2.class);
            if(mpt == null){
                return;
            }
            TextView tvCardContent = (TextView) holder.getView(R.id.tv_card_content);
            holder.setVisible(R.id.iv_icon_video, false);

            // Tapping this card opens another instance of this page for the nested message, so
            // bundles can be expanded level by level.
            if(msg.type == 24){
                holder.setText(R.id.tv_card_title, mpt.title);
                holder.setText(R.id.tv_card_content, mpt.content);
                holder.setVisible(R.id.iv_card_pic, false);
                tvCardContent.setMaxLines(4);

                holder.getView(R.id.layout_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUi(mThis, msg);
                    }
                });

            }else if(msg.type == 6){
                holder.setText(R.id.tv_card_title, msg.content);
                // The duration comes from the param's time field, formatted by
                // ImUtils.formatSeconds; the title is the message content.
                holder.setText(R.id.tv_card_content, ImUtils.formatSeconds(mpt.time));
                holder.setVisible(R.id.iv_card_pic, true);
                holder.setVisible(R.id.iv_icon_video, true);
                holder.setImageResource(R.id.iv_icon_video, R.drawable.im_icon_msg_video);

                if (!TextUtils.isEmpty(mpt.coverUrl)) {
                    ImageLoader.getInstance().displayImage(mpt.coverUrl, (ImageView) holder.getView(R.id.iv_card_pic), ImUtils.getNormalImageOptions());
                } else {
                    holder.setImageResource(R.id.iv_card_pic, R.drawable.im_defaultpic);
                }
                holder.getView(R.id.layout_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A locally saved file recorded for this clientMsgId, if it still exists
                        // on disk, is played in preference to the uri from the param.
                        boolean isLocalExist=true;
                        String videolLocalPath = ImSpUtils.getMsgFilePath(msg.clientMsgId);
                        if (TextUtils.isEmpty(videolLocalPath) || !new File(videolLocalPath).exists()) {
                            isLocalExist=false;
                        }
                        ChatMessageV2.VideoMsgParam chatOldHelpBuy = null;
                        if (!TextUtils.isEmpty(msg.param)){
                            chatOldHelpBuy = JSON.parseObject(msg.param,
                                    ChatMessageV2.VideoMsgParam.class);
                        }
                        String uri = isLocalExist ? videolLocalPath : chatOldHelpBuy.uri;
                        String contId = "";
                        Intent intent = new Intent(mContext,
                                VideoFullScreenActivity.class);
                        intent.putExtra("videoUrl", uri);
                        if (!TextUtils.isEmpty(contId)) {
                            intent.putExtra("time", chatOldHelpBuy.time);
                        }
                        mContext.startActivity(intent);
                    }
                });
            }else{
                // Types 17 and 27 get a one-line summary. Type 27 shows digest and footer plus a
                // play icon, and type 17 shows title and digest.
                tvCardContent.setMaxLines(1);

                if(msg.type == 27){
                    holder.setText(R.id.tv_card_title, mpt.digest);
                    holder.setText(R.id.tv_card_content, mpt.footer);
                }else{
                    holder.setText(R.id.tv_card_title, mpt.title);
                    holder.setText(R.id.tv_card_content, mpt.digest);
                }
                holder.setVisible(R.id.iv_card_pic, true);

                if(msg.type == 27){ // 频道视屏
                    holder.setVisible(R.id.iv_icon_video, true);
                    holder.setImageResource(R.id.iv_icon_video, R.drawable.im_icon_item_channel_play);
                }else{
                    holder.setVisible(R.id.iv_icon_video, false);
                }


                // Without a picture URL the card falls back to the default link image.
                if(!TextUtils.isEmpty(mpt.pic)){
                    ImageLoader.getInstance().displayImage(mpt.pic, (ImageView) holder.getView(R.id.iv_card_pic), ImUtils.getNormalImageOptions());
                }else{
                    holder.setImageResource(R.id.iv_card_pic, R.drawable.im_default_link);
                }

                holder.getView(R.id.layout_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 1 opens the card's url in ImWebActivity; every other style is
                        // passed to msgHandler.onClickNewMpt17 together with the tapped view.
                        if(mpt.style == 1){
                            mContext.startActivity(new Intent(mContext, ImWebActivity.class)
                                    .putExtra("url", mpt.url));
                        }else {
                            msgHandler.onClickNewMpt17(msg, v);
                        }
                    }
                });
            }
        }

        /**
         * Shows a file message inside the card layout. A param that does not parse is replaced by
         * an empty ArchiveMsgParam, so the code below reads empty fields instead of failing.
         */
        private void showFileMessage(ViewHolder holder, final ChatMessagePo chatMessage){
            holder.setVisible(R.id.layout_card, true);
            holder.setVisible(R.id.iv_card_pic, true);
            holder.setVisible(R.id.iv_icon_video, false);

            ChatMessageV2.ArchiveMsgParam fileDetail = JSON.parseObject(chatMessage.param, ChatMessageV2.ArchiveMsgParam.class);
            if (fileDetail == null) {
                fileDetail = new ChatMessageV2.ArchiveMsgParam();
            }
            final ArchiveItem item = new ArchiveItem(fileDetail.key, fileDetail.uri, fileDetail.name, fileDetail.format, fileDetail.size);

            ImageView imageView = (ImageView)holder.getView(R.id.iv_card_pic);

            // Files whose suffix maps to an image MIME type load a thumbnail by adding a query
            // suffix to the file URL; all others show the icon that ArchiveUtils chooses.
            String mime= StringUtils.getMimeType(item.suffix);
            if(mime!=null && mime.startsWith("image")){
                ImageLoader.getInstance().displayImage(item.url + "?imageView2/3/h/100/w/100", imageView, ImUtils.getNormalImageOptions());
            }else{
                int imgId = ArchiveUtils.getFileIcon(item.suffix);
                imageView.setImageResource(imgId);
            }

            // A size such as "2048" becomes 2048. A null, non-numeric or too-large value throws
            // NumberFormatException and leaves 0, so FileSizeBean then gets zero.
            int fileSize = 0;
            try {
                fileSize = Integer.parseInt(item.size);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            FileSizeBean fileSizeBean = new FileSizeBean(fileSize);
            holder.setText(R.id.tv_card_content, fileSizeBean.getSizeStr());
            holder.setText(R.id.tv_card_title, fileDetail.name);
            holder.getView(R.id.layout_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the file is left to msgHandler, which receives both the ArchiveItem
                    // and the original message.
                    msgHandler.goArchiveItem(item, chatMessage);
                }
            });
        }

        /**
         * Shows an image message. For messages this user sent, it first looks for a local copy
         * recorded under the clientMsgId. A path whose file no longer exists is cleared, so later
         * renders skip the disk check.
         */
        private void showImageMessage(ViewHolder holder, final ChatMessagePo chatMessage){
            holder.setVisible(R.id.iv_pic, true);

            String msgFilePath = null;
            boolean isLocalExist = false;
            if(chatMessage.isMySend()){
                msgFilePath = ImSpUtils.getMsgFilePath(chatMessage.clientMsgId);
                if(!TextUtils.isEmpty(msgFilePath)){
                    if(new File(msgFilePath).exists()){
                        isLocalExist = true;
                    }else{
                        ImSpUtils.setMsgFilePath(chatMessage.clientMsgId, null);
                    }
                }
            }

            ChatMessageV2.ImageMsgParam imgParamObj = JSON.parseObject(chatMessage.param, ChatMessageV2.ImageMsgParam.class);
            ImageView iv = (ImageView) holder.getView(R.id.iv_pic);

            if(isLocalExist){
                // Max width is the device width minus 70dp. Images at least 70dp wide in the param
                // are capped at that value, and narrower ones at 70dp. On a 1080px screen at
                // density 3, 70dp is 210px, so a 500px image gets 870 and a 100px image gets 210.
                int maxWidth = DisplayUtil.getDeviceWidth(mThis) - DisplayUtil.dip2px(mThis, 70);
                int finalWidth = imgParamObj.width;
                if(finalWidth>=DisplayUtil.dip2px(mThis, 70)){
                    finalWidth = maxWidth;
                }else{
                    finalWidth = DisplayUtil.dip2px(mThis, 70);
                }
                iv.setMaxWidth(finalWidth);
                ImageLoader.getInstance().displayImage("file://" + msgFilePath, iv, ImUtils.getNormalImageOptions());
            }else{
                // With no local copy, the original URL comes from msgHandler.getFileUrl; if it is
                // empty, no image is loaded. The row's progress bar is handed to the load
                // listener.
                ChatAdapterV2.FileInfo fileInfo = msgHandler.getFileUrl(imgParamObj); //获取图片的url
                String url = fileInfo.oriUrl;
                if (!TextUtils.isEmpty(url)) {
                    int maxWidth = DisplayUtil.getDeviceWidth(mThis) - DisplayUtil.dip2px(mThis, 70);
                    int finalWidth = imgParamObj.width;
                    if(finalWidth>=DisplayUtil.dip2px(mThis, 70)){
                        finalWidth = maxWidth;
                    }else{
                        finalWidth = DisplayUtil.dip2px(mThis, 70);
                    }
                    iv.setMaxWidth(finalWidth);

                    ImageLoader.getInstance().displayImage(url, iv, ImUtils.getNormalImageOptions(),new ImageLoadingFromUrlListener((ProgressBar) holder.getView(R.id.progress)));
                }
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChatImgActivity.class);
                    // The group id is added only when present; the full message always travels as
                    // "targetMsg" to ChatImgActivity.
                    if (chatMessage != null && chatMessage.groupId != null) {
                        intent.putExtra("chatGroupId", chatMessage.groupId);
                    }
                    if(mContext instanceof MsgSearchV2Activity){
                        intent.putExtra("intent_from",1);
                    }
                    intent.putExtra("targetMsg",chatMessage);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
