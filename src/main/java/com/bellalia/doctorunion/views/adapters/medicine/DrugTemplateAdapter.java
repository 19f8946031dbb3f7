/*
 * Binds drug-scheme rows into a recycler list that works in one of two modes: in select mode each
 * row shows a check mark, a tap on the name toggles the item's check flag and a tap on the count
 * area opens the scheme's case screen; in manage mode the check mark is removed. Check flags are
 * kept on the SimpleScheme items and seeded from a caller-supplied id map, and getCheckedSchemeIds
 * reads them back as one comma-joined id string.
 */
package com.bellalia.doctorunion.views.adapters.medicine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.medicine.AddMedicalCaseActivity;
import com.bellalia.doctorunion.model.bean.SchemeListResponse.SimpleScheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrugTemplateAdapter extends QuickRecyclerAdapter<SimpleScheme> {

    public static final int TYPE_SELECT = 100;
    public static final int TYPE_MANAGE = 101;

    private int currentType = TYPE_SELECT;

    /**
     * Keys are scheme ids that count as checked when rows are bound, and only the keys are read.
     * The caller's map is kept by reference, so changes the caller makes later show on the next
     * bind.
     */
    private HashMap<String, String> checkedSchemeIdsMap;

    private IDrugTemplateCheckListener drugTemplateCheckListener;

    private String unionId;

    public DrugTemplateAdapter(Context context, String unionId, HashMap<String, String> chekSchemeIdsMap) {
        super(context, R.layout.medicine_item_drug_template);
        this.unionId = unionId;
        this.checkedSchemeIdsMap = chekSchemeIdsMap;
    }

    /**
     * Takes effect on the next bind only, because the list is not refreshed here.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setDrugTemplateCheckListener(IDrugTemplateCheckListener drugTemplateCheckListener) {
        this.drugTemplateCheckListener = drugTemplateCheckListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final SimpleScheme item, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_drug_template_name);
        holder.setText(R.id.tv_drug_template_name, item.schemeName);
        holder.setText(R.id.tv_drug_count, item.drugCount + "种药");
        final LinearLayout ll_drug_count = (LinearLayout) holder.getView(R.id.ll_drug_count);

        if (currentType == TYPE_SELECT) {
            // An id found in the map forces the item to checked, but a missing id never clears a
            // flag set earlier, so after this the item's own flag decides.
            if (null != checkedSchemeIdsMap && checkedSchemeIdsMap.containsKey(item.id)) {
                item.isCheck = true;
            }
            if (item.isCheck) {
                holder.setVisibility(R.id.iv_select, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_select, View.INVISIBLE);
            }
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's own flag, reports the change with this adapter's unionId,
                    // then rebinds every row so the check marks match.
                    item.isCheck = !item.isCheck;
                    if (drugTemplateCheckListener != null) {
                        drugTemplateCheckListener.onSchemeCheckChange(item, unionId);
                    }
                    notifyDataSetChanged();
                }
            });
            ll_drug_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext() must be an Activity here, or the cast throws.
                    AddMedicalCaseActivity.Companion.jump((Activity) getContext(), 1, item.id, true, 99);
                }
            });
        }

        if (currentType == TYPE_MANAGE) {
            // GONE rather than INVISIBLE also frees the mark's space.
            holder.setVisibility(R.id.iv_select, View.GONE);
        }
    }

    /**
     * Collects checked items in list order, then joins their ids with commas: if a and c are
     * checked out of a, b, c the result is "a,c"; with nothing checked it is an empty string.
     */
    public String getCheckedSchemeIds() {
        StringBuilder builder = new StringBuilder();
        List<SimpleScheme> validSimpleSchemeList = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            SimpleScheme item = getList().get(i);
            if (item.isCheck) {
                validSimpleSchemeList.add(item);
            }
        }
        for (int i = 0; i < validSimpleSchemeList.size(); i++) {
            if (i > 0) {
                builder.append(",");
                builder.append(validSimpleSchemeList.get(i).id);
            } else {
                builder.append(validSimpleSchemeList.get(i).id);
            }
        }

        return builder.toString();
    }

    public interface IDrugTemplateCheckListener {
        void onSchemeCheckChange(SimpleScheme simpleScheme, String unionId);

        void onUse();
    }
}
