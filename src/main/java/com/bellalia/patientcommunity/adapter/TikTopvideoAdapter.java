/*
 * Binds one full-screen video page per item. Each page shows a fit-center cover over a blurred
 * copy of the same cover, plus fixed top and bottom gradient overlays. The author, title, counts
 * and button visibility come from a post detail. A detail is requested over HTTP on a cache miss
 * and applied only if the holder still sits at the position it had when the request was made. The
 * activity's bottom dialog decides whether the cover shows, and child clicks are registered for
 * the activity to handle.
 */
package com.bellalia.patientcommunity.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.common.Cts;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.ArticleResponse;
import com.bellalia.patientcommunity.model.Statistics;
import com.bellalia.patientcommunity.model.TikTopVideoData;
import com.bellalia.patientcommunity.utils.ToolUtils;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.xiao.nicevideoplayer.NiceUtil;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Full-screen video pages. Post details are fetched per id and cached in articleModelMap.
 */
public class TikTopvideoAdapter extends BaseQuickAdapter<TikTopVideoData, BaseViewHolder> {
    public int playPoition;

    private TikTopVideoActivity mActivity;
    /**
     * Maps each post id to its detail. Only loadArticle's callback fills it, and nothing in this
     * class removes entries.
     */
    public HashMap<String, ArticleModel> articleModelMap;


    /**
     * Built once in the constructor and shared by every page as background overlays.
     */
    private GradientDrawable mTopGradientDrawable;
    private GradientDrawable mBottomGradientDrawable;

