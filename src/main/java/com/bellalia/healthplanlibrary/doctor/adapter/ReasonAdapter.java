/*
 * Shows selectable reasons as radio rows and keeps at most one of them checked, storing the choice
 * in the beans themselves. resetCheck changes the selection and getCheckReason reads it back.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.ReasonBean;

public class ReasonAdapter extends QuickRecyclerAdapter<ReasonBean> {


    /**
     * Flips the entry that equals bean and clears all the others. Tapping the checked entry
     * therefore unchecks it and leaves none selected. The whole list is then redrawn.
     */
    public void resetCheck(ReasonBean bean){
        for (ReasonBean reasonBean : getList()) {
            if (reasonBean.equals(bean)) {
                reasonBean.isCheck = !bean.isCheck;
            }else {
                reasonBean.isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the title of the first checked entry, or an empty string when no entry is checked.
     */
    public String getCheckReason(){
        for (ReasonBean reasonBean : getList()) {
            if (reasonBean.isCheck) {
                return reasonBean.title;
            }
        }
        return "";
    }

    public ReasonAdapter(Context context) {
        super(context, R.layout.hp_item_reason);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ReasonBean bean, int position) {
        ImageView img = (ImageView) holder.getView(R.id.iv_radio);
        if (bean.isCheck){
            img.setImageResource(R.drawable.hp_icon_radio_check);
        }else {
            img.setImageResource(R.drawable.hp_icon_radio_uncheck);
        }
        holder.setText(R.id.tv_language, bean.title);

    }
}
