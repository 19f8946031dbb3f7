/*
 * Binds each reply row in a BaseQuickAdapter list, showing the author's avatar and name, the
 * content, the formatted time and the like count. Tapping the avatar opens that author's user page
 * through CommentAppLike.getEntryAdapter(). The like and reply layouts are registered as child
 * click targets, so the screen that owns the adapter handles those taps through its child-click
 * listener. A reply of type 2 answers another reply, and its content gets a grey prefix naming the
 * user being answered.
 */
package com.bellalia.comments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.R;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.dcuser.model.data.DcUserDB;

public class ReplyAdapter extends BaseQuickAdapter<ReplyModel, BaseViewHolder> {

    private Context mContext;

    public ReplyAdapter(Context context) {
        super(R.layout.community_item_reply);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyModel item) {
        ImageView heaerImageView = helper.getView(R.id.iv_reply_avatar);
        ImageView zanImageView = helper.getView(R.id.iv_reply_zan);
        // Disabled again on every bind, so a reused row never keeps an enabled like icon.
        zanImageView.setEnabled(false);

        heaerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is read when the tap happens, so a reply with no author does nothing
                // when tapped.
                if (item.getAuthor() == null) {
                    return;
                }
                // Passes the reply's user type, the author's id and head picture, and an empty
                // nickname.
                CommentAppLike.getEntryAdapter()
                        .jumpUserPageActivity(mContext, item.getUserType(),
                                item.getAuthor().getId(), item.getAuthor().getHeadPic(), "");
            }
        });

        AuthorModel authorModel = item.getAuthor();
        if (authorModel != null) {
            //头像
            GlideUtils.loadCircle(mContext, authorModel.getHeadPic(), heaerImageView);
            //姓名
            helper.setText(R.id.tv_reply_name, authorModel.getName());

            if (isAuthor(authorModel)) {
                helper.setGone(R.id.iv_more, false);
            } else {
                helper.setGone(R.id.iv_more, false);
            }
        }


        // For example, toUserName "Ann" and content "ok" show "回复 Ann：ok", with the prefix in
        // #999999 and the content in #333333.
        if (item.getType() == 2) {//对回复的评论进行回复 回复
            String toUserName = item.getToUserName();
            SpannableStringBuilder builder = new SpanUtils()
                    .append("回复 " + toUserName + "：")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .append(item.getContent())
                    .setForegroundColor(Color.parseColor("#333333"))
                    .create();
            helper.setText(R.id.tv_reply_content, builder);
        } else {
            //内容
            helper.setText(R.id.tv_reply_content, item.getContent());
        }
        //时间

        helper.setText(R.id.tv_reply_time, TimelineUtils.formatTimeCommon(item.getCreateTime()));


        CommentModel.StatisticsModel statisticsModel = item.getStatistics();
        // With no statistics the like-count text is reset to 0 in this bind.
        if (statisticsModel != null) {
            //赞的数量
            helper.setText(R.id.tv_reply_zan, statisticsModel.getThumbUpCount() + "");
        } else {
            helper.setText(R.id.tv_reply_zan, "0");
        }

        //点赞
        helper.addOnClickListener(R.id.reply_zan_layout);
        //回复
        helper.addOnClickListener(R.id.reply_reply_layout);
    }

    /**
     * Returns true only when the author's id is non-blank and equals the logged-in user id from
     * DcUserDB; a blank author id is never a match.
     */
    @SuppressLint("CheckResult")
    private boolean isAuthor(AuthorModel authorModel) {

        String userid = DcUserDB.getUserId();

        if (authorModel != null) {
            String authorId = authorModel.getId();
            if (StringUtils.isTrimEmpty(authorId)) {
                return false;
            }
            if (authorId.equals(userid)) {
                return true;
            }
        }
        return false;
    }
}
