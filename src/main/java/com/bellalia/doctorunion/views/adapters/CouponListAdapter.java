/*
 * Feeds a RecyclerView with coupon cards, or with a single placeholder row when it holds no
 * coupons. getItemCount and getItemViewType agree that a null or empty list yields one TYPE_EMPTY
 * row at position 0, and onCreateViewHolder and onBindViewHolder switch on that type to inflate
 * and fill either the empty layout or a coupon card. ItemHolder.bindUnionData fills a card from
 * one CouponInfo and wires its taps: the whole card opens a coupon-check screen by coupon id,
 * while the stop, edit and share bars call whichever callbacks the host has set. addData changes
 * the backing list but does not notify the adapter, so the caller refreshes the view after it.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {
    
    /**
     * TYPE_EMPTY is produced only for position 0 of an empty or null list; every other position is
     * TYPE_ITEM.
     */
    private static final int TYPE_EMPTY = 0;
    
    private static final int TYPE_ITEM = 1;
    

    protected Context context;
    
    /**
     * Starts as an empty list, so the adapter shows the placeholder row until data arrives;
     * addData may swap in a new instance.
     */
    private List<CouponInfo> list = new ArrayList<>();
    
    private OnItemListener listener;

    /**
     * Each optional callback below is read at tap time and checked for null, so an unset one makes
     * its button do nothing, and one set after binding still takes effect.
     */
    private OnStopListener stopListener;

    private OnEditListener editListener;

    private OnShareListener shareListener;

    public CouponListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Returns the live backing list, not a copy, so edits through it change what the adapter
     * shows.
     */
    public List<CouponInfo> getList() {
        return list;
    }
    
    /**
     * Appends the given coupons, but null or empty input replaces the list with a new empty one:
     * with three rows, addData(empty list) leaves getItemCount at 1, the placeholder.
     */
    public void addData(List<CouponInfo> list) {
        // Guards against a null list before addAll.
        if (this.list == null) {
            this.list = new ArrayList<CouponInfo>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<CouponInfo>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only these two values occur.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_coupon_item_layout, parent, false);
            return new ItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The type is derived again from the position so the cast below matches the holder created
        // for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.tvEmpty.setText(context.getString(R.string.union_coupon_no_data_str));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_nothing_image);
                // The drawable goes in the top slot, so the icon sits above the no-data text.
                emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Positions map straight onto list indices because item rows exist only when the
                // list is non-empty and there is no header row.
                final CouponInfo info = list.get(position);
                if (info == null) {
                    return;
                }
                itemHolder.bindUnionData(info, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row is reported for the placeholder when there is nothing to show.
        if (list == null || list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // Both conditions are needed: an empty list gives exactly one row, at position 0, which
        // becomes the placeholder.
        if (position == 0 && (list == null || list.size() == 0)) {
            viewType = TYPE_EMPTY;
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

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

    /**
     * Holds the views of the no-data layout; only tvEmpty is filled in binding.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        
        protected TextView tvEmpty;
        
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }

    /**
     * Looks up every card view once at creation so rebinding a recycled card does not search the
     * view tree again.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        
        protected View topView;
        
        protected TextView priceUnitTxt;
        
        protected TextView priceTxt;
        
        protected TextView couponLabelTxt;
        
        protected RelativeLayout leftLayout;
        
        protected TextView nameTxt;
        
        protected TextView totalTxt;
        
        protected TextView orderCountTxt;
        
        protected TextView timeTxt;
        
        protected LinearLayout contentLayout;
        
        protected ImageView statusImg;
        
        protected ImageView rightImg;
        
        protected RelativeLayout statusLayout;
        
        protected RelativeLayout rightLayout;

        protected TextView middleLayout;

        protected LinearLayout stopLayout;

        protected LinearLayout editLayout;

        protected LinearLayout shareLayout;
        
        protected LinearLayout bottomLayout;
        
        protected RelativeLayout allContentLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.top_view);
            priceUnitTxt = (TextView) itemView.findViewById(R.id.price_unit_txt);
            priceTxt = (TextView) itemView.findViewById(R.id.price_txt);
            couponLabelTxt = (TextView) itemView.findViewById(R.id.coupon_label_txt);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.left_layout);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            totalTxt = (TextView) itemView.findViewById(R.id.total_txt);
            orderCountTxt = (TextView) itemView.findViewById(R.id.order_count_txt);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            statusImg = (ImageView) itemView.findViewById(R.id.status_img);
            rightImg = (ImageView) itemView.findViewById(R.id.right_img);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.status_layout);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.right_layout);
            middleLayout = (TextView) itemView.findViewById(R.id.middle_layout);
            stopLayout = (LinearLayout) itemView.findViewById(R.id.stop_layout);
            editLayout = (LinearLayout) itemView.findViewById(R.id.edit_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
            allContentLayout = (RelativeLayout) itemView.findViewById(R.id.all_content_layout);
        }
        
        /**
         * Fills every text and visibility on the card from info; fields are set even when empty
         * because the holder may still show an earlier coupon.
         */
        void bindUnionData(final CouponInfo info, final int position) {
            priceTxt.setText(CommonUtils.getNormalMoney(info.price));
            couponLabelTxt.setText(info.getCouponTypeName(context));
            // A null or empty coupon name is shown as an empty string.
            nameTxt.setText(TextUtils.isEmpty(info.couponName) ? "" : info.couponName);
            totalTxt.setText(String.valueOf(info.total));
            orderCountTxt.setText(String.valueOf(info.grantNum));
            String tip = "";
            // validityType picks the validity text; the start and end strings fill the range
            // template in that order.
            switch (info.validityType){
                case 1:
                    String start = TimeUtils.s_long_2_str(info.startTime);
                    String end = TimeUtils.s_long_2_str(info.endTime);
                    tip = String.format(context.getString(R.string.union_validity_start_end_tip_str), start, end);
                    break;
                case 2:
                    // A validityDay of 1 uses its own string; any other value, such as 7, is
                    // formatted into the day-count template.
                    if (info.validityDay == 1){
                        tip = context.getString(R.string.union_validity_coupon_today_tip_str);
                    } else {
                        tip = String.format(context.getString(R.string.union_validity_coupon_start_time_tip_str), info.validityDay);
                    }
                    break;
                case 3:
                    tip = context.getString(R.string.union_validity_coupon_current_tip_str);
                    break;
                // Any other validityType leaves tip empty, clearing text left from a recycled
                // card.
                default:
                    break;
            }
            timeTxt.setText(tip);
            // Both are hidden first because holders are reused: without this reset, a card once
            // bound with status 1 would keep its action bar when rebound to a coupon with status
            // 2.
            bottomLayout.setVisibility(View.GONE);
            statusImg.setVisibility(View.GONE);
            // Status 1 shows the stop, edit and share bar; 2 and 3 show different label images;
            // any other status leaves both hidden.
            switch (info.status){
                case 1:
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_coupon_lable_end));
                    break;
                case 3:
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setImageDrawable(context.getResources().getDrawable(R.drawable.union_coupon_lable_none));
                    break;
            }
            // Tapping anywhere on the card opens the coupon-check screen through the router, keyed
            // by info.id.
            allContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null) {
                        UnionPaths.ActivityCheckCoupon.create().setCouponId(info.id).start(context);
                    }
                }
            });
            // position is the value captured when this row was bound and is passed unchanged to
            // the stop callback.
            stopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stopListener != null) {
                        stopListener.onStop(info, position);
                    }
                }
            });
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editListener != null) {
                        editListener.onEdit(info);
                    }
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        shareListener.onShare(info);
                    }
                }
            });
        }
    }

    /**
     * Declared and settable through setOnItemListener, but nothing in this adapter calls it.
     */
    public interface OnItemListener {
        void onItemClick(CouponInfo info);
    }

    /**
     * Receives the coupon and the row position captured at binding.
     */
    public interface OnStopListener {
        void onStop(CouponInfo info, int position);
    }

    public interface OnEditListener {
        void onEdit(CouponInfo info);
    }

    public interface OnShareListener {
        void onShare(CouponInfo info);
    }
}
