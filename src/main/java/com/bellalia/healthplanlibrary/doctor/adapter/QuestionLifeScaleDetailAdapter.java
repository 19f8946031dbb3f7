/*
 * Binds a list of answer-sheet entries to a recycler, where each entry is either a tip row or an
 * answered question row. getItemViewType reads the entry's itemViewType flag, onCreateViewHolder
 * picks the matching layout, and convert fills that layout. Question rows rebuild their option
 * views on every bind. Types 1 and 4 get one option row per answer string, each with an optional
 * supplementary mark. Any other type gets a single row showing the first answer.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.GroupLifeScaleAnswerSheetVO;

import java.util.List;

public class QuestionLifeScaleDetailAdapter extends QuickRecyclerAdapter<GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean> {

    /**
     * These are matched against each entry's itemViewType. Only 1 selects the tip layout; every
     * other value, not just 2, is treated as a question.
     */
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_ITEM = 2;

    public QuestionLifeScaleDetailAdapter(Context context) {
        super(context, R.layout.hp_item_house_keeper);
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it, because RecyclerView adds
        // the holder view to the parent itself.
        if (viewType == TYPE_TIPS) {
            View view = inflater.inflate(R.layout.hp_item_group_life_scale_tip, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_group_life_scale_question, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean answersBean = getList().get(position);
        if (answersBean.itemViewType == TYPE_TIPS) {
            return TYPE_TIPS;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public void convert(QuickRecyclerHolder holder, GroupLifeScaleAnswerSheetVO.CareItemAnswersBean.AnswersBean data, int position) {
        // The type is derived again from the entry, so it always matches the layout chosen in
        // onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_TIPS) {
            holder.setText(R.id.tv_tips, data.msg);
        } else if (itemViewType == TYPE_ITEM) {
            holder.setText(R.id.tv_question_title, data.seq + "." + data.questionName);

            LinearLayout optionContainer = (LinearLayout) holder.getView(R.id.option_container);
            // Holders are recycled, so option views left from the previous entry must be removed
            // before new ones are added.
            optionContainer.removeAllViews();
            if (data.questionType == 1 || data.questionType == 4) {
                List<String> answerStrs = data.answerStrs;
                List<String> answers = data.answers;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The loop runs over answerStrs and reads answers at the same index, so answers
                // must have at least as many entries as answerStrs. For example, three titles and
                // three marks give three rows, and an empty mark hides that row's mark line.
                for (int i = 0; i < answerStrs.size(); i++) {
                    String optionTitle = answerStrs.get(i);
                    String optionMark = answers.get(i);
                    View optionView = View.inflate(getContext(), R.layout.hp_item_group_life_scale_question_option, null);
                    TextView tvOptionTitle = (TextView) optionView.findViewById(R.id.tv_option_title);
                    TextView tvOptionMark = (TextView) optionView.findViewById(R.id.tv_option_mark);
                    if (TextUtils.isEmpty(optionMark)) {
                        tvOptionMark.setVisibility(View.GONE);
                    } else {
                        tvOptionMark.setVisibility(View.VISIBLE);
                        tvOptionMark.setText("补充说明：" + optionMark);
                    }
                    tvOptionTitle.setText(optionTitle);
                    optionContainer.addView(optionView, layoutParams);
                }
            } else {
                List<String> answers = data.answers;
                // Inflating with the container as root attaches the row and returns the container
                // itself. The lookups below therefore search the container, which holds only this
                // row after the earlier removeAllViews.
                View optionView = View.inflate(getContext(), R.layout.hp_item_group_life_scale_question_option, optionContainer);
                TextView tvOptionTitle = (TextView) optionView.findViewById(R.id.tv_option_title);
                TextView tvOptionMark = (TextView) optionView.findViewById(R.id.tv_option_mark);
                tvOptionMark.setVisibility(View.GONE);
                // With no answers, the title keeps the text from the freshly inflated layout.
                if (!MiscUitl.isEmpty(answers)) {
                    tvOptionTitle.setText(answers.get(0));
                }

            }

        }
    }
}
