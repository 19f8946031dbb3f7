/*
 * Shows the circles of a union as a list, with one placeholder row when there are none.
 * getItemCount and getItemViewType both read the same list: an empty or null list yields exactly
 * one row of the empty type, and a non-empty list maps each position straight to its list index.
 * onCreateViewHolder inflates a layout chosen by type, and onBindViewHolder casts the holder back
 * by the type it recomputes for the position. Callers append pages with addData and drop single
 * entries with removeItem. The header holder formats the total given to setCount rather than the
 * list size.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;

public class CircleListInUnionAdapter extends RecyclerView.Adapter {
    /**
     * View type ids used by onCreateViewHolder and onBindViewHolder; for any other id
     * onCreateViewHolder returns a null holder.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private List<CircleInUnionInfo> list = new ArrayList<>();
    protected Context context;
    private OnItemListener itemListener;
    /**
     * Total shown in the header text, set from outside through setCount and never derived from the
     * list.
     */
    private int count;
    public CircleListInUnionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so changes made by the caller appear at the next bind but
     * send no notification.
     */
    public List<CircleInUnionInfo> getList() {
        return list;
    }

   public void setCount(int count){
        this.count = count;
   }

    /**
     * Appends in place and sends no notify call, so the RecyclerView only redraws after the caller
     * notifies it.
     */
    public void addData(List<CircleInUnionInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // A null or empty page leaves the list as it is
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        }
    }


    /**
     * Position is the list index and must be below size, since only an empty or null list is
     * skipped. Rows from the removed one to the end are marked changed so they rebind at their
     * shifted positions. Removing the last circle turns its row into the placeholder instead.
     */
    public void removeItem(int position) {
        if (list != null && list.size() != 0) {
            list.remove(position);
            if (list.isEmpty()) {
                notifyItemChanged(position);
                return;
            }
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the three constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_circle_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_circle_item, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Matches the null holder that onCreateViewHolder can return for an unknown type.
        if (holder == null) {
            return;
        }
        // The type comes from the position, not from the holder, so the cast below assumes the
        // holder was created for this same position's type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_EMPTY:
                ((EmptyViewHolder) holder).bindData();

                break;
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bindData();

                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // The position is the list index, since no row comes before the items; with an
                // empty list, position 0 is the empty type, so get is never called on an empty
                // list.
                CircleInUnionInfo info = list.get(position);
                if (info == null) {
                    return;
                }
                itemHolder.bindUnionData(position, info);
                break;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
       protected TextView countTxt;
        public HeaderViewHolder(View view) {
            super(view);
            countTxt = view.findViewById(R.id.count_txt);
        }
        void bindData(){
            // Formats the count field into the header string.
            countTxt.setText(context.getString(R.string.union_circle_total_str,count));
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }

        void bindData() {
            tvEmpty.setText(context.getString(R.string.union_no_record_date_str));
            // Puts the default drawable above the text, at its intrinsic size.
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.common_dp_default_img), null, null);

        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected RelativeLayout contentLayout;

        public ItemHolder(View view) {
            super(view);
            headImg = view.findViewById(R.id.head_img);
            nameTxt = view.findViewById(R.id.name_txt);
            memberTxt = view.findViewById(R.id.member_txt);
            contentLayout = view.findViewById(R.id.content_layout);
        }

        void  bindUnionData(int position, CircleInUnionInfo info) {
            // Loads the logo cropped to a circle, using the default circle image when there is no
            // logo.
            GlideUtils.loadCircle(context,info.logo,headImg,R.drawable.union_circle_default_image);
            nameTxt.setText(TextUtils.isEmpty(info.name)?"":info.name);
            // Picks the member line: no creator name shows only the member total; a creator with
            // masterCount 3 uses the plural string with total, name and 3; masterCount 1 uses the
            // single-master string; masterCount 0 or below falls back to the total-only text.
            String master = "";
            if(TextUtils.isEmpty(info.circleCreatorName)){
                master = context.getString(R.string.union_member_count_tip_str, info.memberTotal);

            }else if(info.masterCount > 1) {
                master = context.getString(R.string.union_circle_master_member_more, info.memberTotal, info.circleCreatorName, info.masterCount);
            }else if(info.masterCount == 1){
                master = context.getString(R.string.union_circle_master_member, info.memberTotal, info.circleCreatorName);
            }else {
                master = context.getString(R.string.union_member_count_tip_str, info.memberTotal);
            }
            memberTxt.setText(master);
            // A new listener replaces the old one at each bind, so a recycled row opens the circle
            // it was bound to last.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedicalPaths.ActivityCircleHome.create().setExtra_id(info.id).start(context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the placeholder can be shown.
        if (list == null || list.size() == 0) {
           return 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the placeholder, and only when there are no circles; every other
        // position is a circle row.
        if(position == 0) {
            if (list == null || list.size() == 0) {
                return TYPE_EMPTY;
            }
        }
        return TYPE_ITEM;

    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemListener {
        void onClick(int position, CircleInUnionInfo info);
    }
}
