/*
 * Shows evaluation records in a RecyclerView, one row per XGEvaluationInfo with its name and a
 * message line, and passes row taps to an optional OnItemSelectListener. The adapter keeps its own
 * list. The constructor fills it, addData appends to it, and getList returns that live list.
 * addData changes the data without notifying the RecyclerView, so callers must call a notify
 * method themselves afterwards.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaluationItemAdapter extends RecyclerView.Adapter<EvaluationItemAdapter.MyViewHolder> {

    private Context context;
    private OnItemSelectListener itemSelectListener;
    private List<XGEvaluationInfo> list = new ArrayList<>();

    public EvaluationItemAdapter(Context context, List<XGEvaluationInfo> list) {
        this.context = context;
        // The field was just set to an empty list, so this clear only guards. Items are copied in
        // from the argument, so later changes to the caller's list do not show here.
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    public List<XGEvaluationInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_evaluation_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final XGEvaluationInfo item = list.get(position);
        if (item == null) {
            return;
        }
        holder.titleTxt.setText(DiagnosisRecordUtils.isEmpty(item.evaluationName));
        holder.timeTxt.setText(DiagnosisRecordUtils.isEmpty(item.showMsg));
        // Only the last row hides its divider. With three items, position 2 hides it and positions
        // 0 and 1 show it.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still gets taps. The position reported is the one captured when the
        // row was bound.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }

    /**
     * 添加数据
     */
    public void addData(List<XGEvaluationInfo> objects) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Null or empty input does not leave the list alone. It replaces the list with a new empty
        // one, so a list obtained earlier from getList no longer reflects the adapter's data.
        if (objects != null && !objects.isEmpty()) {
            list.addAll(objects);
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * 选择监听器
     */
    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Holds views from union_evaluation_item. checkTxt and titleLayout are looked up but never set
     * during binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        protected TextView titleTxt;
        protected TextView checkTxt;
        protected LinearLayout titleLayout;
        protected TextView timeTxt;
        protected RelativeLayout contentLayout;
        protected View lineView;

        public MyViewHolder(View view) {
            super(view);
            titleTxt = view.findViewById(R.id.title_txt);
            checkTxt = view.findViewById(R.id.check_txt);
            titleLayout = view.findViewById(R.id.title_layout);
            timeTxt = view.findViewById(R.id.time_txt);
            contentLayout = view.findViewById(R.id.content_layout);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    /**
     * 选择回调
     */
    public interface OnItemSelectListener {
        void onItemSelected(XGEvaluationInfo item, int position);
    }
}
