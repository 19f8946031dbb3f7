/*
 * Binds live-stream comments into a quick-adapter row showing the comment time, comment count,
 * text, video title and video thumbnail. Tapping the video area opens the live detail screen for
 * that comment's postId. clear empties the data list and refreshes the whole list.
 */
package com.bellalia.comments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.comments.R;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;

public class CommentLiveAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
    public CommentLiveAdapter(Context context) {
        super(R.layout.comment_item_comment_live);
    }

    /**
     * Clears the adapter's own data list in place, then redraws the list.
     */
    public void clear (){
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CommentModel liveModel) {
        LinearLayout videoContainer = baseViewHolder.getView(R.id.comment_video_container);
        TextView contentTv = baseViewHolder.getView(R.id.comment_content_tv);
        TextView titleTv = baseViewHolder.getView(R.id.comment_video_title_tv);
        TextView timeTv = baseViewHolder.getView(R.id.comment_time_tv);
        TextView commentCountTv = baseViewHolder.getView(R.id.comment_count_tv);
        ImageView videoIconIv = baseViewHolder.getView(R.id.comment_video_icon_iv);

        // The comment time goes through the shared comment time formatter rather than being shown
        // raw.
        timeTv.setText(TimeUtils.mutual_wechat_comment_str(liveModel.getCommentTime()));
        commentCountTv.setText(String.valueOf(liveModel.getCommentCount()));
        contentTv.setText(liveModel.text);
        titleTv.setText(liveModel.getCommentVideoTitle());
        // The placeholder shows while the thumbnail loads.
        Glide.with(mContext).load(liveModel.getCommentVideoUrl()).placeholder(R.drawable.defaultpic).into(videoIconIv);

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment's postId is used as the live id for the detail screen.
                BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(liveModel.postId).start(mContext);

            }

        });
    }
}
