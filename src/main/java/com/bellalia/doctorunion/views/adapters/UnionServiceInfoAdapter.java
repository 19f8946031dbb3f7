/*
 * Shows purchasable service packs as RecyclerView cards, with the name, two description lines,
 * order count, price and unit, all colored by the item's pack type. The constructor resolves the
 * three color schemes and their drawables once. Each bind then picks one scheme through a switch
 * on the pack type and applies it to the row. The list is filled through addData, and taps on a
 * card go to an optional listener that receives the position first and then the item.
 */
package com.bellalia.doctorunion.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionServiceInfoAdapter extends RecyclerView.Adapter<UnionServiceInfoAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Null until the first addData call; getItemCount counts null as zero rows.
     */
    private List<UnionServiceInfo> list;
    private OnItemSelectedListener itemClickListener;
    /**
     * The colors and drawables below are resolved once from resources in the constructor. Each
     * bind then only picks among them instead of loading resources again.
     */
    private int orangeColor;
    private int blueColor;
    private int purpleColor;
    private Drawable orangeDrawable;
    private Drawable blueDrawable;
    private Drawable purpleDrawable;
    private Drawable consultDrawable;
    private Drawable healthCareDrawable;
    private Drawable serviceBagDrawable;
    public UnionServiceInfoAdapter(Context context) {
        this.context = context;
        orangeColor = context.getResources().getColor(R.color.color_FD692A);
        blueColor = context.getResources().getColor(R.color.color_00C1C2);
        purpleColor = context.getResources().getColor(R.color.color_834DD9);
        orangeDrawable = context.getResources().getDrawable(R.drawable.union_orange_shape_twelve);
        blueDrawable = context.getResources().getDrawable(R.drawable.union_blue_shape_twelve);
        purpleDrawable = context.getResources().getDrawable(R.drawable.union_purple_shape_twelve);
        consultDrawable = context.getResources().getDrawable(R.drawable.union_p_h_consu);
        healthCareDrawable = context.getResources().getDrawable(R.drawable.union_p_h_health_care);
        serviceBagDrawable = context.getResources().getDrawable(R.drawable.union_p_h_service_bag);
    }
    /**
     * Hands out the live list rather than a copy.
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
                .inflate(R.layout.union_service_info_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Null entries return before any view is set, so that row keeps the views from any earlier
        // bind.
        final UnionServiceInfo item = list.get(position);
        if (null == item) {
            return;
        }
        // The order count is formatted into the buy-count resource template.
        holder.buyCountTxt.setText(String.format(context.getString(R.string.union_buy_count_tip_str)
                , item.getOrderCount()));
        // Price text is the region minimum formatted by CommonUtils.getNormalMoney inside the
        // money-unit template, or "0" when the item has no region. It is the same for every pack
        // type; only its color varies.
        holder.priceTxt.setText(String.format(context.getString(R.string.union_money_unit_str)
                , item.getRegion() == null ? "0" : CommonUtils.getNormalMoney(String.valueOf(item.getRegion().getMin()))));
        int color;
        Drawable bgDrawable;
        Drawable iconDrawable;
        String name;
        String descOne;
        String descTwo;
        // Every branch assigns all five locals, so they are definitely set after the switch. The
        // unit text is set directly on the holder inside each branch.
        switch (item.getPackType()) {
            case 1:
                color = orangeColor;
                bgDrawable = orangeDrawable;
                iconDrawable = consultDrawable;
                holder.unitTxt.setText(context.getString(R.string.union_money_count_tip_str));
                name = context.getString(R.string.union_by_consulting_tip_str);
                descOne = context.getString(R.string.union_consult_buy_one_tip_str);
                descTwo = context.getString(R.string.union_consult_buy_two_tip_str);
                break;
            case 2:
                color = blueColor;
                bgDrawable = blueDrawable;
                iconDrawable = healthCareDrawable;
                holder.unitTxt.setText(context.getString(R.string.union_money_count_tip_str_2));
                name = context.getString(R.string.union_health_care_tip_str);
                descOne = context.getString(R.string.union_health_care_buy_one_tip_str);
                descTwo = context.getString(R.string.union_health_care_buy_two_tip_str);
                break;
                // Service packs (type 6) use the purple scheme, the service-bag icon and the
                // per-unit unit text.
                case 6:
                color = purpleColor;
                bgDrawable = purpleDrawable;
                iconDrawable = serviceBagDrawable;
                holder.unitTxt.setText(context.getString(R.string.union_money_count_unit_tip_str));
                name = context.getString(R.string.union_service_package_tip);
                descOne = context.getString(R.string.union_service_bag_buy_one_tip_str);
                descTwo = context.getString(R.string.union_service_bag_buy_two_tip_str);
                break;
            // Any other pack type, type 4 included, gets exactly the same look and texts as type 1
            // (consulting), so it appears on screen as a consulting pack.
            default:
                color = orangeColor;
                bgDrawable = orangeDrawable;
                iconDrawable = consultDrawable;
                holder.unitTxt.setText(context.getString(R.string.union_money_count_tip_str));
                name = context.getString(R.string.union_by_consulting_tip_str);
                descOne = context.getString(R.string.union_consult_buy_one_tip_str);
                descTwo = context.getString(R.string.union_consult_buy_two_tip_str);
                break;
        }
        holder.nameTxt.setText(name);
        holder.descriptionOneTxt.setText(descOne);
        holder.descriptionTwoTxt.setText(descTwo);
        // The order count, price and unit share the chosen color, so each card is tinted by its
        // pack type alone.
        holder.buyCountTxt.setTextColor(color);
        holder.priceTxt.setTextColor(color);
        holder.unitTxt.setTextColor(color);
        holder.buyTxt.setBackground(bgDrawable);
        holder.bgImg.setImageDrawable(iconDrawable);
        // The listener here gets (position, item), the reverse order of UnionServiceAdapter's
        // listener. The position is the one captured at bind time, and a null listener at click
        // time means the tap is ignored.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != itemClickListener){
                    itemClickListener.onItemSelected(position, item);
                }
            }
        });
    }
    /**
     * Appends non-empty data. Null or empty data replaces the list with a new empty one. It sends
     * no notify call, so the caller must refresh the RecyclerView.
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
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemClickListener = onItemSelectedListener;
    }
    public interface OnItemSelectedListener {
        void onItemSelected(int pos, UnionServiceInfo item);
    }
    /**
     * Looks up the card's child views once per inflated layout; binding then only sets their
     * content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView descriptionTwoTxt;
        protected TextView descriptionOneTxt;
        protected TextView buyCountTxt;
        protected LinearLayout leftLayout;
        protected TextView priceTxt;
        protected TextView unitTxt;
        protected TextView buyTxt;
        protected RelativeLayout rightLayout;
        protected RelativeLayout contentLayout;
        protected ImageView bgImg;
        public MyViewHolder(@NonNull View view) {
            super(view);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            descriptionTwoTxt = (TextView) view.findViewById(R.id.description_two_txt);
            descriptionOneTxt = (TextView) view.findViewById(R.id.description_one_txt);
            buyCountTxt = (TextView) view.findViewById(R.id.buy_count_txt);
            leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
            priceTxt = (TextView) view.findViewById(R.id.price_txt);
            unitTxt = (TextView) view.findViewById(R.id.unit_txt);
            buyTxt = (TextView) view.findViewById(R.id.buy_txt);
            rightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
            bgImg = (ImageView) view.findViewById(R.id.bg_img);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        }
    }
}
