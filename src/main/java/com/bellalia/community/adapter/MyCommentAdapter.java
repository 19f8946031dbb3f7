/*
 * Binds a list of the user's comment and reply records into rows. Each row shows who wrote to
 * whom, the author's avatar and name, an optional doctor badge and title line, the reply time, the
 * text and up to two picture grids. The index given at construction sets the viewpoint: with 0 the
 * current user is the actor and the other party is the topic author or the replied-to user; any
 * other value makes the item's author the actor and the current user the target. The single
 * ViewHolder field is rebound on every getView call, and each bind sets every child view in both
 * directions because rows are recycled. resetData swaps the backing list, and the delete icon
 * passes its row's item to deleteComment.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter<MyCommentResult.DataBean.PageDataBean> {

    private Context context;
    /**
     * Holds the row currently being bound; getView overwrites it on each call with either a new
     * holder or the one tagged on the recycled view.
     */
    private ViewHolder holder;
    /**
     * Selects the viewpoint. 0 makes the current user the actor and shows the delete icon on every
     * row; any other value reverses the roles and shows the icon only on the user's own items or
     * topics.
     */
    private int index;
    /**
     * Resolved once here so that each bind can pass the color straight to the span builder.
     */
    private int blueColor;

    public MyCommentAdapter(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
        blueColor = context.getResources().getColor(R.color.blue_496fb7);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        // Child views are looked up only when a row is freshly inflated; the holder is stored as
        // the view's tag so a recycled convertView skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.my_comment_item, null);
            holder.name_txt = (TextView) getViewById(view,
                    R.id.name_txt);
            holder.title_txt = (TextView) getViewById(view,
                    R.id.title_txt);
            holder.head_img = (CircleImageView) getViewById(
                    view, R.id.head_img);
            holder.comment_grid_view = (NoScrollerGridView) getViewById(
                    view, R.id.comment_grid_view);
            holder.comment_txt = (TextView) getViewById(view,
                    R.id.comment_txt);
            holder.me_reply_grid_view = (NoScrollerGridView) getViewById(
                    view, R.id.me_reply_grid_view);
            holder.position_img = (ImageView) getViewById(
                    view, R.id.position_img);
            holder.reply_cotent_txt = (TextView) getViewById(
                    view, R.id.reply_cotent_txt);
            holder.reply_delete = (ImageView) getViewById(
                    view, R.id.reply_delete);
            holder.time_txt = (TextView) getViewById(
                    view, R.id.time_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry returns the row unchanged, still showing whatever it last displayed.
        final MyCommentResult.DataBean.PageDataBean item = dataSet.get(position);
        if (item != null) {
            String name = "";
            if (item.getUserInfo() != null)
                name = item.getUserInfo().getName();
            String title = "";
            String me = "";
            String fromName = "";
            String content = "";
            // Type 0 is a comment on a topic, whose title is wrapped in book-title marks. Any
            // other type is a reply to an earlier reply, whose text is quoted and whose pictures
            // go into comment_grid_view.
            if (item.getType() == 0) {
                //评论类型
                if (index == 0) {
                    // For index 0 this requires getTopicUserInfo() to be set, and the topic's
                    // content must be present for the title below in every case.
                    fromName = item.getTopicUserInfo().getName();
                    me = context.getResources().getString(R.string.me_str);
                } else {
                    fromName = context.getResources().getString(R.string.me_str);
                    if (item.getUserInfo() != null)
                        me = item.getUserInfo().getName();
                }
                content = item.getContent();
                String postTitle = "《" + item.getTopicInfo().getContent().getTitle() + "》";
                // The format receives the actor, the target and the bracketed title, in that
                // order. With index 0 that is the local string for me, then the topic author's
                // name; with any other index it is the item author's name, then the me string.
                title = String.format(context.getResources().getString(R.string.comment_content), me, fromName, postTitle);
                // Topic comments never show the upper grid. It is hidden explicitly because a
                // recycled row may still show a reply's pictures.
                holder.comment_grid_view.setVisibility(View.GONE);
            } else {//回复类型

                if (index == 0) {
                    fromName = item.getToUserInfo().getName();
                    me = context.getResources().getString(R.string.me_str);
                } else {
                    fromName = context.getResources().getString(R.string.me_str);
                    if (item.getUserInfo() != null)
                        me = item.getUserInfo().getName();
                }
                content = item.getContent();
                // Replies quote the replied-to text in straight double quotes, so hello becomes
                // "hello". For any non-zero type, getToReplyInfo() must be non-null.
                String postTitle = "\"" + item.getToReplyInfo().getContent() + "\"";
                title = String.format(context.getResources().getString(R.string.reply_content), me, fromName, postTitle);
                // Null and empty picture lists both hide the grid. A new picture adapter is built
                // on each bind rather than kept in the holder.
                if (item.getToReplyInfo().getImgUrls() != null) {
                    GridPictureAdapter gridPictureAdapter = new GridPictureAdapter(context);
                    holder.comment_grid_view.setAdapter(gridPictureAdapter);
                    holder.comment_grid_view.setEnabled(false);//点击事件失效
                    holder.comment_grid_view.setClickable(false);
                    holder.comment_grid_view.setPressed(false);
                    holder.comment_grid_view.setOnItemClickListener(null);
                    gridPictureAdapter.setDataSet(item.getToReplyInfo().getImgUrls());
                    gridPictureAdapter.notifyDataSetChanged();
                    if (item.getToReplyInfo().getImgUrls().size() > 0)
                        holder.comment_grid_view.setVisibility(View.VISIBLE);
                    else
                        holder.comment_grid_view.setVisibility(View.GONE);
                } else {
                    holder.comment_grid_view.setVisibility(View.GONE);
                }
            }
            String headUrl = "";
            String doctorTitle = "";
            String groupName = "";
            int userType = 0;

            if (item.getUserInfo() != null) {
                userType = item.getUserInfo().getUserType();
                headUrl = item.getUserInfo().getHeadPic();
            }
            // userType stays 0 when userInfo is null, so getUserInfo() is non-null inside this
            // branch. The title line becomes the doctor title, three spaces, then the group name:
            // title Chief and group Cardio give "Chief   Cardio". The spaces are always appended,
            // so the line below is shown for every type-3 user, even if both parts are empty.
            if (userType == 3) {
                if (!TextUtils.isEmpty(item.getUserInfo().getDoctorTitle()))
                    doctorTitle = item.getUserInfo().getDoctorTitle();
                if (!TextUtils.isEmpty(item.getUserInfo().getGroupName()))
                    groupName = item.getUserInfo().getGroupName();
                //医生身份
                doctorTitle += "   " + groupName;
            }
            if (!TextUtils.isEmpty(name)) {
                holder.name_txt.setText(name);
            } else {
                holder.name_txt.setText("");
            }
            if (userType == 3) {
                holder.position_img.setVisibility(View.VISIBLE);
            } else {
                holder.position_img.setVisibility(View.GONE);
            }

            // An empty avatar URL falls back to the default head image, which also replaces a
            // picture left over from a recycled row.
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.getInstance().displayImage(headUrl, holder.head_img, CommonUtils.getCircleOptions());
            } else {
                holder.head_img.setImageResource(R.drawable.ic_default_head);
            }

            if (!TextUtils.isEmpty(doctorTitle)) {
                holder.title_txt.setVisibility(View.VISIBLE);
                holder.title_txt.setText(doctorTitle);
            } else {
                holder.title_txt.setVisibility(View.GONE);
            }
            // A reply time of 0 counts as absent and clears the text.
            if (item.getReplyTime() != 0) {
                holder.time_txt.setText(TimeUtils.getMsgTimeStr(item.getReplyTime()));
            } else {
                holder.time_txt.setText("");
            }
            holder.reply_cotent_txt.setText(ExpressionParser.getInstance(context).addSmileySpans(content, false));
            // Same handling as the replied-to pictures above, but applied to the pictures attached
            // to this item itself.
            if (item.getImgUrls() != null) {
                GridPictureAdapter gridPictureAdapter = new GridPictureAdapter(context);
                holder.me_reply_grid_view.setAdapter(gridPictureAdapter);
                holder.me_reply_grid_view.setEnabled(false);//点击事件失效
                holder.me_reply_grid_view.setClickable(false);
                holder.me_reply_grid_view.setPressed(false);
                holder.me_reply_grid_view.setOnItemClickListener(null);
                gridPictureAdapter.setDataSet(item.getImgUrls());
                gridPictureAdapter.notifyDataSetChanged();
                if (item.getImgUrls().size() > 0)
                    holder.me_reply_grid_view.setVisibility(View.VISIBLE);
                else
                    holder.me_reply_grid_view.setVisibility(View.GONE);
            } else {
                holder.me_reply_grid_view.setVisibility(View.GONE);
            }
            // The header sentence goes to the span builder together with the blue color and the
            // two names, and the result then passes through the same smiley parser used for the
            // content.
            holder.comment_txt.setText(ExpressionParser.getInstance(context).addSmileySpans(CommonUtils.getColorSpannBuilder(blueColor, title, me, fromName), false));
            // With any index other than 0, getTopicCreateUserId() must be non-null. The icon then
            // shows only when the current user created the topic or wrote the item.
            if (index == 0)
                holder.reply_delete.setVisibility(View.VISIBLE);
            else {
                if (item.getTopicCreateUserId().equals(JumpHelper.method.getUserId()))
                    holder.reply_delete.setVisibility(View.VISIBLE);
                else if (item.getUserInfo() != null && item.getUserInfo().getId().equals(JumpHelper.method.getUserId())) {
                    holder.reply_delete.setVisibility(View.VISIBLE);
                } else
                    holder.reply_delete.setVisibility(View.GONE);

            }
            // A new listener is set on every bind, so a recycled icon acts on the item now in that
            // row rather than on the one it first showed.
            holder.reply_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(item);
                }
            });
        }
        return view;
    }

    /**
     * Receives the item of the row whose delete icon was tapped. It does nothing here; a subclass
     * can override it to act on the tap.
     */
    public void deleteComment(MyCommentResult.DataBean.PageDataBean item){

    }

    /**
     * Null and empty input both leave a new empty ArrayList, so dataSet is never null afterwards.
     * A non-empty list is kept by reference, not copied.
     */
    @Override
    public void resetData(List<MyCommentResult.DataBean.PageDataBean> dataSet) {
        if (dataSet != null && !dataSet.isEmpty()) {
            this.dataSet = dataSet;
        } else {
            this.dataSet = new ArrayList<MyCommentResult.DataBean.PageDataBean>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that rebinding a recycled row does not repeat the getViewById
     * lookups.
     */
    private class ViewHolder {
        CircleImageView head_img;
        TextView name_txt;
        TextView title_txt;
        TextView comment_txt;
        ImageView reply_delete;
        NoScrollerGridView comment_grid_view;
        NoScrollerGridView me_reply_grid_view;
        TextView reply_cotent_txt;
        ImageView position_img;
        TextView time_txt;
    }
}
