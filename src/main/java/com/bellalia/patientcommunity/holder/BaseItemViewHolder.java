/*
 * Binds the parts shared by community feed rows onto each row's views: the author header, the post
 * badges, the pinned marker, the comment and read counts, and the click that opens an article.
 * Views are looked up once per resource id and kept for the life of the holder. Subclasses
 * implement setUpView, which the adapter calls on every bind, and that method calls these final
 * helpers in whatever order it needs; setPostType always ends by calling setPostTop. The adapter
 * hands in a CommunityPointCallBack, and the click handler reads it only when a click happens.
 * Each click reports a join point to ViewTrack from a finally block.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.interfaces.CommunityPointCallBack;
import com.bellalia.patientcommunity.model.HomePageVo;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description: onBindViewHolder抽象类
 */

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder{

    // Join point describing the item click handler, reported to ViewTrack
    private static final JoinPoint.StaticPart ITEM_CLICK_JOIN_POINT = createItemClickJoinPoint();

    private View mItemView;
    /**
     * Cache from resource id to view. A lookup that found nothing is stored as null, so later
     * calls for that id search the layout again.
     */
    private SparseArray<View> views = new SparseArray<>();
    protected CommunityPointCallBack mPointCallBack;

    public BaseItemViewHolder(View view) {
        super(view);
        mItemView = view;
    }

    /**
     * Builds the static description of the listener's onClick(View) method once, for the whole
     * class. setItemClick later combines it with each click's listener and view to make a runtime
     * join point.
     */
    private static JoinPoint.StaticPart createItemClickJoinPoint() {
        Factory factory = new Factory("BaseItemViewHolder.java", BaseItemViewHolder.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcommunity.holder.BaseItemViewHolder$1",
                        "android.view.View", "v", "", "void"), 245);
    }

    /**
     * Returns the cached view for resId, or finds and caches it on the first call. The cast is
     * unchecked, so asking for the wrong view type fails with ClassCastException only where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = mItemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    public void setPointCallBack(CommunityPointCallBack pointCallBack) {
        mPointCallBack = pointCallBack;
    }

    /**
     * Called for each bind with the row's factory, which carries the context and the HomePageVo,
     * along with its adapter position and the owning adapter.
     */
    public abstract void setUpView(PostItemFactory itemFactory, int position, HomeRecyclerViewItemAdapter adapter);

    /**
     * Fills the author header. When getAuthor() returns null, none of the five views is changed,
     * and that includes the create time.
     */
    protected final void setAuthor(Context context, HomePageVo info) {
        TextView name = ((TextView) getView(R.id.tv_name));
        TextView position = ((TextView) getView(R.id.tv_position));
        View avatarDivider = getView(R.id.avatar_divider);
        TextView authorCreateTime = ((TextView) getView(R.id.author_create_time_tv));
        ImageView avatar = ((ImageView) getView(R.id.iv_avatar));

        AuthorModel author = info.getAuthor();
        if (author != null) {
            name.setText(author.getName());
            // An author of type 3 shows a title line with a divider and uses the doctor
            // placeholder avatar. Every other type hides both and uses the generic round head.
            if (author.getType() == 3) {
                String titleInfo;
                // The title wins over the position. An empty title with position "X" shows "X". If
                // both are empty, the line and its divider are hidden.
                if (!TextUtils.isEmpty(author.getTitle())) {
                    titleInfo = author.getTitle();
                } else {
                    titleInfo = author.getPosition();
                }
                position.setText(titleInfo);
                if (TextUtils.isEmpty(titleInfo)) {
                    avatarDivider.setVisibility(View.GONE);
                    position.setVisibility(View.GONE);
                } else {
                    avatarDivider.setVisibility(View.VISIBLE);
                    position.setVisibility(View.VISIBLE);
                }

                Glide.with(context)
                        .load(author.getHeadPic())
                        .dontAnimate()
                        .error(R.drawable.doctor_default)
                        .placeholder(R.drawable.doctor_default)
                        .transform(new CenterCrop(), new GlideCircleHoopTransform(context))
                        .into(avatar);
            } else {
                avatarDivider.setVisibility(View.GONE);
                position.setVisibility(View.GONE);

                Glide.with(context)
                        .load(author.getHeadPic())
                        .dontAnimate()
                        .error(R.drawable.ic_default_circle_head)
                        .placeholder(R.drawable.ic_default_circle_head)
                        .transform(new CenterCrop(), new GlideCircleHoopTransform(context))
                        .into(avatar);
            }
            // Checked for null because some row layouts have no create-time view.
            if (authorCreateTime != null) {
                authorCreateTime.setText(TimelineUtils.formatTimeCommon2(info.getCreateTime()));
            }
        }
    }

    protected final void setPostType(final HomePageVo info) {
        final TextView pay = ((TextView) getView(R.id.tv_pay));
        final TextView vip = ((TextView) getView(R.id.tv_vip));
        final TextView gift = ((TextView) getView(R.id.tv_gift));
        final TextView quality = ((TextView) getView(R.id.tv_quality));

        // All four badges are hidden first, so a recycled holder cannot keep a badge from the post
        // it showed before. Only the flags set on this post turn badges back on.
        pay.setVisibility(View.GONE);
        vip.setVisibility(View.GONE);
        gift.setVisibility(View.GONE);
        quality.setVisibility(View.GONE);

        if (info.isMoneyPost()) {
            pay.setVisibility(View.VISIBLE);
        }
        if (info.isMemberPost()) {
            vip.setVisibility(View.VISIBLE);
        }
        if (info.isFanPost()) {
            gift.setVisibility(View.VISIBLE);
        }
        // A tag of exactly 1 turns on the quality badge.
        if (1 == info.getTag()) {
            quality.setVisibility(View.VISIBLE);
        }

        setPostTop(info);
    }

    /**
     * The current article type picks which flag controls the pin marker. "columnTop" reads
     * topInfo.isColumnTop(), so a post pinned only in a union stays unmarked in a column list. Any
     * other type, or a null topInfo, hides the marker.
     */
    protected final void setPostTop(HomePageVo info) {
        final TextView top = ((TextView) getView(R.id.tv_top));
        boolean top_result = false;
        if ("recommendTop".equals(info.getCurrentArticleType())) {
            top_result = info.recommendTop;
        } else if ("columnTop".equals(info.getCurrentArticleType())) {
            if (info.getTopInfo() != null) {
                top_result = info.getTopInfo().isColumnTop();
            }
        } else if ("unionTop".equals(info.getCurrentArticleType())) {
            if (info.getTopInfo() != null) {
                top_result = info.getTopInfo().isUnionTop();
            }
        }
        if (top_result) {
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the comment and read counts only when they are positive. A null statistics object
     * counts as zero for both.
     */
    protected final void setComments(Context context, HomePageVo info) {
        final TextView comment = (TextView) getView(R.id.tv_comment_num);
        final TextView reader = (TextView) getView(R.id.tv_reader_num);
        // Layouts without these two views skip the step completely.
        if (comment == null || reader == null) {
            return;
        }

        int commentCount = 0;
        int readCount = 0;
        if (info.getStatistics() != null) {
            commentCount = info.getStatistics().getCommentCount();
            readCount = info.getStatistics().getReadCount();
        }
        if (commentCount > 0) {
            // The 7dp start margin is applied only when the parent gives RelativeLayout params.
            // Under any other parent, the margin stays as the layout set it.
            if (comment.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comment.getLayoutParams();
                layoutParams.setMarginStart(DisplayUtil.dip2px(context, 7f));
            }
            comment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_icon_comment02, 0, 0, 0);
            comment.setText(String.valueOf(commentCount));
            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }

        if (readCount > 0) {
            reader.setText(String.valueOf(readCount));
            reader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_ic_eye, 0, 0, 0);
            reader.setVisibility(View.VISIBLE);
        } else {
            reader.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the open-article click to item_content_lay. The info passed in is captured, so a
     * click opens the post that was bound last.
     */
    protected final void setItemClick(final Context context, final HomePageVo info) {
        getView(R.id.item_content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ITEM_CLICK_JOIN_POINT, this, this, v);
                try {
                    // The tracking callback is optional. The article opens with the post id under
                    // the "id" extra either way.
                    if (mPointCallBack != null) {
                        mPointCallBack.onPointEvent(v, info.getPostId());
                    }
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("id", info.getPostId());
                    context.startActivity(intent);
                } finally {
                    // Runs in finally, so ViewTrack records the click even if the tracking or
                    // startActivity throws.
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

}