    public TikTopvideoAdapter(TikTopVideoActivity mActivity) {
        super(R.layout.tik_top_video_item);
        this.mActivity = mActivity;
        articleModelMap = new HashMap<>();
        // The colors run from partly transparent black to fully transparent. The top gradient
        // fades downward and the bottom one fades upward, so both darken the screen edges.
        int[] colors = new int[]{0x99000000, 0x00000000};
        mTopGradientDrawable = new GradientDrawable();
        mTopGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mTopGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mTopGradientDrawable.setColors(colors);
        mTopGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        mBottomGradientDrawable = new GradientDrawable();
        mBottomGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBottomGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mBottomGradientDrawable.setColors(colors);
        mBottomGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, TikTopVideoData item) {
        LogUtils.d("convert:size->" + item);
        String picList = item.getCard().getCoverUrl();
        // The container is tagged with the cover URL. The async blurred background is then applied
        // only if the container still carries that URL, so a view recycled for another item
        // ignores a late result.
        helper.getView(R.id.wonderful_video_container).setTag(R.id.wonderful_video_container, picList);
        if (!TextUtils.isEmpty(picList)) {
            // Two loads run: a sharp fit-center cover, and a screen-sized, center-cropped copy
            // blurred with radius 100 and sampling 3, used as the container background.
            Glide.with(mContext).load(picList).fitCenter().into((ImageView) helper.getView(R.id.wonderful_video_cover_iv));

            Glide.with(mContext).load(picList)
                    .centerCrop()
                    .override(NiceUtil.getScreenWidth(mContext), NiceUtil.getScreenHeight(mContext))
                    .transform(new CenterCrop(), new BlurTransformation(100, 3))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            View container = helper.getView(R.id.wonderful_video_container);
                            if (picList.equals(container.getTag(R.id.wonderful_video_container))) {
                                container.setBackground(resource);
                            }
                        }
                    });

        } else {
            // With no cover URL, any pending load on the cover view is cleared and both the cover
            // and the container turn black.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.wonderful_video_cover_iv));
            helper.getView(R.id.wonderful_video_cover_iv).setBackgroundColor(Color.BLACK);
            helper.getView(R.id.wonderful_video_container).setBackgroundColor(Color.BLACK);
        }


        // The consult button gets a translucent black, 4dp-rounded background and starts hidden;
        // initArticle decides whether to show it.
        int color = Color.parseColor("#4d000000");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 4));
        gradientDrawable.setColor(color);
        helper.getView(R.id.consult_doctor_iv).setBackground(gradientDrawable);
        helper.getView(R.id.consult_doctor_iv).setVisibility(View.GONE);
        // The cover image is hidden while the activity's bottom dialog is showing.
        if (mActivity != null && mActivity.getBottomDialog() != null && mActivity.getBottomDialog().isShowing()) {
            helper.getView(R.id.wonderful_video_cover_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.wonderful_video_cover_iv).setVisibility(View.VISIBLE);
        }
        // On a cache miss, a request goes out with the holder's current adapter position. A cached
        // detail is bound at once.
        if (articleModelMap.get(item.getId()) == null) {
            loadArticle(item.getId(), helper.getAdapterPosition(), helper);
        } else {
            initArticle(articleModelMap.get(item.getId()), helper);
        }
        helper.getView(R.id.video_top_cover_view).setBackground(mTopGradientDrawable);
        helper.getView(R.id.video_bottom_cover_view).setBackground(mBottomGradientDrawable);
        helper.addOnClickListener(R.id.btn_comment_add_adapter);
        helper.addOnClickListener(R.id.video_like_iv);
        helper.addOnClickListener(R.id.video_comment_tv);
        helper.addOnClickListener(R.id.video_share_tv);
        helper.addOnClickListener(R.id.video_pay_gift_iv);
        helper.addOnClickListener(R.id.consult_doctor_iv);
        helper.addOnClickListener(R.id.video_follow_iv);
        helper.addOnClickListener(R.id.video_author_header_iv);
        helper.addOnClickListener(R.id.video_author_name_tv);
    }

    /**
     * Fills the page's counts, like animation, author, title and button visibility from a loaded
     * post detail.
     */
    private void initArticle(ArticleModel article, @NonNull BaseViewHolder helper) {


        Statistics statistics = article.getStatistics();
        // Missing statistics count as zero, and a zero or negative count shows a label string
        // instead of a number.
        int commentNum = statistics == null ? 0 : statistics.getCommentCount();
        int likeNum = statistics == null ? 0 : statistics.getThumbUpCount();
        boolean isLiked = ToolUtils.strToBool(article.getIsThumbUp());
        if (commentNum <= 0) {
            helper.setText(R.id.video_comment_tv, R.string.community_comment);
        } else {
            helper.setText(R.id.video_comment_tv, ConvertComments.convertNum(commentNum));
        }

        article.getCollectedNumber();

        if (likeNum <= 0) {
            helper.setText(R.id.video_like_tv, R.string.community_like);
        } else {
            helper.setText(R.id.video_like_tv, ConvertComments.convertNum(likeNum));
        }

        // A liked post gets the unlike animation and an unliked post gets the like animation. The
        // drawable must be an AnimationDrawable for the cast, and it is set to play once.
        int res = isLiked ? R.drawable.community_anim_unlike : R.drawable.community_anim_like;
        Drawable drawable = mContext.getResources().getDrawable(res);
        AnimationDrawable anim = (AnimationDrawable) drawable;
        anim.setOneShot(true);
        helper.getView(R.id.video_like_iv).setBackground(anim);
        // The avatar falls back to the default round head on placeholder and error. It is
        // center-cropped, then drawn with a 1dp white ring.
        Glide.with(mContext)
                .load(article.getAuthor().getHeadPic())
                .placeholder(R.drawable.ic_default_circle_head)
                .error(R.drawable.ic_default_circle_head)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(mContext, true, CommonUtils.dip2px(mContext, 1), 0xffffffff))
                .into((ImageView) helper.getView(R.id.video_author_header_iv));
        helper.setText(R.id.video_author_name_tv, "@" + article.getAuthor().getName());
        helper.setText(R.id.video_title_tv, article.getContent().getTitle());
        // The consult button shows only for advisory posts, and only while Patient_Provider
        // reports no failed market review.
        boolean isConsult = article.isAdvisory();
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            isConsult = false;
        }
        helper.setVisible(R.id.consult_doctor_iv, isConsult);
        // The gift button is hidden for platform type 0 and shown for any other value.
        if (article.getPlatformType() == 0) {
            helper.setVisible(R.id.video_pay_gift_iv, false);
        } else {
            helper.setVisible(R.id.video_pay_gift_iv, true);
        }

        // The follow button is hidden when the user already follows the author or when the source
        // is 0.
        if (ToolUtils.strToBool(article.getIsFollow()) || article.getSource() == 0) {
            helper.setGone(R.id.video_follow_iv, false);
        } else {
            helper.setGone(R.id.video_follow_iv, true);
        }
        LogUtils.d("videoadapter:"+article.toString());
    }


    /**
     * @descript:获取帖子详情
     */
    private void loadArticle(String id, final int position, BaseViewHolder helper) {
        // Guests and signed-in users call different detail endpoints.
        String uri = LoginHelper.isGuest() ? "dap-basepost/guest/post/getDetails" :
                "dap-basepost/post/getDetails";
        // A GET with both backup-cache options turned off and the post id as the only parameter.
        QuiclyHttpUtils.createMap()
                .get()
                .setBackupCache(false)
                .setBackupCacheFirst(false)
                .put("id", id)
                .request(Cts.API_BASE_COMMUNITY_URL + uri, ArticleResponse.class, new QuiclyHttpUtils.Callback<ArticleResponse>() {
                    @Override
                    public void call(boolean success, ArticleResponse response, String msg) {
                        // A null response shows a fixed failure toast and stops. A response marked
                        // unsuccessful shows the server's result message instead.
                        if (response == null) {
                            ToastUtils.showShort("请求数据失败！");
                            return;
                        }
                        if (success) {
                            // Cached under the id returned in the response, not the requested one.
                            // The result is bound to the holder captured when the request was
                            // made, only while it still sits at the requested position.
                            articleModelMap.put(response.getData().getId(), response.getData());
                            if (helper.getAdapterPosition() == position) {
                                initArticle(articleModelMap.get(response.getData().getId()), helper);
                            }
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }
                });
    }


}
