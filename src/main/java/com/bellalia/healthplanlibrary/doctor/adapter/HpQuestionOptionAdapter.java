/*
 * Shows a question's options as rows lettered A., B., and so on. Each option row has an edit and a
 * delete control. Beans whose itemViewType is TYPE_ADD_OPTION are drawn with a separate layout and
 * act as the add button. getItemViewType reads that field, onCreateViewHolder picks the layout
 * from it, and convert wires that row type's clicks to QuestionOptionEditListener. getOptionList
 * and isInvalidQuestion both work on the current list while skipping add rows.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.IllnessTrackQuestionBean.OptionsBean;

import java.util.ArrayList;
import java.util.List;

public class HpQuestionOptionAdapter extends QuickRecyclerAdapter<OptionsBean> {
    private QuestionOptionEditListener questionOptionEditListener;
    public static final int TYPE_OPTION = 1;
    public static final int TYPE_ADD_OPTION = 2;
    /**
     * Letters are taken by adapter position, so the nine entries cover positions 0 to 8 only, and
     * any row placed before an option shifts that option's letter.
     */
    public String[] letterArray = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I"};

    public HpQuestionOptionAdapter(Context context) {
        super(context, R.layout.hp_item_question_option);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, OptionsBean model, int position) {
        // The branch follows the same type that onCreateViewHolder used to inflate this holder, so
        // option-only views are looked up only on option rows.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_OPTION) {
            TextView tvOptionContent = (TextView) holder.getView(R.id.tv_option_content);
            holder.setText(R.id.tv_option_content, model.name);
            holder.setText(R.id.tv_option_letter, letterArray[position] + ".");
            TextView tvEdit = (TextView) holder.getView(R.id.tv_edit);
            TextView tvDel = (TextView) holder.getView(R.id.tv_del);
            // Tapping the content and tapping the edit view both call onEditOption with the model
            // and the position captured at bind time.
            tvOptionContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionOptionEditListener != null) {
                        questionOptionEditListener.onEditOption(model, position);
                    }
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionOptionEditListener != null) {
                        questionOptionEditListener.onEditOption(model, position);
                    }
                }
            });
            // Delete reports only the bound position. The listener must map it back to the list
            // itself.
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionOptionEditListener != null) {
                        questionOptionEditListener.onDelOption(position);
                    }
                }
            });

        } else {
            // The add row has no inner controls, so the whole item view takes the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionOptionEditListener != null) {
                        questionOptionEditListener.onAddOption();
                    }
                }
            });
        }
    }

    /**
     * Returns a new list of every non-add row, for example [A, B, add] gives [A, B]. Changes to
     * the returned list do not change the adapter's list.
     */
    public List<OptionsBean> getOptionList() {
        List<OptionsBean> listOption = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).itemViewType != TYPE_ADD_OPTION) {
                listOption.add(getList().get(i));
            }
        }
        return listOption;
    }

    /**
     * Counts non-add rows that have a non-empty name and returns true only when there are two or
     * more. For options "Yes", "No", "" plus an add row, the count is 2, so the result is true;
     * with only "Yes" named it is false.
     */
    public boolean isInvalidQuestion() {
        List<OptionsBean> list = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).itemViewType != TYPE_ADD_OPTION&& !TextUtils.isEmpty(getList().get(i).name )) {
                list.add(getList().get(i));
            }
        }
        if (list.size() > 1) {
            return true;
        }
        return false;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_OPTION gets the option layout, and every other type gets the add layout.
        if (viewType == TYPE_OPTION) {
            View view = inflater.inflate(R.layout.hp_item_question_option, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_add_question_option, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any other value, including 0, is treated as an option row.
        if (getList().get(position).itemViewType == TYPE_ADD_OPTION) {
            return TYPE_ADD_OPTION;
        } else {
            return TYPE_OPTION;
        }
    }


    /**
     * The listener may stay null, because every click checks for null before calling it.
     */
    public void setQuestionOptionEditListener(QuestionOptionEditListener listener) {
        this.questionOptionEditListener = listener;
    }

    public interface QuestionOptionEditListener {
        void onAddOption();

        void onEditOption(OptionsBean model, int position);

        void onDelOption(int position);
    }
}
