/*
 * Shows common phrases as a single-choice list with radio icons. resetCheck changes which item is
 * checked and redraws the list. getCheckLanguage returns the title of the first checked item, or
 * null when none is checked.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.CommonLanguageBean;

public class CommonLanguageAdapter extends QuickRecyclerAdapter<CommonLanguageBean> {
    public CommonLanguageAdapter(Context context) {
        super(context, R.layout.hp_item_common_language);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, CommonLanguageBean item, int position) {
        ImageView ivRadio = (ImageView) holder.getView(R.id.iv_radio);
        if (item.isCheck) {
            ivRadio.setImageResource(R.drawable.hp_icon_radio_check);
        } else {
            ivRadio.setImageResource(R.drawable.hp_icon_radio_uncheck);
        }
        holder.setText(R.id.tv_language, item.title);
    }

    /**
     * Toggles the item equal to bean and unchecks all the others, so tapping a checked phrase
     * again leaves nothing checked. If bean equals no item, every item ends up unchecked.
     */
    public void resetCheck(CommonLanguageBean bean) {
        for (CommonLanguageBean item : getList()) {
            if (item.equals(bean)) {
                item.isCheck = !bean.isCheck;
            } else {
                item.isCheck = false;
            }
        }
        notifyDataSetChanged();
    }

    public String getCheckLanguage() {
        for (CommonLanguageBean item : getList()) {
            if (item.isCheck) {
                return item.title;
            }
        }
        return null;
    }
}
