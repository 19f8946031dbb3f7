/*
 * Lists RewardData records as cards showing a note and a formatted creation time, plus a separate
 * footer row for any record whose card type is TYPE_MORE. getItemViewType maps each record to one
 * of the two view types, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolderProxy fills only CardHolder rows; the footer shows whatever its layout holds.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.RewardData;

public class RewardRecycleAdapter extends XBaseRecyclerViewAdapter<RewardData, RecyclerView.ViewHolder>{
    public static final int TYPE_CARD = 0;
    /**
     * This value is also compared against RewardData.getCardType(), so a record with card type 20
     * becomes the footer row.
     */
    public static final int TYPE_MORE = 20;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public RewardRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemViewType(int position) {
        RewardData r = getItem(position);
        // Every card type other than 20, including 0 and unknown values, renders as a reward card.
        if(r.getCardType() == TYPE_MORE) {
            return TYPE_MORE;
        }
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 打赏列表
        if (viewType == RewardRecycleAdapter.TYPE_CARD) {
            View root = mLayoutInflater.inflate(R.layout.item_my_reward, parent, false);
            return new CardHolder(root);
        }

        if (viewType == TYPE_MORE) {
            // The footer is inflated with no parent, so the layout parameters declared on its root
            // are not applied from the RecyclerView.
            View convertView = mLayoutInflater.inflate(R.layout.faq_item_community_no_more, null);
            return new ViewHolderNoMore(convertView);
        }

       return null;
    }

    @Override
    public void onBindViewHolderProxy(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CardHolder){
            RewardData data = getItem(position);
            CardHolder card = (CardHolder)holder;

            TextView item_txt = card.item_txt;
            TextView item_time = card.item_time;

            // A non-empty note is shown as it is. Otherwise the reward_str resource is formatted
            // with the note (or "" for null) and the amount as a string, and the result is parsed
            // as HTML.
            if(!TextUtils.isEmpty(data.getNote())){
                item_txt.setText(data.getNote());
            }else {
                item_txt.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.reward_str),  data.getNote() == null ? "" : data.getNote(), "" + data.getAmount())));
            }

            // The creation time goes through TimeUtils on every bind, so the shown text is worked
            // out when the row binds.
            item_time.setText(TimeUtils.mutual_wechat_comment_str(data.getCreateTime()));
        }
    }

    private static class ViewHolderNoMore extends RecyclerView.ViewHolder {

        public TextView item_txt;

        public ViewHolderNoMore(View v) {
            super(v);
            item_txt = (TextView) v.findViewById(R.id.item_txt);
        }
    }

    //打赏卡片
    static class CardHolder extends RecyclerView.ViewHolder {

        TextView item_txt;
        TextView item_time;

        CardHolder(View root) {
            super(root);
            item_txt = (TextView) root.findViewById(R.id.item_txt);
            item_time = (TextView) root.findViewById(R.id.item_time);
        }
    }
}
