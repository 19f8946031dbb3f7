package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;

/**
 * The follow-up questions appended to one option: each question opens with its name and the
 * label (e.g. "（选项B追加）"), then its options one a row, lettered A, B, C... by seq.
 */
public class PlanItemChildAdapter extends BaseAdapter<QuestionOption> {

    private final String name;

    public PlanItemChildAdapter(Context context, String name) {
        super(context);
        this.name = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_plan_item_child, parent, false);
        }
        QuestionOption data = getItem(position);
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        TextView tvLetter = getViewById(convertView, R.id.tv_item_letter);
        TextView tvTitle = getViewById(convertView, R.id.tv_item_title);

        boolean firstOfQuestion = position == 0
                || getItem(position - 1).getParentSeq() != data.getParentSeq();
        tvName.setVisibility(firstOfQuestion ? View.VISIBLE : View.GONE);
        tvName.setText(data.getParentName() + name);
        int seq = data.getSeq();
        tvLetter.setText(seq >= 1 && seq <= 26 ? String.valueOf((char) ('A' + seq - 1)) : "");
        tvTitle.setText(data.getName());
        return convertView;
    }
}
