/*
 * Shows HealthHeartItem entries through QuickRecyclerAdapter, where each item's itemViewType picks
 * one of four layouts: header, footer, empty state or doctor row. onCreateViewHolder inflates the
 * layout for the type, and convert fills it in. For an empty-state row, convert wires the consult
 * view to OpeListener.lookOtherDoctor. For a doctor row, it fills in the avatar, text, price,
 * hospital badge and divider. getItemViewType reads the type from the item at that position.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.HealthHeartItem;

public class ChooseDoctorAdapterV2 extends QuickRecyclerAdapter<HealthHeartItem> {

    private OpeListener opeListener;

    /**
     * These values are compared with each item's itemViewType, and any value other than 2, 3 or 4
     * is treated as TYPE_ITEM.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_FOOTER = 4;

    public ChooseDoctorAdapterV2(Context context) {
        super(context, R.layout.item_choose_doctor_v2);
    }

    public void setOpeListener(OpeListener opeListener) {
        this.opeListener = opeListener;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuickRecyclerHolder holder = null;

        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_choose_doctor_v2_header, parent, false);
            holder = QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_choose_doctor_v2_footer, parent, false);
            holder = QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_choose_doctor_v2_empty, parent, false);
            holder = QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            // This branch serves TYPE_ITEM, which getItemViewType returns for every unrecognised
            // itemViewType.
            View view = inflater.inflate(R.layout.item_choose_doctor_v2, parent, false);
            holder = QuickRecyclerHolder.getRecyclerHolder(context, view);
        }

        return holder;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final HealthHeartItem item, int position) {
        // The type is read again from the item, so the fields bound here match the layout chosen
        // in onCreateViewHolder.
        int viewType = getItemViewType(position);
        // Header and footer rows have no data to bind and stay as inflated.
        if (viewType == TYPE_HEADER) {

        } else if (viewType == TYPE_FOOTER) {

        } else if (viewType == TYPE_EMPTY) {
            // The consult view on the empty-state row asks the listener to show other doctors, and
            // does nothing if no listener is set.
            TextView look = (TextView) holder.getView(R.id.consult);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opeListener != null) {
                        opeListener.lookOtherDoctor();
                    }
                }
            });
        } else {
            final CircleImageView headImg = (CircleImageView) holder.getView(R.id.head_img);
            TextView nameText = (TextView) holder.getView(R.id.name_txt);
            TextView titleText = (TextView) holder.getView(R.id.department_txt);
            TextView departmentText = (TextView) holder.getView(R.id.hospital_txt);
            TextView type = (TextView) holder.getView(R.id.is_good_txt);
            LinearLayout doctorLayout = (LinearLayout) holder.getView(R.id.doctor_info_layout);
            TextView priceText = (TextView) holder.getView(R.id.price_txt);
            RelativeLayout infoLayout = (RelativeLayout) holder.getView(R.id.info_layout);
            TextView skill = (TextView) holder.getView(R.id.description_txt);
            TextView profile = (TextView) holder.getView(R.id.check_txt);
            View lineView = holder.getView(R.id.line);

            GlideUtils.loadCircleHead(context, item.headPic, headImg);

            // Empty or null values are written as blank text, so a recycled row does not keep the
            // previous doctor's name or title.
            if (!TextUtils.isEmpty(item.name)) {
                nameText.setText(item.name);
            } else {
                nameText.setText("");
            }
            if (!TextUtils.isEmpty(item.title)) {
                titleText.setText(item.title);
            } else {
                titleText.setText("");
            }
            // The badge is shown only when hospitalLevel equals the patient_san_jia string
            // resource; a null or empty level hides it.
            if (!TextUtils.isEmpty(item.hospitalLevel) && context.getResources().getString(R.string
                    .patient_san_jia).equals(item.hospitalLevel)) {
                type.setVisibility(View.VISIBLE);
            } else {
                type.setVisibility(View.GONE);
            }
            // The price goes through CommonUtils.getNormalMoney and is then placed into the
            // health_care_price_start format string.
            priceText.setText(String.format(context.getResources().getString(R.string
                    .health_care_price_start), CommonUtils.getNormalMoney(item.price)));
            // The department and hospital name are joined through jointSomeString with the
            // union_doctor_middle_style resource as the pattern.
            departmentText.setText(CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style),  item.department, item.hospitalName));

            // A missing skill shows the nothing_str resource inside the patient_good_at format
            // instead of an empty value.
            String skill_text = TextUtils.isEmpty(item.skill) ? context.getResources().getString(R.string.nothing_str)
                    : item.skill;
            skill.setText(String.format(context.getResources().getString(R.string.patient_good_at),
                    skill_text));


            // The divider is hidden for the last two positions. With five items, positions 0 to 2
            // show it and positions 3 and 4 hide it.
            if (position < getList().size() - 2) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // position must be within getList(), because the type is taken from the item itself.
        HealthHeartItem doctorItem = getList().get(position);
        if (doctorItem.itemViewType == TYPE_HEADER) {
            return TYPE_HEADER;
        } else if (doctorItem.itemViewType == TYPE_FOOTER) {
            return TYPE_FOOTER;
        } else if (doctorItem.itemViewType == TYPE_EMPTY) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }


    public interface OpeListener {
        void lookOtherDoctor();
    }
}
