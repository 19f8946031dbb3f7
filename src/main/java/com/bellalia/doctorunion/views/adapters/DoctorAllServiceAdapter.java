/*
 * Lists a doctor's open service packs in a RecyclerView, one row each, with icon, title,
 * description and price chosen from the pack type. addData fills or clears the backing list but
 * does not notify the adapter, so callers must trigger the refresh. The appType given at
 * construction, 1 by default, selects between two description variants for consult and health care
 * packs. Taps on a row's content area go, with the bound pack, to the listener set through
 * setOnItemSelected.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;

import java.util.ArrayList;
import java.util.List;

public class DoctorAllServiceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * 1 selects the first description variant; any other value selects the alternate one.
     */
    private int appType;
    private List<DoctorOpenService> list;
    private OnItemSelectedListener onItemSelected;

    public DoctorAllServiceAdapter(Context context) {
        this.context = context;
        this.appType = 1;
    }

    public DoctorAllServiceAdapter(Context context, int type) {
        this.context = context;
        this.appType = type;
    }

    /**
     * Returns the live list, or null before the first addData call.
     */
    public List<DoctorOpenService> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row uses this layout and holder.
        View inflate = LayoutInflater.from(context).inflate(R.layout.union_doctor_all_service_item, parent, false);
        return new DoctorInfoHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, leaving the holder's views as they were.
        final DoctorOpenService item = list.get(position);
        if (null == item) {
            return;
        }
        ((DoctorInfoHolder) holder).bindUnionData(item, position);
    }


    @Override
    public int getItemCount() {
        // A list that was never filled counts as empty.
        return null == list ? 0 : list.size();
    }

    /**
     * With three items, addData(null) or an empty list leaves zero items, while adding two more
     * leaves five; nothing here notifies the adapter.
     */
    public void addData(List<DoctorOpenService> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (null == data || data.isEmpty()) {
            // Null or empty input clears the list instead of appending.
            list = new ArrayList<>();
        } else {
            list.addAll(data);
        }

    }


    /**
     * Inner class so binding can read the adapter's context, list and listener.
     */
    private class DoctorInfoHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout contentLayout;
        protected ImageView packImg;
        protected TextView packNameTxt;
        protected TextView tipTxt;
        protected TextView priceTxt;
        protected LinearLayout rightLayout;
        protected View lineView;

        public DoctorInfoHolder(View itemView) {
            super(itemView);
            packImg = itemView.findViewById(R.id.pack_img);
            packNameTxt = itemView.findViewById(R.id.pack_name_txt);
            tipTxt = itemView.findViewById(R.id.tip_txt);
            priceTxt = itemView.findViewById(R.id.price_txt);
            rightLayout = itemView.findViewById(R.id.right_layout);
            contentLayout = itemView.findViewById(R.id.content_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        void bindUnionData(DoctorOpenService item, int position) {
            if (item == null) {
                return;
            }
            // The per-time price is the default; only the health care case replaces it with the
            // monthly format.
            String priceStr = context.getString(R.string.common_format_money_every_time, CommonUtils.getNormalMoney(item.getPrice()));
            String tip = "";
            String title = "";
            // Every branch, default included, assigns this before it is used below.
            Drawable drawable;
            // pack types: 1 consult, 2 health care, 6 service package, 9 continue medicine
            switch (item.getPackType()) {
                case 1:
                    drawable = context.getResources().getDrawable(R.drawable.union_p_consult);
                    title = context.getString(R.string.union_by_consulting_tip_str);
                    tip = 1 == appType ? context.getString(R.string.common_consult_des_tip_str) : context.getString(R.string.common_consult_des_d_tip_str);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(R.drawable.union_p_healthcare);
                    title = context.getString(R.string.union_health_care_tip_str);
                    tip = 1 == appType ? context.getString(R.string.common_health_care_des_tip_str) : context.getString(R.string.common_health_care_des_d_tip_str);
                    priceStr = context.getString(R.string.common_format_money_monthly, CommonUtils.getNormalMoney(item.getPrice()));
                    break;
                case 6:
                    drawable = context.getResources().getDrawable(R.drawable.union_p_service_bag);
                    title = context.getString(R.string.union_service_package_tip);
                    // The pack's own description takes precedence; the stock service-pack text is
                    // only a fallback.
                    tip = TextUtils.isEmpty(item.getDescription()) ? context.getString(R.string.common_service_bag_des_tip_str) : item.getDescription();
                    break;
                case 9:
                    drawable = context.getResources().getDrawable(R.drawable.union_p_continue_medicine);
                    title = context.getString(R.string.common_continue_medicine);
                    tip = context.getResources().getString(R.string.common_continue_medicine_des_tip_str);
                    break;
                // Unknown types reuse the consult icon but show the pack's own name and
                // description, or blank text when those are empty.
                default:
                    drawable = context.getResources().getDrawable(R.drawable.union_p_consult);
                    title = TextUtils.isEmpty(item.getPackName()) ? "" : item.getPackName();
                    tip = TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription();
                    break;

            }
            packImg.setImageDrawable(drawable);
            packNameTxt.setText(title);
            tipTxt.setText(tip);
            priceTxt.setText(priceStr);
            // Hides the divider only on the last row; with three packs, position 2 has none.
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so one set after binding still
                    // receives taps.
                    if (onItemSelected != null) {
                        onItemSelected.onItemSelected(v, item);
                    }
                }
            });
        }
    }


    public void setOnItemSelected(OnItemSelectedListener l) {
        onItemSelected = l;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, DoctorOpenService item);
    }
}
