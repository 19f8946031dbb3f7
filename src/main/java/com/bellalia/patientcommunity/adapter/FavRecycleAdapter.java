/*
 * Shows a user's favourites as a RecyclerView list in two layouts: a comment card for favourite
 * types 2 and 5, and an article card for every other type, chosen in getItemViewType from the type
 * string. Each bind fills the text, source and relative time; the article card also picks a
 * thumbnail by card type and shows a group-question tag for type 7. Tapping a row opens a detail
 * screen picked by toDetailActivity from the type. The delete button passes the target id and the
 * bound position to MyFavorityActivity.deleteCollect, which needs the two-argument constructor.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.MyFavorityActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.router.groupQuestion.proxy.GroupQuestionPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

public class FavRecycleAdapter extends XBaseRecyclerViewAdapter<HomePageVo, RecyclerView.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they are
     * layout choices, not the favourite type values.
     */
    private static final int VIEW_TYPE_COMMENT = 0;//评论
    private static final int VIEW_TYPE_ARTICLE = 1;//文章
    /**
     * Target of delete clicks; the one-argument constructor leaves it null.
     */
    private MyFavorityActivity mFavorityActivity;


    public FavRecycleAdapter(Context context) {
        this(context, null);
    }

    public FavRecycleAdapter(Context context, MyFavorityActivity myFavorityActivity) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mFavorityActivity = myFavorityActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType only returns the two constants below, so one branch always runs and the
        // null default is not returned.
        RecyclerView.ViewHolder holder = null;

        if (i == VIEW_TYPE_COMMENT) {
            View view = mLayoutInflater.inflate(R.layout.item_fav_card_comment, null);
            holder = new ViewHolderComment(view);
        } else if (i == VIEW_TYPE_ARTICLE) {
            View view = mLayoutInflater.inflate(R.layout.item_fav_card_article, null);
            holder = new ViewHolderArticle(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolderProxy(RecyclerView.ViewHolder viewHolder, int i) {

        // The holder's class, fixed by getItemViewType when the holder was created, decides which
        // of the two bind paths runs.
        if (viewHolder instanceof ViewHolderComment) {
            ViewHolderComment vh_comment = (ViewHolderComment) viewHolder;
            RelativeLayout item_layout = vh_comment.item_layout;
            TextView item_txt = vh_comment.item_txt;
            TextView tv_comment = vh_comment.tv_comment;
            TextView tv_time = vh_comment.tv_time;
            TextView tv_source = vh_comment.tv_source;
            Button item_delete = vh_comment.item_delete;

            // Card text falls back to "" when empty, so a recycled row never keeps the text of the
            // card it showed before.
            HomePageVo vo = mData.get(i);
            if (!TextUtils.isEmpty(vo.getCard().getText()))
                item_txt.setText(vo.getCard().getText());
            else
                item_txt.setText("");
            tv_source.setText(vo.getTargetCreatorName());
            tv_time.setText(TimeUtils.mutual_wechat_comment_str(vo.getCreateTime()));

            // The row carries its HomePageVo as a tag so the click reads the current record; the
            // tag and listener are replaced on every bind.
            item_layout.setTag(vo);
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageVo tag = (HomePageVo) v.getTag();
                    if (tag != null) {
                        toDetailActivity(mContext, tag.getTargetId(), tag.getType(), tag.getTargetCreatorId(), tag.getUserType());
                    }

                }
            });

            // The delete button stores the position as of this bind; the click looks that index up
            // in mData and passes both the target id and the index to deleteCollect.
            item_delete.setTag(i);
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int i = (int) v.getTag();
                    HomePageVo vo = mData.get(i);
                    mFavorityActivity.deleteCollect(vo.getTargetId(), i);

                }
            });

        } else if (viewHolder instanceof ViewHolderArticle) {
            ViewHolderArticle vh_comment = (ViewHolderArticle) viewHolder;

            RelativeLayout item_layout = vh_comment.item_layout;
            TextView item_txt = vh_comment.item_txt;
            TextView tv_time = vh_comment.tv_time;
            TextView tv_source = vh_comment.tv_source;
            ImageView item_iv = vh_comment.item_iv;
            Button item_delete = vh_comment.item_delete;
            RelativeLayout item_ray = vh_comment.item_ray;
            ImageView video_img = vh_comment.video_img;

            HomePageVo vo = mData.get(i);
            if (!TextUtils.isEmpty(vo.getCard().getText()))
                item_txt.setText(vo.getCard().getText());
            else
                item_txt.setText("");
            tv_source.setText(vo.getTargetCreatorName());
            tv_time.setText(TimeUtils.mutual_wechat_comment_str(vo.getCreateTime()));

            // 圈子问答显示标签
            if ("7".equals(vo.getType())) {
                vh_comment.itemTagTv.setVisibility(View.VISIBLE);
                vh_comment.itemTagTv.setText(R.string.cm_group_question);
            } else {
                vh_comment.itemTagTv.setVisibility(View.GONE);
            }

            // path collects the thumbnail source; it stays empty when none is found, which hides
            // the image container item_ray.
            String path = "";

            // Card type 3 shows the video overlay and prefers the first frame over the cover: with
            // both set, the first frame is loaded; with neither, the image container is hidden.
            if (vo.getCardType() == 3) {

                video_img.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vo.getCard().getFirstFrame())) {
                    path = vo.getCard().getFirstFrame();

                } else if (!TextUtils.isEmpty(vo.getCard().getCover())) {
                    path = vo.getCard().getCover();

                }

                if (TextUtils.isEmpty(path)) {
                    item_ray.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadPic(mContext, path, item_iv);
                    item_ray.setVisibility(View.VISIBLE);
                }
            } else if (vo.getCardType() == 4) {

                // Card type 4 always shows the container with the built-in voice placeholder and
                // no video overlay, whatever URLs the card holds.
                item_ray.setVisibility(View.VISIBLE);
                item_iv.setImageResource(R.drawable.default_image_voice);
                video_img.setVisibility(View.GONE);
            } else {

                // Any other card type uses the card URL as the thumbnail and never shows the video
                // overlay.
                if (!TextUtils.isEmpty(vo.getCard().getUrl())) {
                    path = vo.getCard().getUrl();
                }
                if (TextUtils.isEmpty(path)) {
                    item_ray.setVisibility(View.GONE);
                } else {
                    GlideUtils.loadPic(mContext, vo.getCard().getUrl(), item_iv);
                    item_ray.setVisibility(View.VISIBLE);
                }
                video_img.setVisibility(View.GONE);
            }

            item_layout.setTag(vo);
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageVo tag = (HomePageVo) v.getTag();
                    if (tag != null) {
                        toDetailActivity(mContext, tag.getTargetId(), tag.getType(), tag.getTargetCreatorId(), tag.getUserType());
                    }
                }
            });

            item_delete.setTag(i);
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int i = (int) v.getTag();
                    HomePageVo vo = mData.get(i);
                    mFavorityActivity.deleteCollect(vo.getTargetId(), i);
                }
            });

        }
    }


    /**
     * Routes by the favourite type string: "2" opens CommentDetailActivity with EXTRA_ID; "6"
     * opens the health-care detail route with the creator as doctor id; "7" opens the
     * group-question detail with the user type as identity. Everything else, including "5", opens
     * ArticleActivity with the target id under "id".
     */
    private void toDetailActivity(Context context, String targetId, String type, String creatorId, int userType) {
        //评论详情
        if ("2".equals(type)) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("EXTRA_ID", targetId);
            context.startActivity(intent);
        } else if ("6".equals(type)) {
            PatientCirclePaths.ActivityHealthCareDetail.create()
                    .setExtra_doctor_id(creatorId)
                    .setExtra_id(targetId)
                    .start(context);
        } else if ("7".equals(type)) {
            GroupQuestionPaths.ActivityGroupQuestionDetail.create()
                    .setQuestion_id(targetId)
                    .setUser_identity(userType)
                    .start(context);
        } else {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.putExtra("id", targetId);
            context.startActivity(intent);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Maps the numeric favourite type to a layout: 2 or 5 give the comment card, so "5" goes
        // to VIEW_TYPE_COMMENT, while 1, 3, 4 and any other value give the article card.
        int type = CommonUtils.parseInt(mData.get(position).getType());
        int viewtype = VIEW_TYPE_ARTICLE;
        if (type == 1 || type == 3 || type == 4) {
            //文章
            viewtype = VIEW_TYPE_ARTICLE;
        } else if (type == 2 || type == 5) {
            //评论
            viewtype = VIEW_TYPE_COMMENT;
        } else {
            viewtype = VIEW_TYPE_ARTICLE;
        }

        return viewtype;
    }

    /**
     * Article layout holder; besides the shared text views, it holds the thumbnail container,
     * image, video overlay and the group-question tag.
     */
    static class ViewHolderArticle extends RecyclerView.ViewHolder {

        RelativeLayout item_layout;
        TextView tv_time;
        TextView item_txt;
        TextView tv_source;
        ImageView item_iv;
        Button item_delete;
        RelativeLayout item_ray;
        ImageView video_img;
        /**
         * Bound to the view with id tv_comment in the article layout, and used in bind only for
         * the type 7 tag.
         */
        TextView itemTagTv;//圈子问答（tag）

        public ViewHolderArticle(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            item_ray = (RelativeLayout) view.findViewById(R.id.item_ray);
            item_txt = (TextView) view.findViewById(R.id.item_txt);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            item_iv = (ImageView) view.findViewById(R.id.item_iv);
            item_delete = (Button) view.findViewById(R.id.item_delete);
            video_img = (ImageView) view.findViewById(R.id.video_img);
            //圈子问答（tag）
            itemTagTv = (TextView) view.findViewById(R.id.tv_comment);
        }
    }


    static class ViewHolderComment extends RecyclerView.ViewHolder {

        RelativeLayout item_layout;
        TextView tv_time;
        TextView tv_comment;
        TextView item_txt;
        TextView tv_source;
        Button item_delete;

        public ViewHolderComment(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            item_txt = (TextView) view.findViewById(R.id.item_txt);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            item_delete = (Button) view.findViewById(R.id.item_delete);
        }
    }
}
