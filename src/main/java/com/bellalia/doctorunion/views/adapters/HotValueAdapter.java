/*
 * Lists heat-value sources in a RecyclerView, and shows one placeholder row when there is no data.
 * Each source row shows a coloured dot, its titles and its heating value. When a source has
 * scoreTypes, its row can expand into a nested list bound by HotValueItemAdapter. A single
 * adapter-wide isShow flag decides whether every row with scoreTypes is expanded; tapping any
 * row's content area flips it and rebinds the whole list. Data enters only through addData, which
 * does not notify, so the caller has to refresh the view afterwards.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.HotValueSourceInfo;

import java.util.ArrayList;
import java.util.List;

public class HotValueAdapter extends RecyclerView.Adapter{
    /**
     * View-type codes: TYPE_EMPTY is returned only for row 0 of a null or empty list, and
     * TYPE_ITEM for every other case.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    protected Context context;
    private List<HotValueSourceInfo> list = new ArrayList<>();
    /**
     * Expansion state shared by all rows. It starts false, so rows begin collapsed and show the up
     * arrow.
     */
    private boolean isShow;

    public HotValueAdapter(Context context) {
        this.context = context;
    }

    public List<HotValueSourceInfo> getList() {
        return list;
    }

    /**
     * A non-empty argument is appended to the current entries. A null or empty argument replaces
     * the list with a new empty one, so earlier entries are dropped and the placeholder row
     * appears on the next refresh.
     */
    public void addData(List<HotValueSourceInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // An unknown view type yields a null holder, which onBindViewHolder then skips.
        switch (viewType){
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_hot_value_adapter, parent, false);
                holder = new ItemHolder(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        switch (getItemViewType(position)){
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.tvEmpty.setText(R.string.union_no_hot_value_tip_str);
                emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.union_icon_nodata_leg), null, null);
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // The adapter position is used directly as the list index, because TYPE_ITEM only
                // occurs when the list is non-empty.
                HotValueSourceInfo info = list.get(position);
                if (info == null){
                    return;
                }
                itemHolder.bindUnionData(info, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the placeholder can be shown; for example,
        // 0 entries give 1 row and 4 entries give 4.
        return (list == null || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ( position == 0 && (list == null || list.size() ==0) ){
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }

    /**
     * The row holder's nested RecyclerView gets its vertical LinearLayoutManager and animator
     * once, at creation; its adapter is set on each bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder{
        protected TextView dotTxt;
        protected TextView titleTxt;
        protected TextView countTitleTxt;
        protected TextView countTxt;
        protected ImageView rightImg;
        protected LinearLayout rightLayout;
        protected RelativeLayout contentLayout;
        protected RecyclerView recyclerView;

        public ItemHolder(View itemView) {
            super(itemView);
            dotTxt = (TextView) itemView.findViewById(R.id.dot_txt);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            countTitleTxt = (TextView) itemView.findViewById(R.id.count_title_txt);
            countTxt = (TextView) itemView.findViewById(R.id.count_txt);
            rightImg = (ImageView) itemView.findViewById(R.id.right_img);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        void bindUnionData(HotValueSourceInfo info, int position){
            // The dot colour is the resource in the CommonUtils.getPieChartColor() array at this
            // row's index, so row 2 takes the entry at index 2.
            dotTxt.setTextColor(context.getResources().getColor(CommonUtils.getPieChartColor()[position]));
            titleTxt.setText(CommonUtils.isEmpty(info.sourceTitle));
            countTitleTxt.setText(CommonUtils.isEmpty(info.countTitle));
            countTxt.setText(String.valueOf(info.heatingValue));

            // The arrow is shown only when the source has at least one score type, so rows without
            // any never show an expand control.
            rightImg.setVisibility(info.scoreTypes == null || info.scoreTypes.size() == 0 ? View.GONE : View.VISIBLE);
            if (info.scoreTypes != null && info.scoreTypes.size() > 0){
                if (isShow){
                    recyclerView.setVisibility(View.VISIBLE);
                    rightImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_arrow_gray_down));
                    // Each bind of an expanded row builds a fresh HotValueItemAdapter filled with
                    // this source's scoreTypes, so the nested list mirrors the current info
                    // whenever the outer adapter rebinds.
                    HotValueItemAdapter itemAdapter = new HotValueItemAdapter(context);
                    recyclerView.setAdapter(itemAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (itemAdapter.getList() != null && itemAdapter.getList().size() > 0){
                        itemAdapter.getList().clear();
                    }
                    itemAdapter.addData(info.scoreTypes);
                    itemAdapter.notifyDataSetChanged();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    // A collapsed row hides the nested list and shows the up arrow, while an
                    // expanded row shows the down arrow.
                    rightImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_arrow_gray_up));
                }
            }else {
                recyclerView.setVisibility(View.GONE);
            }

            // Toggles the expanded state of every item's detail list
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShow is adapter-wide, so notifyDataSetChanged is needed to make every
                    // visible row rebind with the new state, not only the tapped one.
                    isShow = !isShow;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemListener{
        void onItemClick(HotValueSourceInfo info);
    }

    public interface OnStopListener{
        void onStop(HotValueSourceInfo info, int position);
    }

    public interface OnEditListener{
        void onEdit(HotValueSourceInfo info);
    }

    public interface OnShareListener{
        void onShare(HotValueSourceInfo info);
    }

    private OnItemListener listener;
    private OnStopListener stopListener;
    private OnEditListener editListener;
    private OnShareListener shareListener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
