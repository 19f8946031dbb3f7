/*
 * Binds one article-style post from search results: a title with the keyword highlighted, the
 * author as source, a relative time, and a thumbnail chosen by card type. Card type decides both
 * the image layout and where a click goes: type 5 goes through the video redirect helper, and
 * every other type opens ArticleActivity by post id. The post is stored as the row view's tag, and
 * the click listener reads it back from there before navigating and sending a tracking event.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.utils.CommunityUtil;

import bellalia.aspectjx.track.TrackProcessKt;

/**
 *  list项之文章
 */
public class ViewHolderArticle extends RecyclerView.ViewHolder {

    TextView item_txt;// 动态知识标题
    TextView tv_time;// 时间
    TextView tv_source;// 来源
    ImageView item_iv; //文章第一张图片

    ImageView video_img;// 视频播放占位图，图片类型不显示
    View mItemView; // 单个列表项视图

    public ViewHolderArticle(View itemView) {
        super(itemView);
        mItemView = itemView;
        item_txt =(TextView)itemView.findViewById(R.id.item_txt);
        tv_time =(TextView)itemView.findViewById(R.id.tv_time);
        tv_source =(TextView)itemView.findViewById(R.id.tv_source);
        item_iv=(ImageView) itemView.findViewById(R.id.item_iv);
        video_img=(ImageView) itemView.findViewById(R.id.video_img);
    }
    /**
     * 显示列表项文章内容
     * @param context 内容上下文
     * @param data 列表项数据
     * @param highKey 高亮关建字
     */
    public void setArticleData(Context context, Object data,String highKey){
        if (!(data instanceof HomePageVo))return;
        final HomePageVo vo = (HomePageVo) data;
        // The headline falls back from title to summary to body, using the first non-empty one,
        // and each candidate is highlighted with highKey.
        if (!TextUtils.isEmpty(vo.getCard().getTitle())){
            item_txt.setText(SpannableStringUtils.getHighString(vo.getCard().getTitle(),highKey));
        }else if (!TextUtils.isEmpty(vo.getCard().getSummary())){
            item_txt.setText(SpannableStringUtils.getHighString(vo.getCard().getSummary(),highKey));
        }else if (!TextUtils.isEmpty(vo.getCard().getBody())){
            item_txt.setText(SpannableStringUtils.getHighString(vo.getCard().getBody(),highKey));
        }

        // A missing author clears the source, so a recycled row does not keep the previous author.
        if(vo.getAuthor()!=null){
            tv_source.setText(vo.getAuthor().getName());
        }else{
            tv_source.setText("");
        }
        tv_time.setText(TimeUtils.mutual_wechat_comment_str(vo.getCreateTime()));

        // 4: 语音
        if(vo.getCardType() == 4){
            video_img.setVisibility(View.GONE);
            item_iv.setVisibility(View.VISIBLE);
            item_iv.setImageResource(R.drawable.default_image_voice);
        // 5: 视频
        }else if(vo.getCardType() == 5){
            // Video cards take the thumbnail from firstImage, or else from the first entry of
            // pics. Unlike the default branch, titlePic is not consulted here.
            video_img.setVisibility(View.VISIBLE);
            String url = "";
            if(!TextUtils.isEmpty(vo.getCard().getFirstImage())){
                url = vo.getCard().getFirstImage();
            }else if(vo.getCard().getPics()!=null && vo.getCard().getPics().size()>0){
                url = vo.getCard().getPics().get(0);
            }
            // With no URL the thumbnail is hidden, but video_img stays visible because it was made
            // visible above.
            if(TextUtils.isEmpty(url)){
                item_iv.setVisibility(View.GONE);
            }else {
                GlideUtils.loadPic(context, url, item_iv);
                video_img.setVisibility(View.VISIBLE);
                item_iv.setVisibility(View.VISIBLE);
            }
        }else{
            video_img.setVisibility(View.GONE);
            // Other cards try firstImage, then titlePic, then the first of pics. For example, an
            // empty firstImage with a set titlePic loads titlePic.
            String url = "";
            if(!TextUtils.isEmpty(vo.getCard().getFirstImage())){
                url = vo.getCard().getFirstImage();
            }else if(!TextUtils.isEmpty(vo.getCard().getTitlePic())){
                url = vo.getCard().getTitlePic();
            }else if(vo.getCard().getPics()!=null && vo.getCard().getPics().size()>0){
                url = vo.getCard().getPics().get(0);
            }
            if (TextUtils.isEmpty(url)) {
                item_iv.setVisibility(View.GONE);
            } else {
                GlideUtils.loadPic(context, url, item_iv);
                item_iv.setVisibility(View.VISIBLE);
            }
        }

        // The tag must be set before any click, because the listener casts v.getTag() back to
        // HomePageVo.
        mItemView.setTag(vo);
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageVo tag = (HomePageVo) v.getTag();
                if (5 == vo.getCardType()) {
                    // postType is parsed as an int. A null or non-numeric value throws, is logged,
                    // and -1 is passed on instead.
                    int typeInt = -1;
                    try {
                        typeInt = Integer.parseInt(tag.getPostType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommunityUtil.videoRedirectUI(context, tag.getPostId(), typeInt, -1);
                } else {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("id", tag.getPostId());
                    context.startActivity(intent);
                }

                ArrayMap<String,String> arrayMap=new ArrayMap<>();
                arrayMap.put("articleId",tag.getPostId());
                TrackProcessKt.trackInfo(v,"搜索结果页","文章item",arrayMap);
            }
        });
    }


}
