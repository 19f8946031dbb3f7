/*
 * Renders a list of OptionsInfo choices as checkbox rows and writes the user's answers back into
 * those same objects. A tap toggles the row's option, either as a single choice handed to
 * DiagnosisRecordUtils.resetOptions or as an independent multi-select flip, and then every row is
 * rebound. Options whose renderMode is "inline" show an EditText whose text is copied into the
 * first ConsultationInputInfo while the field has focus. Other selected options with inputs show
 * those inputs in a nested DiagnosisRecordQuestionAdapter list. Holders are recycled, so each bind
 * resets visibility and swaps the previous TextWatcher for a new one.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.ConsultationInputInfo;
import com.bellalia.doctorunion.model.bean.OptionsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc : “下一步” 选择项的适配器
 */

public class DiagnosisRecordChoiceMoreAdapter extends RecyclerView.Adapter<DiagnosisRecordChoiceMoreAdapter.MyViewHolder> {

    private Context context;
    private OnItemSelectListener itemListener;
    /**
     * Rows are bound from this adapter-owned list, and getList returns the same instance, so
     * selection and input values written by taps and edits can be read back through it.
     */
    private List<OptionsInfo> list = new ArrayList<>();

    /**
     * 是否是单选，true单选，false多选，默认多选
     */
    private boolean isSingleChoice;

    /**
     * Copies the entries of the given list into the field list instead of keeping the caller's
     * list; a null or empty argument leaves no rows.
     */
    public DiagnosisRecordChoiceMoreAdapter(Context context, List<OptionsInfo> list, boolean isSingleChoice) {
        this.context = context;
        this.isSingleChoice = isSingleChoice;
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    public List<OptionsInfo> getList() {
        return this.list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DiagnosisRecordChoiceMoreAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.union_d_r_next_choice_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OptionsInfo item = list.get(position);
        // The holder may come from another position, so its earlier watcher is detached first;
        // otherwise typing here would still write into the previous item's input. This runs before
        // the null check, so a null row also ends up without a watcher.
        if (holder.watcher != null) {
            holder.inputEdit.removeTextChangedListener(holder.watcher);
        }
        if (item == null) {
            return;
        }
        holder.nameTxt.setText(DiagnosisRecordUtils.isEmpty(item.title));
        holder.itemCh.setChecked(item.selected);

        // A recycled holder may still show the inline field or nested list of its last item, so
        // every optional view starts hidden and the branches below turn back on only what this
        // item needs.
        holder.recyclerView.setVisibility(View.GONE);
        holder.editLine.setVisibility(View.GONE);
        holder.inputEdit.setVisibility(View.GONE);
        // The divider is dropped on the last row: with 3 options, position 2 equals size - 1 and
        // gets GONE.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.secondLineView.setVisibility(View.GONE);

        final boolean isInline = "inline".equals(item.renderMode);
        if (isInline) {
            holder.editLine.setVisibility(isInline ? View.VISIBLE : View.GONE);
            holder.inputEdit.setVisibility(isInline ? View.VISIBLE : View.GONE);
            // Only the first input item feeds the inline field; with none, text and hint are
            // cleared so recycled content is not shown.
            ConsultationInputInfo inputInfo = item.inputItems != null && item.inputItems.size() > 0
                    ? item.inputItems.get(0) : null;
            if (inputInfo != null) {
                holder.inputEdit.setText(DiagnosisRecordUtils.isEmpty(inputInfo.value));
                holder.inputEdit.setHint(DiagnosisRecordUtils.isEmpty(inputInfo.inputHint));
            } else {
                holder.inputEdit.setText("");
                holder.inputEdit.setHint("");
            }
        } else {
            // A non-inline option shows its inputs only while it is selected and has at least one
            // input, and a new DiagnosisRecordQuestionAdapter is built on every bind. The nested
            // list then uses the second divider in place of the normal one, again hidden on the
            // last row.
            if (item.selected && item.inputItems != null && item.inputItems.size() > 0) {
                DiagnosisRecordQuestionAdapter adapter = new DiagnosisRecordQuestionAdapter(context);
                holder.recyclerView.setAdapter(adapter);
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.GONE);
                holder.secondLineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
                adapter.addData(item.inputItems);
                adapter.notifyDataSetChanged();
            }
        }

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps the setText calls made during binding from writing into
                // the model; only edits in the focused field reach inputItems.get(0).value.
                if (holder.inputEdit.hasFocus()) {// 判断当前是否有焦点
                    if (item.inputItems != null && item.inputItems.size() > 0) {
                        item.inputItems.get(0).value = s.toString();
                    }
                }
            }
        };
        holder.watcher = watcher;
        // A holder rebound while already focused, for example after notifyDataSetChanged from a
        // tap, gets no new focus event, so the watcher is attached here directly.
        if (holder.inputEdit.hasFocus()) {
            holder.inputEdit.addTextChangedListener(watcher);
        }

        holder.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.inputEdit.addTextChangedListener(watcher);
                } else {
                    holder.inputEdit.removeTextChangedListener(watcher);
                }
            }
        });

        holder.inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting focus fires the focus listener above, which attaches the watcher.
                holder.inputEdit.setFocusable(true);
                holder.inputEdit.setFocusableInTouchMode(true);
                holder.inputEdit.requestFocus();
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    // In single choice, tapping an already selected option does nothing; otherwise
                    // the option is selected and resetOptions is given the list and this item.
                    if (isSingleChoice) {
                        if (!item.selected) {
                            item.selected = true;
                            DiagnosisRecordUtils.resetOptions(list, item);
                        }
                    } else {
                        if (item.selected) {
                            item.selected = false;
                        } else {
                            item.selected = true;
                        }
                    }
                    // Every row is rebound because a single-choice tap can affect other rows, and
                    // a non-inline option must show or hide its nested list.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Appends without notifying, so the caller must refresh the view. A null or empty argument
     * instead replaces the list with a new empty one, so a list obtained earlier from getList no
     * longer matches the adapter.
     */
    public void addData(List<OptionsInfo> options) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (options == null || options.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(options);
        }
    }


    /**
     * Non-static so the constructor can use the adapter's context; watcher keeps the last bind's
     * TextWatcher so the next bind can remove it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected TextView nameTxt;
        protected EditText inputEdit;
        protected View editLine;
        protected RelativeLayout contentLayout;
        protected RecyclerView recyclerView;
        protected View lineView;
        protected View secondLineView;
        protected TextWatcher watcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            inputEdit = (EditText) itemView.findViewById(R.id.input_edit);
            editLine = itemView.findViewById(R.id.edit_line);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            lineView = itemView.findViewById(R.id.line_view);
            secondLineView = itemView.findViewById(R.id.second_line_view);
        }
    }

    public void setItemSelectListener(OnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(OptionsInfo info, int position);
    }

}
