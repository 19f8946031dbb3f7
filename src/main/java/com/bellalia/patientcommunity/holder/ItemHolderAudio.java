/*
 * Binds one audio post in the home feed list. It picks the post's card model, configures the voice
 * player view with a URL, a duration and the shared player from the factory, and fills or hides
 * the title. Author, post type, comment count and item click are handed to the base holder's
 * helpers. The voice view is shown only when a card model exists and the item's charge value is
 * zero; other posts keep their title and author but hide playback.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.view.CustomVoicePlayView;

public class ItemHolderAudio extends BaseItemViewHolder {

    public ItemHolderAudio(View item) {
        super(item);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {
        HomePageVo item = postItemFactory.mVO;
        final Context mContext = postItemFactory.mContext;
        //相关属性
        CardModel cardModel = null;
        if (item.getCard() != null) {
            cardModel = item.getCard();
        } else if (item.getContent() != null) {
            cardModel = item.getContent();
        }
        final CardModel cardBean = cardModel;

        CustomVoicePlayView voice_layout = (CustomVoicePlayView) getView(R.id.view_voice_play);
        // Without a nested audio object, the flat time field is divided by 1000, so 65000 becomes
        // 65. The nested audio time is passed through unchanged.
        if (cardBean != null && cardBean.getAudio() == null) {
            voice_layout.setVoice(cardBean.getAudioUrl(), (int) (cardBean.getTime() / 1000L))
                    .setVoicePlay(postItemFactory.mVoicePlayImpl);
        } else if (cardBean != null) {
            voice_layout.setVoice(cardBean.getAudio().getUrl(), (int) (cardBean.getAudio().getTime()))
                    .setVoicePlay(postItemFactory.mVoicePlayImpl);
        }

        TextView tv_title = (TextView) getView(R.id.tv_title);
        if (cardBean != null && !TextUtils.isEmpty(cardBean.getTitle())) {
            tv_title.setText(cardBean.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        TextView tv_name = (TextView) getView(R.id.tv_name);
        TextView tv_hot = (TextView) getView(R.id.tv_hot);
        TextView tv_reprint = (TextView) getView(R.id.tv_reprint);


        //作者头像
        setAuthor(mContext, item);
        //分享类型
        setPostType(item);

        tv_reprint.setVisibility(View.GONE);
        //提醒类型
        tv_hot.setVisibility(View.GONE);

        //评论数
        setComments(mContext, item);

        //item点击
        setItemClick(mContext, item);

        //语音
        if (cardBean != null && item.getCharge() == 0) {
            voice_layout.setVisibility(View.VISIBLE);
        } else {
            voice_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示发布消息用户头像
     */
    private void showUserAvatar(Context mContext, ImageView imageView, String iconUrl) {
        GlideUtils.loadCircleHead(mContext, iconUrl, imageView);
    }
}
