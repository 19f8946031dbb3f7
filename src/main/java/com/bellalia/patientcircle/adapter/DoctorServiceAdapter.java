/*
 * Feeds a RecyclerView of doctor entries whose layout depends on an integer mode passed at
 * construction. getItemCount and getItemViewType together map positions to a header row, an
 * empty-state row or doctor rows. Modes 3 and 9 get no header, and every other mode puts a header
 * at position 0. An empty list yields a single empty row in place of doctor rows.
 * onCreateViewHolder inflates one layout per view type, and onBindViewHolder shifts the position
 * back by one when a header is present before reading the shared list. DoctorViewHolder uses the
 * same mode to pick the price field and label, and forwards taps on a row to an optional
 * OnItemSelectListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;

import java.util.ArrayList;
import java.util.List;

public class DoctorServiceAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0; // 说明是带有Header的
    private static final int TYPE_ITEM = 1; // 说明是不带有header和footer的
    /**
     * View type for the placeholder row shown when the list holds no items.
     */
    private static final int TYPE_EMPTY = 2;
    private Context context;
    private OnItemSelectListener itemSelectListener;
    /**
     * Backing rows, appended to by addData and returned live by getList, so a caller that mutates
     * the returned list changes what gets bound.
     */
    private List<HealthHeartItem> list = new ArrayList<>();
    // 类型 3 和 9 不显示 header
    private int type;

    /**
     * The mode decides header presence, row count, which price field is shown and which check
     * label is used.
     */
    public DoctorServiceAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<HealthHeartItem> getList() {
        return list;
    }

    /**
     * A non-empty page is appended to the rows, while a null or empty argument replaces the rows
     * with a new empty list, so passing an empty page clears everything loaded so far. Nothing
     * here notifies the RecyclerView, so the caller must trigger a refresh afterwards.
     */
    public void addData(List<HealthHeartItem> list) {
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
        RecyclerView.ViewHolder holder = null;
        // One layout per view type produced by getItemViewType.
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(context).inflate(R.layout.patient_circle_doctor_service_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            }
            case TYPE_EMPTY: {
                View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(context).inflate(R.layout.patient_circle_doctor_service_item, parent, false);
                holder = new DoctorViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This local type is the row's view type and shadows the mode field, which is why the item
        // branch reads this.type.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_HEADER: {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                }
                break;
            }
            case TYPE_EMPTY: {
                if (holder instanceof EmptyViewHolder) {
                    EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                    // The empty row shows the no-data text with a placeholder drawable drawn above
                    // it.
                    emptyViewHolder.tvEmpty.setText(R.string.patient_no_data_tip_str);
                    emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(R.drawable.default_images_file), null, null);
                }
                break;
            }
            case TYPE_ITEM: {
                if (holder instanceof DoctorViewHolder) {
                    DoctorViewHolder viewHolder = (DoctorViewHolder) holder;
                    //如果有header，position要-1
                    if (this.type != 3 && this.type != 9) {
                        // With a header at adapter position 0, item rows start at 1, so for
                        // example position 3 reads list index 2. Modes 3 and 9 use the position as
                        // the index directly.
                        position--;
                    }
                    HealthHeartItem info = list.get(position);
                    // A null entry leaves the recycled holder showing whatever it held before.
                    if (info == null) {
                        return;
                    }
                    viewHolder.bindMemberData(info, position);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 so that an empty or null list still reserves one row for the placeholder.
        // Otherwise it is the list size.
        int count = 1;
        if (list != null && list.size() != 0) {
            count = list.size();
        }
        // Example: mode 1 with 4 items gives 5 rows (header plus items), and with no items gives 2
        // (header plus empty row). Modes 3 and 9 give 4 and 1 for the same lists.
        if (type == 9) {
            return count;
        } else if (type != 3) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 9 has no header: position 0 is the empty row when there is no data, and otherwise
        // every position is an item.
        if (type == 9) {
            if (position == 0) {
                if (list == null || list.size() == 0) {
                    return TYPE_EMPTY;
                }
            }
            return TYPE_ITEM;
        } else {
            // In the other modes, position 0 is the header unless the mode is 3, where it becomes
            // the empty row when there is no data.
            if (position == 0 && type != 3) {
                return TYPE_HEADER;
            } else if (position == 0 && type == 3) {
                if (list == null || list.size() == 0) {
                    return TYPE_EMPTY;
                }
            }
            // With a header, the empty placeholder sits at position 1, the only other row
            // getItemCount yields for an empty list.
            if (position == 1 && type != 3) {
                if (list == null || list.size() == 0) {
                    return TYPE_EMPTY;
                }
            }
        }
        return TYPE_ITEM;
    }

    /**
     * Replaces any earlier listener. It is read at click time, so it can be set after rows are
     * already bound.
     */
    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Looks up the header layout's step icons, labels and containers once per inflated header.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected ImageView materialImg;
        protected ImageView payImg;
        protected ImageView healthImg;
        protected ImageView endImg;
        protected TextView materialText;
        protected TextView payText;
        protected TextView healthText;
        protected TextView endText;
        protected RelativeLayout materialLayout;
        protected RelativeLayout payLayout;
        protected RelativeLayout healthLayout;
        protected RelativeLayout endLayout;
        protected LinearLayout serviceStep;
        protected TextView serviceDescription;

        public HeaderViewHolder(View view) {
            super(view);
            materialImg = (ImageView) view.findViewById(R.id.material_img);
            materialText = (TextView) view.findViewById(R.id.material_text);
            materialLayout = (RelativeLayout) view.findViewById(R.id.material_layout);
            payImg = (ImageView) view.findViewById(R.id.pay_img);
            payText = (TextView) view.findViewById(R.id.pay_text);
            payLayout = (RelativeLayout) view.findViewById(R.id.pay_layout);
            healthImg = (ImageView) view.findViewById(R.id.health_img);
            healthText = (TextView) view.findViewById(R.id.health_text);
            healthLayout = (RelativeLayout) view.findViewById(R.id.health_layout);
            endImg = (ImageView) view.findViewById(R.id.end_img);
            endText = (TextView) view.findViewById(R.id.end_text);
            endLayout = (RelativeLayout) view.findViewById(R.id.end_layout);
            serviceStep = (LinearLayout) view.findViewById(R.id.service_step);
            serviceDescription = (TextView) view.findViewById(R.id.service_description);
        }
    }

    /**
     * Caches the doctor row's views, which bindMemberData fills for each bound item.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView headImg;
        protected TextView checkTxt;
        protected TextView nameTxt;
        protected TextView departmentTxt;
        protected TextView hospitalTxt;
        protected TextView isGoodTxt;
        protected LinearLayout doctorInfoLayout;
        protected TextView priceTxt;
        protected RelativeLayout infoLayout;
        protected TextView descriptionTxt;
        protected RelativeLayout contentLayout;

        public DoctorViewHolder(View view) {
            super(view);
            headImg = (CircleImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            departmentTxt = (TextView) view.findViewById(R.id.department_txt);
            hospitalTxt = (TextView) view.findViewById(R.id.hospital_txt);
            isGoodTxt = (TextView) view.findViewById(R.id.is_good_txt);
            doctorInfoLayout = (LinearLayout) view.findViewById(R.id.doctor_info_layout);
            priceTxt = (TextView) view.findViewById(R.id.price_txt);
            infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
            descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
            checkTxt = (TextView) view.findViewById(R.id.check_txt);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        }

        /**
         * 绑定成员数据
         *
         * @param info
         * @param position
         */

        void bindMemberData(HealthHeartItem info, int position) {
            GlideUtils.loadCircleHead(context, info.headPic, headImg);
            // An empty name or title is set to an empty string explicitly, so a recycled row does
            // not keep the previous doctor's text.
            if (!TextUtils.isEmpty(info.name)) {
                nameTxt.setText(info.name);
            } else {
                nameTxt.setText("");
            }

            if (!TextUtils.isEmpty(info.title)) {
                departmentTxt.setText(info.title);
            } else {
                departmentTxt.setText("");
            }

            // The badge shows only when hospitalLevel exactly equals the patient_san_jia string
            // resource. Otherwise it is removed from layout with GONE.
            if (!TextUtils.isEmpty(info.hospitalLevel) && context.getResources().getString(R.string.patient_san_jia).equals(info.hospitalLevel)) {
                isGoodTxt.setVisibility(View.VISIBLE);
            } else {
                isGoodTxt.setVisibility(View.GONE);
            }

            // Price defaults to price1, modes 1 and 2 use price2, and mode 9 uses price. Each is
            // passed through CommonUtils.getNormalMoney into the money-unit template.
            String price = String.format(context.getResources().getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(info.price1));
            if (type == 1 || type == 2) {
                price = String.format(context.getResources().getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(info.price2));
            } else if (type == 9) {
                price = String.format(context.getResources().getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(info.price));
            }
            // Modes 3 and 9 show the consult label and all other modes the check label, the same
            // split that decides whether a header exists.
            checkTxt.setText(type == 3 || type == 9 ? context.getString(R.string.patient_consult_tip_str) : context.getString(R.string.patient_check_tip_str));
            priceTxt.setText(price);

            String hospitalName = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), info.department, info.hospitalName);
            hospitalTxt.setText(hospitalName);

            // A missing skill falls back to the nothing_str resource before being inserted into
            // the patient_good_at template.
            String skill = TextUtils.isEmpty(info.skill) ? context.getResources().getString(R.string.nothing_str) : info.skill;
            String descriptin = String.format(context.getResources().getString(R.string.patient_good_at), skill);
            descriptionTxt.setText(descriptin);
            // A new listener is set on every bind so a click reports the item currently bound, not
            // the one from an earlier bind of this recycled holder. A null listener makes the tap
            // do nothing.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null)
                        itemSelectListener.onItemSelected(info);
                }
            });
        }
    }

    /**
     * Holds the empty-state text and container from the shared empty layout.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        }
    }


    /**
     * Receives the HealthHeartItem of the tapped doctor row.
     */
    public interface OnItemSelectListener {
        void onItemSelected(HealthHeartItem contentItem);
    }
}
