/*
 * Lists the questions of an evaluation with their answers, one QuestionInfo per row, in a
 * RecyclerView that has no click handling. The data lives in a list the adapter owns. It is copied
 * from the constructor argument and extended by addData, which does not notify the RecyclerView,
 * so callers must do that themselves.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluationQuestionItemAdapter extends RecyclerView.Adapter<EvaluationQuestionItemAdapter.MyViewHolder> {

    private Context context;
    private List<QuestionInfo> list = new ArrayList<>();

    public EvaluationQuestionItemAdapter(Context context, List<QuestionInfo> list) {
        this.context = context;
        // The argument's items are copied rather than the caller's list being kept, so later
        // changes on either side stay separate.
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    public List<QuestionInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_evaluation_question_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        QuestionInfo item = list.get(position);
        // A null entry returns early, so the recycled holder keeps showing whatever it was last
        // bound to.
        if (item == null) {
            return;
        }
        holder.questionTxt.setText(DiagnosisRecordUtils.isEmpty(item.questionTitle));
        holder.answerTxt.setText(DiagnosisRecordUtils.isEmpty(item.value));
        // Only the final row drops its divider. For a list of two, position 1 hides it.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加数据
     */
    public void addData(List<QuestionInfo> objects) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Null or empty input resets the list to a new empty one instead of leaving it as is. This
        // replaces the object that getList returned earlier.
        if (objects != null && !objects.isEmpty()) {
            list.addAll(objects);
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * contentLayout is looked up here but gets no listener in this adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        protected TextView questionTxt;
        protected TextView answerTxt;
        protected RelativeLayout contentLayout;
        protected View lineView;

        public MyViewHolder(View view) {
            super(view);
            questionTxt = view.findViewById(R.id.question_txt);
            answerTxt = view.findViewById(R.id.answer_txt);
            contentLayout = view.findViewById(R.id.content_layout);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
