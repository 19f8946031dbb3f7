/*
 * Shows a list of service offerings as RecyclerView rows, each with an icon, a title, a hint line
 * and a price, all chosen by the item's pack type. The caller fills the list through addData, and
 * RecyclerView then calls getItemCount and onBindViewHolder to draw each row. The price line
 * depends on the item's region minimum and on whether the service is enabled. Rows can be removed
 * one at a time, and a tap on a row is reported with the item and its position to a listener that
 * may be set at any time.
 */
package com.bellalia.doctorunion.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionServiceAdapter extends RecyclerView.Adapter<UnionServiceAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Stays null until the first addData call; getItemCount reports 0 for null, so binding is
     * never asked for a row before data exists.
     */
    private List<UnionServiceInfo> list;
    private OnItemSelectedListener itemClickListener;

    public UnionServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes the caller makes to it
     * change what the rows show.
     */
    public List<UnionServiceInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.union_service_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry returns early and sets none of the holder's views, so the row keeps
        // whatever an earlier bind put there.
        final UnionServiceInfo item = list.get(position);
        if (null == item) {
            return;
        }
        Drawable drawable = null;
        String type = "";
        String typeTip = "";
        // Default price text: the region minimum formatted by CommonUtils.getNormalMoney and
        // placed into the money-unit resource, or "0" when the region is null. Case 6 below
        // replaces it.
        String price = String.format(context.getResources()
                        .getString(R.string.union_money_unit_str)
                , null == item.getRegion() ? "0" : CommonUtils.getNormalMoney(String.valueOf(item.getRegion().getMin())));
        // Pack type picks the icon, title and hint. Types 1, 2, 4 and 6 are handled; any other
        // value leaves the drawable null and both texts empty, so the row shows no icon and the
        // default price.
        switch (item.getPackType()) {
            case 1:
                drawable = context.getResources()
                        .getDrawable(R.drawable.ic_consult_small);
                type = context.getResources().getString(R.string.union_by_consulting_tip_str);
                // This hint is a fixed literal written in the code, while the other types build
                // theirs from string resources.
                typeTip = "价格是由家的创建人设定，该医患之家的接单图文咨询按照此价格收费。";
                break;
            case 2:
                drawable = context.getResources()
                        .getDrawable(R.drawable.ic_care_small);
                type = context.getResources().getString(R.string.union_health_care_tip_str);
                typeTip = "设置健康关怀价格";
                break;
            case 4:
                drawable = context.getResources()
                        .getDrawable(R.drawable.ic_inquiry_small);
                type = context.getResources()
                        .getString(R.string.union_video_tip);
                // The video title is formatted into the generic "setting service" template, so the
                // hint and the title use the same resource text.
                typeTip = String.format(context.getResources()
                                .getString(R.string.union_setting_service_str)
                        , context.getResources()
                                .getString(R.string.union_video_tip));
                break;
            case 6:
                drawable = context.getResources()
                        .getDrawable(R.drawable.ic_service_pack_small);
                type = context.getResources().getString(R.string.union_service_package_tip);
                typeTip = String.format(context.getResources()
                                .getString(R.string.union_setting_service_region_str)
                        , context.getResources().getString(R.string.union_service_package_tip));
                // Only service packages use the "start" template for the price, built from the
                // same region minimum as the default.
                price = String.format(context.getResources()
                                .getString(R.string.union_money_start_tip)
                        , null == item.getRegion() ? "0" : CommonUtils.getNormalMoney(String.valueOf(item.getRegion().getMin())));
                break;
        }
        holder.iconImg.setImageDrawable(drawable);
        holder.typeTxt.setText(type);
        holder.typeTipTxt.setText(typeTip);
        // Only enabled services show a price. Disabled ones show the "not open" text in gray
        // instead of any amount.
        if (item.isEnable()) {
            holder.priceTxt.setTextColor(0xFFFF6B46);
            // The price goes through CommonUtils.getSizeSpannBuilder together with the
            // union_start_tip text, the color_999999 color and the value 10, while the whole
            // TextView keeps the opaque color set above.
            holder.priceTxt.setText(CommonUtils.getSizeSpannBuilder(context, context.getResources()
                    .getColor(R.color.color_999999), 10
                    , price
                    , context.getResources()
                            .getString(R.string.union_start_tip)));
        } else {
            holder.priceTxt.setTextColor(0xFF999999);
            holder.priceTxt.setText(context.getString(R.string.union_no_open_tip_str));
        }
        // The click handler captures the item and the position from bind time. The listener field
        // is read at click time, so one set after binding is still called.
        holder.memberShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onItemSelected(item, position);
                }
            }
        });
    }
    /**
     * With data it appends to the current list; with null or empty data it replaces the list with
     * a new empty one. Neither case notifies the RecyclerView, so the caller decides when to
     * refresh.
     */
    public void addData(List<UnionServiceInfo> data){
        if(null == list){
            list = new ArrayList<>();
        }
        if (null == data || data.isEmpty()) {
            list = new ArrayList<>();
        } else {
           list.addAll(data);
        }
    }
    public void removeItem(int pos) {
        if (null == list || list.size() == 0) {
            return;
        }
        // pos is passed straight to List.remove, so it must be a valid index of the current list.
        list.remove(pos);
        notifyItemRemoved(pos);
        // Rebinds the rows from pos onward, so the positions captured by their click handlers move
        // down by one. For example, with 5 items and pos 2, the former rows 3 and 4 rebind as 2
        // and 3.
        notifyItemRangeChanged(pos, list.size());
    }
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemClickListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(UnionServiceInfo item, int position);
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView iconImg;
        protected ImageView rightImg;
        protected TextView priceTxt;
        protected TextView typeTxt;
        protected TextView typeTipTxt;
        protected RelativeLayout memberShipLayout;
        public MyViewHolder(@NonNull View view) {
            super(view);
            iconImg = (ImageView) view.findViewById(R.id.icon_img);
            rightImg = (ImageView) view.findViewById(R.id.right_img);
            priceTxt = (TextView) view.findViewById(R.id.price_txt);
            typeTxt = (TextView) view.findViewById(R.id.type_txt);
            typeTipTxt = (TextView) view.findViewById(R.id.type_tip_txt);
            memberShipLayout = (RelativeLayout) view.findViewById(R.id.member_ship_layout);
        }
    }
}
