/*
 * Binds an image-and-text post. Base-holder helpers fill the author, post type, pin state, comment
 * count and item click. The card model, taken from the card or else the content, then drives the
 * title, one cover image, the reprint tag and a text preview. A voting module, when present, is
 * built into a container that is emptied on every bind, and it replaces the cover. The context and
 * vote container are kept in fields so the cover loader and getVoteContentContainer can reach them
 * after binding.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.view.CommunityVoteLayout;

public class ItemHolderImgText extends BaseItemViewHolder {
    private Context mContext;
    private FrameLayout voteContentContainer;

    public ItemHolderImgText(View item) {
        super(item);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int position, HomeRecyclerViewItemAdapter adapter) {
        HomePageVo item = postItemFactory.mVO;
        mContext = postItemFactory.mContext;
        CardModel cardModel = null;
        //相关属性
        TextView tv_title = (TextView) getView(R.id.tv_title);
        final ImageView iv_cover = (ImageView) getView(R.id.iv_cover);
        TextView tv_content = (TextView) getView(R.id.tv_content);
        TextView tv_hot = (TextView) getView(R.id.tv_hot);
        TextView tv_reprint = (TextView) getView(R.id.tv_reprint);
        voteContentContainer = (FrameLayout) getView(R.id.vote_content_container);

        setAuthor(mContext, item);
        setPostType(item);
        setPostTop(item);
        setComments(mContext, item);
        //item点击
        setItemClick(mContext, item);

        if (item.getCard() != null) {
            cardModel = item.getCard();
        } else if (item.getContent() != null) {
            cardModel = item.getContent();
        }
        // With no card model, the title, cover, reprint tag and content views keep whatever state
        // they already had.
        if (cardModel != null) {
            if (!TextUtils.isEmpty(cardModel.getTitle())) {
                tv_title.setText(cardModel.getTitle());
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            String url = null;
            // The first picture of a non-empty list wins, otherwise the title picture is used. An
            // empty result counts as no image.
            if (cardModel.getPics() != null && cardModel.getPics().size() != 0) {
                url = cardModel.getPics().get(0);
            } else {
                url = cardModel.getTitlePic();
            }
            boolean hasImage = !TextUtils.isEmpty(url);
            //加载图片
            if (hasImage && !item.is234Post())
                showItemCover(mContext, iv_cover, url);
            else
                iv_cover.setVisibility(View.GONE);
            //分享类型
            int postType;
            // A card type of -1 on the item means the card model's own type applies. Types 5 and 6
            // show the reprint tag.
            if (item.getCardType() == -1) {
                postType = cardModel.getCardType();
            } else {
                postType = item.getCardType();
            }
            if (postType == 5 || postType == 6) {
                tv_reprint.setVisibility(View.VISIBLE);
            } else {
                tv_reprint.setVisibility(View.GONE);
            }
            //提醒类型
            tv_hot.setVisibility(View.GONE);
            // The preview falls back from summary to body to content. Only when all three are
            // empty does an image produce the placeholder text, and with neither text nor image
            // the view is hidden.
            if (!TextUtils.isEmpty(cardModel.getSummary())) {
                tv_content.setText(cardModel.getSummary());
                tv_content.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(cardModel.getBody())) {
                tv_content.setText(cardModel.getBody());
                tv_content.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(cardModel.getContent())) {
                tv_content.setText(cardModel.getContent());
                tv_content.setVisibility(View.VISIBLE);
            } else if (hasImage) {
                tv_content.setText("[图片]");
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
        }

        // Clearing first keeps a recycled holder from stacking vote views left by earlier posts.
        // The container stays hidden unless this item has a voting module.
        voteContentContainer.removeAllViews();
        voteContentContainer.setVisibility(View.GONE);
        if (item.votingModuleVO != null) {
            voteContentContainer.setVisibility(View.VISIBLE);
            iv_cover.setVisibility(View.GONE);
            CommunityVoteLayout communityView = new CommunityVoteLayout(mContext);
            //1是图文
            communityView.setupView(item.votingModuleVO, 1, item.getPostId());
            voteContentContainer.addView(communityView);
        }
    }

    /**
     * Returns the container from the most recent bind, or null if setUpView has not run yet.
     */
    public FrameLayout getVoteContentContainer() {
        return voteContentContainer;
    }

    private void showItemCover(Context mContext, final ImageView iv_cover, String url) {
        iv_cover.setVisibility(View.VISIBLE);
        int defaultImg = R.drawable.ic_default_bg_photo;

        // Disk caching is turned off for the cover, and the same default drawable is shown while
        // loading and on failure.
        Glide.with(mContext).asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(defaultImg)
                .placeholder(defaultImg)
                .into(new BitmapImageViewTarget(iv_cover) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        iv_cover.setImageBitmap(resource);
                    }
                });
    }
}
