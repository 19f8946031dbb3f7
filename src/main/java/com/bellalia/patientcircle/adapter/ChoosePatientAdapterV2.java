/*
 * Feeds a RecyclerView with a patient list that can mix header rows with patient rows, using
 * QuickRecyclerAdapter's list and inflater. Each PatientBean's itemViewType decides the row kind:
 * getItemViewType maps it, onCreateViewHolder inflates the matching layout, and convert fills only
 * patient rows. Selection is stored in each bean's isCheck flag; resetCheck clears all flags and
 * getSelectPatient returns the first bean still flagged.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.utils.CommonUitls;

import java.util.Iterator;

public class ChoosePatientAdapterV2 extends
        QuickRecyclerAdapter<PatientBean> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public ChoosePatientAdapterV2(Context context) {
        super(context, R.layout.item_choose_patient_v2);
    }

    @Override
    public int getItemViewType(int position) {
        // Row type comes from the data: a bean with itemViewType 1 is a header, and any other
        // value, including 0, is a patient row.
        int viewType = getList().get(position).itemViewType;

        if (viewType == 1) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public void resetCheck() {
        Iterator<PatientBean> iterator = getList().iterator();
        while (iterator.hasNext()) {
            PatientBean next = iterator.next();
            next.isCheck = false;
        }
    }

    /**
     * Scans in list order and returns the first checked bean, or null when none is checked or the
     * list is empty; if several are checked, the lowest position wins.
     */
    public PatientBean getSelectPatient() {
        for (int i = 0; i < getList().size(); i++) {
            PatientBean item = getList().get(i);
            if (item.isCheck) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, PatientBean item, int position) {
        // Header rows have none of the patient views below, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        {
            ImageView patientPic = holder.getView(R.id.patient_pic);
            TextView patientName = holder.getView(R.id.patient_name);
            View phoneLayout = holder.getView(R.id.phoneLayout);
            TextView patientPhone = holder.getView(R.id.patient_phone);
            TextView patientMeFlag = holder.getView(R.id.patient_me_flag);
            ImageView patientRadio = holder.getView(R.id.patient_radio);
            TextView patientAge = holder.getView(R.id.patient_age);
            View dividerLine = holder.getView(R.id.divider_line);

            GlideUtils.loadCircleHead(context, item.headPicFileName, patientPic);
            patientName.setText(item.name);
            if (TextUtils.isEmpty(item.telephone)) {
                // INVISIBLE rather than GONE keeps the phone row's space, so rows with and without
                // a phone keep the same layout.
                phoneLayout.setVisibility(View.INVISIBLE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
                // The number is shown only after passing through CommonUitls.encryptPhone, never
                // as stored.
                patientPhone.setText(CommonUitls.encryptPhone(item.telephone));
            }
            AgeSexUtils.setSexInfo(patientAge, item.sex, item.age);
            if (item.isMe()) {
                patientMeFlag.setVisibility(View.VISIBLE);
            } else {
                patientMeFlag.setVisibility(View.GONE);
            }

            // The size counts header rows too, so the last patient row hides its divider only if
            // it is also the last item in the list.
            if (position < getList().size() - 1) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
            if (item.isCheck) {
                patientRadio.setVisibility(View.VISIBLE);
                patientRadio.setImageResource(R.drawable.icon_choose_v2);
            } else {
                // INVISIBLE keeps the radio's slot, so the row content does not shift when the
                // selection moves.
                patientRadio.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout per row kind; convert must check the type before looking up patient views,
        // because a header holder is built from the header layout.
        if (viewType == TYPE_HEADER) {
            View root = inflater.inflate(R.layout.item_choose_patient_v2_header, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, root);
        } else {
            View root = inflater.inflate(R.layout.item_choose_patient_v2, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, root);
        }
    }
}
