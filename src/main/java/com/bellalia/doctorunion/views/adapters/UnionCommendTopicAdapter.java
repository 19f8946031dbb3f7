/*
 * Shows recommended topic cards as a RecyclerView list, one row per item copied from the list
 * given at construction. Each row's text comes from the card's title or body, and its label
 * alternates between two colour schemes by position. The divider is hidden on the last row.
 * Tapping a row's content area opens the article screen for that item's post id. Nothing in this
 * class changes the copied list after construction, so later changes to the caller's list are not
 * shown.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CommendTopicInfo;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionCommendTopicAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * This is the adapter's own copy of the items; it is created here and never reassigned, so the
     * null check in getItemCount always falls through to its size.
     */
    private ArrayList<CommendTopicInfo> list = new ArrayList<>();

    /**
     * Copies the elements of infos into the adapter's list; a null infos leaves the list empty,
     * which gives zero rows.
     */
    public UnionCommendTopicAdapter(Context context, List<CommendTopicInfo> infos) {
        this.mContext = context;
        if (infos != null) {
            list.addAll(infos);
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches rows itself; the parent
        // is still passed so the XML layout params are resolved against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.union_commend_topic_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final CommendTopicInfo item = list.get(pos);
        // Prefer the card title, fall back to the card body
        myHolder.titleTxt.setText(null == item.getCard() ? "" : (TextUtils.isEmpty(item.getCard().getTitle()) ? (TextUtils.isEmpty(item.getCard().getBody()) ? "" : item.getCard().getBody()) : item.getCard().getTitle()));
        // The divider is hidden only on the final row; with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        myHolder.lineView.setVisibility(pos == list.size() - 1 ? View.GONE : View.VISIBLE);

        Drawable mDrawable = null;
        int mColor = 0;
        // Label styling alternates by position parity: positions 0, 2 and 4 get the orange shape
        // and colour, and 1 and 3 get the blue. For non-negative positions pos % 2 is only 0 or 1,
        // and the default branch repeats the even case.
        switch (pos % 2) {
            case 0:
                mDrawable = mContext.getResources().getDrawable(R.drawable.union_orange_shape_two);
                mColor = mContext.getResources().getColor(R.color.color_F65843);
                break;
            case 1:
                mDrawable = mContext.getResources().getDrawable(R.drawable.union_blue_shape_two);
                mColor = mContext.getResources().getColor(R.color.color_3462FF);
                break;
            default:
                mDrawable = mContext.getResources().getDrawable(R.drawable.union_orange_shape_two);
                mColor = mContext.getResources().getColor(R.color.color_F65843);
                break;
        }

        myHolder.labelTxt.setTextColor(mColor);
        myHolder.labelTxt.setBackground(mDrawable);

        // The listener is replaced on every bind and captures the item bound at this position, so
        // a recycled row opens the post it currently shows.
        myHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientCommunityPaths.ArticleActivity.create()
                        .setId(item.getPostId())
                        .start(mContext);
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleTxt, labelTxt;
        protected LinearLayout contentLayout;
        protected View lineView;

        public MyViewHolder(View view) {
            super(view);
            labelTxt = view.findViewById(R.id.label_txt);
            titleTxt = view.findViewById(R.id.title_txt);
            contentLayout = view.findViewById(R.id.content_layout);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
