/*
 * Binds video cards that show the author avatar and name, the card title, the like count and a
 * cover image. The cover is sized to half the screen width less 30dp, and its height follows the
 * card's aspect ratio. The image comes from the cover URL, or from the video URL with a fixed
 * query appended when no cover URL is set.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.TikTopVideoData;

import java.util.List;

public class TikTopVideoListAdapter extends BaseQuickAdapter<TikTopVideoData, BaseViewHolder> {

    private int mWidth;
    private int mHeight;

    public TikTopVideoListAdapter(@Nullable List<TikTopVideoData> data) {
        super(R.layout.tik_top_list_item,data);
    }

    public TikTopVideoListAdapter() {
        super(R.layout.tik_top_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TikTopVideoData item) {

        // The avatar is loaded only when the author and head picture exist; a null author leaves
        // the name empty.
        if(item.getAuthor()!=null&&item.getAuthor().getHeadPic()!=null)
            GlideUtils.loadCircle(mContext,item.getAuthor().getHeadPic(),(ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name,item.getAuthor()!=null?item.getAuthor().getName():"");
        helper.setText(R.id.tik_top_tittle,item.getCard().getTitle());
        helper.setText(R.id.tv_love_num, ConvertComments.convertNum(item.getStatistics().getThumbUpCount()));
        ImageView mGifImage = helper.getView(R.id.tik_top_gif);
        // At 1080 px width and density 3, 30dp is 90 px, so the width is (1080 - 90) / 2 = 495.
        mWidth = (mContext.getResources().getDisplayMetrics().widthPixels-dip2px(mContext,30))/2;
        // The height scales by the card's height over its width, multiplying before dividing to
        // keep integer precision. For a 720 x 1280 card, 1280 * 495 / 720 = 880. If either side is
        // 0, the cover is square.
        if(item.getCard().getHight()!=0&&item.getCard().getWidth()!=0)
        mHeight = item.getCard().getHight()*mWidth/item.getCard().getWidth();
        else
            mHeight=mWidth;
        // The image view gets its final size before the load starts.
        ViewGroup.LayoutParams mLayoutParams = mGifImage.getLayoutParams();
        mLayoutParams.width = mWidth;
        mLayoutParams.height = mHeight;
        mGifImage.setLayoutParams(mLayoutParams);

        // An empty cover URL falls back to the video URL with a fixed query string appended,
        // loaded as an image.
        String url = TextUtils.isEmpty(item.getCard().getCoverUrl())?item.getCard().getVideoUrl()+"?vframe/jpg/offset/1":item.getCard().getCoverUrl();
        Glide.with(mContext)
                .load(url)
                .into(mGifImage);


    }
    /**
     * Converts dp to pixels: dp times screen density, plus 0.5 so truncation rounds to nearest.
     * For example, 30dp at density 3.0 gives 90.5, which becomes 90.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
