/*
 * Shows HomePageVo posts as cards, with an end-of-list row for any item whose cardType is 20.
 * getItemViewType maps cardType to one of two view types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolderProxy fills only card holders, leaving the end row as inflated. On a
 * card, the hot, reprint and like views are hidden in every case, and the comment views are shown
 * only for a nonzero comment count.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.HomePageVo;

public class ChargeRecycleAdapter extends XBaseRecyclerViewAdapter<HomePageVo, RecyclerView.ViewHolder> {

    public static final int TYPE_CARD = 0;

    /**
     * Equals the cardType value 20 that marks the end row; any other cardType maps to TYPE_CARD.
     */
    public static final int TYPE_MORE = 20;

    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public ChargeRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemViewType(int position) {

        // Calls getCardType on the item directly, so every item in the data must be non-null.
        if (getItem(position).getCardType() == 20) {
            return TYPE_MORE;
        } else {
            return TYPE_CARD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any viewType other than these two returns null, but getItemViewType here produces only
        // these two.
        if (viewType == TYPE_CARD) {
            View view = mLayoutInflater.inflate(R.layout.item_charge_post, parent, false);
            return new CardHolder(view);
        } else if (viewType == TYPE_MORE) {
            // Inflated without a parent, so the no-more layout's root layout params are not
            // applied.
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_no_more, null);
            return new ViewHolderNoMore(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolderProxy(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CardHolder) {
            HomePageVo data = getItem(position);
            CardHolder viewHolder = (CardHolder) holder;
            TextView tv_name = viewHolder.tv_name;
            TextView tv_hot = viewHolder.tv_hot;
            TextView tv_reprint = viewHolder.tv_reprint;
            ImageView iv_comment = viewHolder.iv_comment;
            TextView tv_source = viewHolder.tv_source;

            TextView tv_time = viewHolder.tv_time;
            TextView tv_comment = viewHolder.tv_comment;
            ImageView iv_zan = viewHolder.iv_zan;
            TextView tv_zan = viewHolder.tv_zan;

            // This first sets the title, or null when there is no content; the block below may
            // replace it.
            tv_name.setText(data.getContent() != null ? data.getContent().getTitle() : null);
            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);

            //处理标题与来源
            HomePageVo homePageVo = mData.get(position);
            if (homePageVo.getContent() != null){
                if (!TextUtils.isEmpty(homePageVo.getContent().getTitle())){
                    tv_name.setText(homePageVo.getContent().getTitle());
                } else if (!TextUtils.isEmpty(homePageVo.getContent().getBody())) {
                    tv_name.setText(homePageVo.getContent().getBody());
                }
            }
            tv_source.setText(homePageVo.getPlatformName());

            // 发布时间
            tv_time.setText(TimeUtils.mutual_wechat_comment_str(homePageVo.getCreateTime()));
            // A comment count of 0 hides both comment views, while a count of 5 shows "5" with its
            // icon. Null statistics hides all four counter views.
            if (homePageVo.getStatistics() != null) {
                if (homePageVo.getStatistics().getCommentCount() == 0) {
                    tv_comment.setVisibility(View.GONE);
                    iv_comment.setVisibility(View.GONE);
                } else {
                    tv_comment.setText("" + homePageVo.getStatistics().getCommentCount());
                    tv_comment.setVisibility(View.VISIBLE);
                    iv_comment.setVisibility(View.VISIBLE);
                }
                tv_zan.setVisibility(View.GONE);
                iv_zan.setVisibility(View.GONE);
            } else {
                tv_comment.setVisibility(View.GONE);
                iv_comment.setVisibility(View.GONE);
                tv_zan.setVisibility(View.GONE);
                iv_zan.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Caches the card's view lookups once per holder so binding does not search the view tree
     * again.
     */
    private static class CardHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_hot;
        TextView tv_pay;
        TextView tv_reprint;
        TextView tv_source;
        TextView tv_time;
        ImageView iv_comment;
        TextView tv_comment;
        ImageView iv_zan;
        TextView tv_zan;


        CardHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_hot = (TextView) itemView.findViewById(R.id.tv_hot);
            tv_pay = (TextView) itemView.findViewById(R.id.tv_pay);
            tv_reprint = (TextView) itemView.findViewById(R.id.tv_reprint);
            tv_source = (TextView) itemView.findViewById(R.id.tv_source);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);

        }

    }

    private static class ViewHolderNoMore extends RecyclerView.ViewHolder {
        public TextView item_txt;

        public ViewHolderNoMore(View view) {
            super(view);
            item_txt = (TextView) view.findViewById(R.id.item_txt);
        }
    }

}
