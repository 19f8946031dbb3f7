/*
 * Lists past prescriptions as checkable rows, each showing the joined drug titles, the formatted
 * creation time and a divider between rows. Selection lives in each PrescriptionVO's isCheck flag.
 * resetCheck clears every other entry's flag, and getSelectPrescription returns the details of the
 * first checked entry.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.PrescriptionVO;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.TimeUtils;

import java.util.List;

public class HistoryDrugAdviceAdapter extends QuickRecyclerAdapter<PrescriptionVO>{



    public HistoryDrugAdviceAdapter(Context context) {
        super(context, R.layout.item_history_drug_advice);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, PrescriptionVO item, int position) {
        holder.setText(R.id.describeText,getDrugAdviceTitle(item));
        holder.setText(R.id.dateText, TimeUtils.f_long_2_str(item.createTime));
        ((CheckBox)holder.getView(R.id.checkBox)).setChecked(item.isCheck);
        View dividerView = holder.getView(R.id.dividerView);
        // The divider shows on every row except the last; with 3 items, positions 0 and 1 show it
        // and position 2 hides it.
        if(position<getItemCount()-1){
            dividerView.setVisibility(View.VISIBLE);
        }else{
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins detail titles after the prefix with "；". For titles A and B it gives "药品单：A；B", and
     * for null or empty details only the prefix.
     */
    private String getDrugAdviceTitle(PrescriptionVO item) {
        List<PrescriptionVO.PrescriptionDetailVO> prescriptionDetails = item.prescriptionDetails;
        StringBuilder stringBuilder = new StringBuilder("药品单：");
        if(!MiscUitl.isEmpty(prescriptionDetails)){
            for (int i = 0; i < prescriptionDetails.size(); i++) {
                if(i>0){
                    stringBuilder.append("；");
                    stringBuilder.append(prescriptionDetails.get(i).title);
                }else{
                    stringBuilder.append(prescriptionDetails.get(i).title);
                }
            }
        }
        return stringBuilder.toString();
    }


    //重置检查框
    public void resetCheck(PrescriptionVO v){
        for (int i = 0; i < getList().size(); i++) {
            PrescriptionVO e = getList().get(i);
            if (!v.id.equals(e.id)){
                e.isCheck = false;
            }
        }
    }

    /**
     * Returns the details of the first checked entry, or null when nothing is checked.
     */
    public List<PrescriptionVO.PrescriptionDetailVO> getSelectPrescription(){
        List<PrescriptionVO.PrescriptionDetailVO> prescriptionDetails=null;
        for (int i = 0; i < getList().size(); i++) {
            PrescriptionVO e = getList().get(i);
            if (e.isCheck) {
                prescriptionDetails = e.prescriptionDetails;
                break;
            }
        }
        return prescriptionDetails;
    }


}
