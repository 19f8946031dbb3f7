/*
 * Binds one doctor search result row in one of two modes chosen by flag. Both modes show the
 * avatar, the name with the search text highlighted, title, department and hospital, a tag icon
 * for one hospital level, the consultation count, a price and the doctor's skills. With flag true
 * the price and the bottom consult layout are shown; with flag false they are hidden and a tag
 * cloud lists the price of each service the doctor offers. A price of -1 is treated throughout as
 * a service the doctor does not offer.
 */
package com.bellalia.patientcircle.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ServiceTagsAdapter;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;

import java.util.ArrayList;
import java.util.List;

public class OpenServiceDoctorHolder extends RecyclerView.ViewHolder {
    public View lineView;
    protected TextView amountText;
    protected TextView priceText;
    protected LinearLayout userLayout;
    protected ImageView headImg;
    protected TextView nameText;
    protected TextView goodText;
    protected TextView jobText;
    protected TextView hospitalText;
    protected TextView replyText;
    protected TextView consultText;
    protected TextView consultTxt;
    protected TextView consultPriceTxt;
    protected LinearLayout consultLayout;
    protected TextView healthCareTxt;
    protected TextView healthCarePriceTxt;
    protected RelativeLayout bottomTwLayout;
    protected LinearLayout healthCareLayout;
    protected LinearLayout bottomFindDoctorLayout;
    protected FrameLayout serviceLayout;
    protected TagCloudLayout serviceTags;

    public OpenServiceDoctorHolder(@NonNull View itemView) {
        super(itemView);

        headImg = itemView.findViewById(R.id.head_img);
        priceText = itemView.findViewById(R.id.price_text);
        nameText = itemView.findViewById(R.id.name_text);
        jobText = itemView.findViewById(R.id.job_text);
        hospitalText = itemView.findViewById(R.id.hospital_text);
        userLayout = itemView.findViewById(R.id.user_layout);
        amountText = itemView.findViewById(R.id.amount_text);
        replyText = itemView.findViewById(R.id.reply_text);
        consultText = itemView.findViewById(R.id.consult_text);
        bottomTwLayout = itemView.findViewById(R.id.bottom_tw_layout);
        consultTxt = itemView.findViewById(R.id.consult_txt);
        consultPriceTxt = itemView.findViewById(R.id.consult_price_txt);
        consultLayout = itemView.findViewById(R.id.consult_layout);
        healthCareTxt = itemView.findViewById(R.id.health_care_txt);
        healthCarePriceTxt = itemView.findViewById(R.id.health_care_price_txt);
        healthCareLayout = itemView.findViewById(R.id.health_care_layout);
        bottomFindDoctorLayout = itemView.findViewById(R.id.bottom_find_doctor_layout);
        serviceLayout = itemView.findViewById(R.id.service_layout);
        goodText = itemView.findViewById(R.id.good_text);
        serviceTags = itemView.findViewById(R.id.service_tags);
        lineView = itemView.findViewById(R.id.line_view);
    }

    public void bindData(Context context, SearchDoctorItem data, String text, boolean flag) {
        GlideUtils.loadCircleHead(context, data.headPic, headImg);
        // SpannableStringUtils.getHighString marks the search text inside the doctor's name.
        nameText.setText(SpannableStringUtils.getHighString(data.name, text));
        jobText.setText(data.title);
        hospitalText.setText(CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), data.department, data.hospitalName));
        // The level is compared with the patient_san_jia string resource; on a match the tag
        // drawable goes in the right-hand slot (left, top, right, bottom order).
        if (!TextUtils.isEmpty(data.hospitalLevel) && context.getResources().getString(R.string.patient_san_jia).equals(data.hospitalLevel)) {
            hospitalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sanjia_tag, 0);
        } else {
            // Cleared explicitly because a recycled holder may still carry the tag from an earlier
            // row.
            hospitalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The count is appended directly to the label string with no format placeholder.
        amountText.setText(context.getResources().getString(R.string.union_consultation_count_str) + data.qty);
        priceText.setText(String.format(context.getResources().getString(R.string.union_money_unit_str),
                data.imagePrice == -1 ? "0" : CommonUtils.getNormalMoney(String.valueOf(data.imagePrice))));
        // An empty or null skill shows the nothing_str resource inside the good-at template.
        String skill = TextUtils.isEmpty(data.skill) ? context.getResources().getString(R.string.nothing_str) : data.skill;
        goodText.setText(String.format(context.getResources().getString(R.string.patient_good_at), skill));
        if (flag) {
            priceText.setVisibility(View.VISIBLE);
            bottomTwLayout.setVisibility(View.VISIBLE);
            bottomFindDoctorLayout.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the price's space reserved in this mode, while the two bottom
            // layouts use GONE.
            priceText.setVisibility(View.INVISIBLE);
            bottomTwLayout.setVisibility(View.GONE);
            bottomFindDoctorLayout.setVisibility(View.VISIBLE);
            // When no service is offered the whole find-doctor layout is hidden, and the tag
            // cloud's adapter is left unchanged.
            if (data.imagePrice == -1 && data.careplanPrice == -1 && data.addDrugPrice == -1) {
                bottomFindDoctorLayout.setVisibility(View.GONE);
            } else {
                // Entries are added in a fixed order: consultation, health care, drug service. For
                // example, imagePrice -1, careplanPrice 2000 and addDrugPrice 0 give two entries,
                // health care then drug, since 0 is not -1 and counts as offered.
                List<String> list = new ArrayList<>();
                if (data.imagePrice != -1) {
                    String consultingPrice = String.format(context.getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(String.valueOf(data.imagePrice)));
                    list.add(context.getString(R.string.patient_two_words_joint_tip_str,
                            context.getString(R.string.union_by_consulting_tip_str), consultingPrice));
                }
                if (data.careplanPrice != -1) {
                    String healthCarePrice = String.format(context.getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(String.valueOf(data.careplanPrice)));
                    list.add(context.getString(R.string.patient_two_words_joint_tip_str,
                            context.getString(R.string.union_health_care_tip_str), healthCarePrice));
                }
                if (data.addDrugPrice != -1) {
                    String drugPrice = String.format(context.getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(String.valueOf(data.addDrugPrice)));
                    list.add(context.getString(R.string.patient_two_words_joint_tip_str,
                            context.getString(R.string.union_drug_service_tip_str), drugPrice));
                }
                // A recycled holder already has a ServiceTagsAdapter, so its data is reset instead
                // of creating a new adapter on every bind; only the first bind sets one.
                BaseAdapter serviceAdapter = serviceTags.getAdapter();
                if (serviceAdapter instanceof ServiceTagsAdapter) ((ServiceTagsAdapter) serviceAdapter).resetData(list);
                else serviceTags.setAdapter(new ServiceTagsAdapter(context, list));
            }
        }
    }
}
