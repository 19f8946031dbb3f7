/*
 * Renders a video meeting's chat messages in two row layouts. Gift messages (msgType 5) get an
 * icon, an avatar and a slide-in animation, and text messages become escaped HTML with a
 * highlighted sender name. getItemViewType picks the layout, and getViewTypeCount keeps recycled
 * views of the two kinds apart. Binding the last row posts a ShowLastEvent on the default
 * EventBus, and tapping a text row hands its message to the registered OnMsgClickListener.
 */
package com.bellalia.agoravideo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VMeetingMsgAdapter extends CommonAdapterV2<VMeetingMsg> {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_GIFT = 1;

    private OnMsgClickListener msgClickListener;
    private Animation giftAnim;

    public VMeetingMsgAdapter(Context context) {
        super(context);
    }

    public VMeetingMsgAdapter(Context context, List<VMeetingMsg> messages) {
        super(context, messages);
    }

    public void setMsgClickListener(OnMsgClickListener msgClickListener) {
        this.msgClickListener = msgClickListener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        VMeetingMsg msg = getItem(position);
        // A message with no content is always a text row, so the gift branch can assume content is
        // set.
        return msg.content != null && msg.content.msgType == 5 ? TYPE_GIFT : TYPE_TEXT;
    }

    /**
     * Builds one animation lazily and shares it across all gift rows; it slides a row in from one
     * full own width to the right back to its place over 1000 ms.
     */
    private void initAnim() {
        if (giftAnim != null) {
            return;
        }
        giftAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        giftAnim.setDuration(1000);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fires on every bind of the last position, including rebinds after scrolling or data
        // changes, not just once.
        if (position == getCount() - 1) {
            EventBus.getDefault().post(new ShowLastEvent());
        }
        int type = getItemViewType(position);
        final VMeetingMsg msg = getItem(position);
        // Gives the message an empty user in place so the name and head picture lookups below do
        // not hit null.
        if (msg.user == null) {
            msg.user = new VMeetingMsg.VMeetingMsgUser();
        }
        ViewHolder holder;
        if (type == TYPE_GIFT) {
            initAnim();
            holder = ViewHolder.get(mContext, convertView, parent, R.layout.vmeeting_chat_item_gift, position);
            //姓名
            holder.setText(R.id.tv_name, msg.user.name);
            //文字内容
            VMeetingMsg.VMeetingGiftMsg giftMsg = JSON.parseObject(msg.content.params, VMeetingMsg.VMeetingGiftMsg.class);
            holder.setText(R.id.tv_gift_info, mContext.getString(R.string.vmeeting_msg_send_one_gift) + giftMsg.giftName);
            //礼物Icon
            ImageView ivGift = (ImageView) holder.getView(R.id.iv_gift);
            Glide.with(mContext.getApplicationContext())
                    .load(giftMsg.resIconUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.defaultpic)
                    .error(R.drawable.fail_pic)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivGift);
            ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
            String url = ImageUtil.checkUrlForLoader(msg.user.headPic, R.drawable.ic_default_circle_head);
            ImageLoader.getInstance().displayImage(url, ivHead, ImUtils.getAvatarCircleImageOptions());
            // giftPlayed is stored on the message itself, so a gift animates once even when its
            // row is recycled and bound again.
            if (!msg.giftPlayed) {
                holder.getConvertView().startAnimation(giftAnim);
                msg.giftPlayed = true;
            }
        } else {
            holder = ViewHolder.get(mContext, convertView, parent, R.layout.vmeeting_item_msg_list, position);
            //姓名
            String name = msg.user.name;
            // For a reply, the label becomes the sender's name, then the reply text, then the
            // source message's user name.
            if (msg.content != null && msg.content.sourceMsg != null) {
                String srcName = null;
                if (msg.content.sourceMsg.user != null) {
                    srcName = msg.content.sourceMsg.user.name;
                }
                name += mContext.getString(R.string.vmeeting_msg_replay_connect) + srcName;
            }
            //文字内容
            String text = String.format(Locale.CHINA, "<font color='#F5A623'>%s</font>%s",
                    TextUtils.htmlEncode(name + ": "), TextUtils.htmlEncode(msg.content != null ? String.valueOf(msg.content.text) : ""));
            // The sender label and the message text are both escaped before being wrapped in the
            // font tag, so Html.fromHtml reads only that tag as markup.
            holder.setText(R.id.tv_content, Html.fromHtml(text));
            //绑定聊天消息的点击事件
            holder.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on each bind so a recycled row always reports its
                    // current message; with no listener registered, taps do nothing.
                    if (msgClickListener != null) {
                        msgClickListener.onClickMsg(msg);
                    }
                }
            });
        }
        return holder.getConvertView();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface OnMsgClickListener {
        void onClickMsg(VMeetingMsg msg);
    }

    /**
     * Empty marker event; subscribers learn only that the last row was drawn.
     */
    public static class ShowLastEvent {

    }

}
