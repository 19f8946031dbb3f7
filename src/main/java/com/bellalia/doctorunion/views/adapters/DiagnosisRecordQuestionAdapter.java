/*
 * Displays a list of consultation questions in a RecyclerView, picking one of four row layouts for
 * each item from its input type and filling title, value and hint from the item. Free-text rows
 * write typed text back into the backing list while they have focus. Read-only formula rows are
 * recomputed with JEP once all the variables they need have values in a shared variable map, and
 * are cleared when one of those values is erased. Choice rows pass clicks to an item listener and
 * the host fragment, while inline single-choice rows nest a second instance of this adapter for
 * the sub-questions of the selected option. Callers load items with addData, which sends no change
 * notification itself.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.ConsultationInputInfo;
import com.bellalia.doctorunion.model.bean.OptionsInfo;
import com.bellalia.doctorunion.views.fragments.DiagnosisRecordSecondFragment;
import com.singularsys.jep.JepException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nfunk.jep.JEP;

/**
 * All row holders share the backing list and the three maps below, and each one reads list.size()
 * to hide the divider under the last row.
 */
public class DiagnosisRecordQuestionAdapter extends RecyclerView.Adapter {

    /**
     * Fill-in row with a prefix and/or suffix label around the input, chosen when valuePrefix or
     * valueSuffix is non-empty.
     */
    private static final int TYPE_ANSWER_FIX = 1;

    // 问题展示样式
    private static final int TYPE_ANSWER = 0;
    // 横向单选项
    private static final int TYPE_INLINE_CHOICE = 3;
    /**
     * Row whose value is picked elsewhere: every MULTIPLE_CHOICE item and each SINGLE_CHOICE item
     * whose renderMode is not "inline".
     */
    private static final int TYPE_NEXT_CHOICE = 2;

    protected Context context;
    private DiagnosisRecordSecondFragment fragment;
    private List<ConsultationInputInfo> list = new ArrayList<>();
    private OnNextLayerListener nextLayerListener;
    private OnItemListener itemListener;
    /**
     * Variable name to the latest non-empty text entered for it; formula evaluation adds every
     * entry as a JEP variable. Entries are added on bind and while typing, and removed when a
     * field is emptied.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Title of each formula row to the EditText currently showing it, so a computed result can be
     * written straight into the visible view; entries for a recycled EditText are dropped when it
     * is rebound.
     */
    private Map<String, EditText> textViews = new HashMap<>();
    /**
     * Title of each formula row to its adapter position, used to find the item whose value
     * receives the result; keyed by title, so two formula rows with the same title share one entry
     * and the later bind wins.
     */
    private Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Without a fragment, choice clicks still reach the item listener, but outAdapter is not set
     * and nested sub-question clicks are not forwarded.
     */
    public DiagnosisRecordQuestionAdapter(Context context) {
        this.context = context;
    }

    public DiagnosisRecordQuestionAdapter(Context context, DiagnosisRecordSecondFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Returns the live backing list, not a copy, so values written by the holders are visible to
     * the caller.
     */
    public List<ConsultationInputInfo> getList() {
        return list;
    }

    /**
     * 追加数据，传入空数据时清空列表
     */
    public void addData(List<ConsultationInputInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // Null or empty input swaps in a fresh empty list instead of clearing the old one, so a
        // list got earlier from getList keeps its items; no notify call is made here.
        if (data == null || data.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(data);
        }
    }

    /**
     * The index must be within the list. After the removal is notified, rows from index onward are
     * marked changed so they rebind, because holders capture their position in listeners at bind
     * time.
     */
    public void removeItem(int index) {
        if(list == null || list.size() == 0) {
            return;
        }
        list.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ANSWER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_q_answer_item, viewGroup, false);
            return new AnswerHolder(view);
        } else if (viewType == TYPE_ANSWER_FIX) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_q_answer_prefix_item, viewGroup, false);
            return new AnswerFixHolder(view);
        } else if (viewType == TYPE_NEXT_CHOICE) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_q_next_choice_item, viewGroup, false);
            return new NextChoiceHolder(view, this);
        } else if(viewType == TYPE_INLINE_CHOICE) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_q_single_choice_item, viewGroup, false);
            return new InlineChoiceHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // A position past the list happens only when the list is empty: getItemCount still reports
        // one row, which is created as an answer row and left unbound here.
        ConsultationInputInfo info = list == null || position >= list.size() ? null : list.get(position);
        if (info == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_ANSWER:
                ((AnswerHolder)holder).bindData(position, info);
                break;
            case TYPE_ANSWER_FIX:
                ((AnswerFixHolder)holder).bindData(position, info);
                break;
            // 下一层选项
            case TYPE_NEXT_CHOICE:
                ((NextChoiceHolder)holder).bindData(position, info);
                break;
            case TYPE_INLINE_CHOICE:
                ((InlineChoiceHolder)holder).bindData(position, info);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so an unbound answer row is shown.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, including the single row reported for an empty list, use the
        // plain answer layout.
        if(list == null || list.size() == 0 || list.size() - 1 < position) {
            return TYPE_ANSWER;
        }
        ConsultationInputInfo info = list.get(position);
        if(info == null){
            return TYPE_ANSWER;
        }
        // For example, a FILL_BLANK item with valueSuffix "kg" gets TYPE_ANSWER_FIX, a
        // SINGLE_CHOICE item with renderMode "inline" gets TYPE_INLINE_CHOICE, and any other
        // inputType falls through to TYPE_ANSWER.
        switch (info.inputType){
            // 填空题
            case "FILL_BLANK":
                // 给填空题添加输入前缀和后缀
                if (!TextUtils.isEmpty(info.valuePrefix) || !TextUtils.isEmpty(info.valueSuffix)) {
                    return TYPE_ANSWER_FIX;
                }
                return TYPE_ANSWER;
            case "MULTIPLE_CHOICE":
                return TYPE_NEXT_CHOICE;
            case "SINGLE_CHOICE":
                if(!TextUtils.isEmpty(info.renderMode) && "inline".equals(info.renderMode)) {
                    return TYPE_INLINE_CHOICE;
                } else {
                    return TYPE_NEXT_CHOICE;
                }
        }
        return TYPE_ANSWER;
    }

    /**
     * Attaches the sub-questions to the option in place without notifying, so they appear only on
     * a later rebind, such as the one an inline selection triggers. Null or empty input leaves the
     * option untouched.
     */
    public void updateNextLayerView(OptionsInfo optionsInfo, List<ConsultationInputInfo> inputItems) {
        if(optionsInfo == null || inputItems == null || inputItems.size() == 0) {
            return;
        }
        // 设置选项中的列表
        optionsInfo.inputItems = inputItems;
    }

    /**
     * 设置填空输入框
     */
    class AnswerHolder extends RecyclerView.ViewHolder {
        protected LinearLayout questionItem;
        protected TextView titleTxt;
        protected EditText contentTxt;
        protected View lineView;

        public AnswerHolder(View itemView) {
            super(itemView);

            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contentTxt = (EditText) itemView.findViewById(R.id.content_txt);
            questionItem = (LinearLayout) itemView.findViewById(R.id.question_item);
            lineView = itemView.findViewById(R.id.line_view);
        }

        /**
         * Fills a free-text row and, for a formula row, registers its view and position so typing
         * in other rows can update it.
         */
        void bindData(final int position, final ConsultationInputInfo info) {
            titleTxt.setText(DiagnosisRecordUtils.isEmpty(info.title));
            titleTxt.setVisibility(DiagnosisRecordUtils.isVisible(info.title));
            contentTxt.setText(DiagnosisRecordUtils.isEmpty(info.value));
            contentTxt.setHint(DiagnosisRecordUtils.isEmpty(info.inputHint));
            // The divider is hidden only under the last item.
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            // Enabled is reset first because a recycled view may have been disabled by an earlier
            // formula row.
            contentTxt.setEnabled(true);
            if(!TextUtils.isEmpty(info.dataType) && "number".equals(info.dataType)) {
                // Number rows accept digits with a decimal point; all other rows take plain text.
                contentTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                contentTxt.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Drops every mapping that still points at this EditText from a row it showed before
            // recycling, so a result for that earlier title is not written into the row shown now.
            textViews.values().removeAll(Collections.singleton(contentTxt));
            // 设置字段
            if(!TextUtils.isEmpty(info.autoFormula)) {
                // 设置不可输入
                contentTxt.setEnabled(false);
                // Formula rows are read-only; their value is set only from the computed result.
                textViews.put(info.title, contentTxt);
                indexMap.put(info.title, position);
            }

            // Seeds the variable map from stored values, so a formula can use values entered
            // before the rows were rebound.
            if(!TextUtils.isEmpty(info.value) && !TextUtils.isEmpty(info.variableName)) {
                map.put(info.variableName, info.value);
            }

            // The watcher is attached only while the field has focus, and it also returns early
            // without focus, so text set by bind or by a formula result never flows back into list
            // or map.
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!contentTxt.hasFocus()) {
                        return;
                    }
                    String content = s.toString();
                    // 保存数据信息
                    list.get(position).value = s.toString();

                    // A non-empty entry with a variable name triggers recomputation; an emptied
                    // entry, or one without a variable name, goes to the clearing branch below.
                    if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(info.variableName)) {
                        map.put(info.variableName, content);
                        if(indexMap == null || indexMap.size() == 0) {
                            return;
                        }
                        List<String> keys = new ArrayList<>(indexMap.keySet());
                        if(keys.size() == 0) {
                            return;
                        }
                        // Walks every registered formula row, whether or not it uses the variable
                        // just typed.
                        for(int i = 0; i < keys.size(); i ++) {
                            int cirIndex = indexMap.get(keys.get(i));
                            // Skips indexes that point past the current list, as after removeItem
                            // has shortened it.
                            if(cirIndex > list.size() - 1) {
                                continue;
                            }
                            // list中对应的信息
                            ConsultationInputInfo inputInfo = list.get(cirIndex);
                            if(inputInfo == null) {
                                continue;
                            }
                            int size = inputInfo.autoRequireVariableNames.size();
                            // A formula is skipped when the map holds fewer entries than it has
                            // required names.
                            if(map.size() < size) {
                                continue;
                            }
                            // For instance, with required names weight and height, typing a weight
                            // computes nothing until height also has a value in map.
                            boolean isHasRequire = true;
                            for(int k = 0; k < size; k ++) {
                                if(!map.containsKey(inputInfo.autoRequireVariableNames.get(k))) {
                                    isHasRequire = false;
                                    break;
                                }
                            }
                            if(!isHasRequire) {
                                continue;
                            }
                            // 包含所有的key,则进行数据计算
                            String formula = inputInfo.autoFormula;
                            String decimalFormat = inputInfo.autoDecimalFormat;
                            // A fresh parser is used for each evaluation, and every map entry, not
                            // only the required ones, is added as a variable after
                            // CommonUtils.parseDouble.
                            JEP jep = new JEP();
                            Double result = null;
                            try {
                                List<String> mapKey = new ArrayList<>(map.keySet());
                                for(int j = 0; j < mapKey.size(); j ++) {
                                    String key = mapKey.get(j);
                                    String value = map.get(key);
                                    jep.addVariable(key, CommonUtils.parseDouble(value));
                                }
                                jep.parseExpression(formula);
                                // The result is formatted with the row's autoDecimalFormat and
                                // written both to the registered EditText, if one exists for that
                                // title, and to the list item, so it survives rebinding.
                                result = (Double) jep.getValue();
                                if(textViews.get(keys.get(i)) != null) {
                                    textViews.get(keys.get(i)).setText(CommonUtils.doubleParseToString(result, decimalFormat));
                                }
                                list.get(cirIndex).value = CommonUtils.doubleParseToString(result, decimalFormat);
                            } catch (JepException e) {
                                // On a JepException the trace is printed, this formula row keeps
                                // its previous value, and the loop moves on to the next row.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Emptying a field matters only if its variable had a value; when nothing
                        // is removed, no formula changes.
                        if(map.remove(info.variableName) == null) {
                            return;
                        }
                        if(indexMap == null || indexMap.size() == 0) {
                            return;
                        }
                        List<String> keys = new ArrayList<>(indexMap.keySet());
                        if(keys.size() == 0) {
                            return;
                        }
                        for(int i = 0; i < keys.size(); i ++) {
                            int cirIndex = indexMap.get(keys.get(i));
                            if(cirIndex > list.size() - 1) {
                                continue;
                            }
                            // list中对应的信息
                            ConsultationInputInfo inputInfo = list.get(cirIndex);
                            if(inputInfo == null) {
                                continue;
                            }
                            int size = inputInfo.autoRequireVariableNames.size();
                            // A formula field is emptied, in the view and in the list, when any of
                            // its required names is present in map or is the cleared one.
                            for(int k = 0; k < size; k ++) {
                                if(map.containsKey(inputInfo.autoRequireVariableNames.get(k)) || inputInfo.autoRequireVariableNames.get(k).equals(info.variableName)) {
                                    // 将内容置为空
                                    if(textViews.get(keys.get(i)) != null) {
                                        textViews.get(keys.get(i)).setText("");
                                    }
                                    list.get(cirIndex).value = null;
                                }
                            }
                        }
                    }
                }
            };

            // Attaching on focus gain and detaching on focus loss keeps the watcher from reacting
            // to text set while the row is not being edited; this listener replaces any set on an
            // earlier bind of this recycled view.
            contentTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        contentTxt.addTextChangedListener(textWatcher);
                    } else {
                        contentTxt.removeTextChangedListener(textWatcher);
                    }
                }
            });
        }
    }

    /**
     * 带有前缀和后缀的填空框
     */
    class AnswerFixHolder extends RecyclerView.ViewHolder {
        protected LinearLayout questionItem;
        protected TextView titleTxt;
        protected TextView prefixTxt;
        protected TextView suffixTxt;
        protected EditText contentTxt;
        protected View lineView;

        public AnswerFixHolder(View itemView) {
            super(itemView);

            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            prefixTxt = (TextView) itemView.findViewById(R.id.prefix_txt);
            contentTxt = (EditText) itemView.findViewById(R.id.content_txt);
            suffixTxt = (TextView) itemView.findViewById(R.id.suffix_txt);
            questionItem = (LinearLayout) itemView.findViewById(R.id.question_item);
            lineView = itemView.findViewById(R.id.line_view);
        }

        /**
         * Follows the same display and input-type rules as a plain answer row, plus prefix and
         * suffix labels shown only when they have text; typed text is saved to the item but is
         * never added to the formula variables.
         */
        void bindData(final int position, final ConsultationInputInfo info) {
            titleTxt.setText(DiagnosisRecordUtils.isEmpty(info.title));
            titleTxt.setVisibility(DiagnosisRecordUtils.isVisible(info.title));
            contentTxt.setText(DiagnosisRecordUtils.isEmpty(info.value));
            contentTxt.setHint(DiagnosisRecordUtils.isEmpty(info.inputHint));
            prefixTxt.setText(DiagnosisRecordUtils.isEmpty(info.valuePrefix));
            prefixTxt.setVisibility(DiagnosisRecordUtils.isVisible(info.valuePrefix));
            suffixTxt.setText(DiagnosisRecordUtils.isEmpty(info.valueSuffix));
            suffixTxt.setVisibility(DiagnosisRecordUtils.isVisible(info.valueSuffix));
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

            if(!TextUtils.isEmpty(info.dataType) && "number".equals(info.dataType)) {
                contentTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                contentTxt.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!contentTxt.hasFocus()) {
                        return;
                    }
                    // Writes back to the item at the position captured at bind time.
                    list.get(position).value = s.toString();
                }
            };

            contentTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        contentTxt.addTextChangedListener(textWatcher);
                    } else {
                        contentTxt.removeTextChangedListener(textWatcher);
                    }
                }
            });
        }
    }

    /**
     * 下一层级的选项
     */
    class NextChoiceHolder extends RecyclerView.ViewHolder {
        protected LinearLayout questionItem;
        protected TextView titleTxt;
        protected TextView contentTxt;
        protected View lineView;

        private DiagnosisRecordQuestionAdapter questionAdapter;

        public NextChoiceHolder(View itemView, DiagnosisRecordQuestionAdapter adapter) {
            super(itemView);

            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            questionItem = (LinearLayout) itemView.findViewById(R.id.question_item);
            lineView = itemView.findViewById(R.id.line_view);
            questionAdapter = adapter;
        }

        /**
         * Shows the current selection as text; the value is chosen elsewhere, so the row only
         * reacts to clicks.
         */
        void bindData(final int position, final ConsultationInputInfo info) {
            titleTxt.setText(DiagnosisRecordUtils.isEmpty(info.title));
            titleTxt.setVisibility(DiagnosisRecordUtils.isVisible(info.title));
            contentTxt.setText(DiagnosisRecordUtils.isEmpty(info.value));
            contentTxt.setHint(DiagnosisRecordUtils.isEmpty(info.inputHint));
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            contentTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing without an item listener.
                    if (itemListener != null) {
                        if (fragment != null) {
                            // Tells the fragment which adapter holds the row before notifying,
                            // since this class is also used nested inside inline choice rows.
                            fragment.outAdapter = questionAdapter;
                        }
                        itemListener.onClick(position, info);
                    }
                }
            });
        }
    }

    /**
     * 横向单选(一行显示)
     */
    class InlineChoiceHolder extends RecyclerView.ViewHolder {
        protected LinearLayout questionItem;
        protected TextView titleTxt;
        protected RecyclerView itemRv;
        protected LinearLayout itemContainer;
        protected RecyclerView secondLayout;
        protected View lineView;
        protected View secondLineView;

        /**
         * Copy of the bound position, read by the divider checks for the nested section.
         */
        private int lastPosition;
        public InlineChoiceHolder(View itemView) {
            super(itemView);

            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            itemRv = (RecyclerView) itemView.findViewById(R.id.item_rv);
            itemRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            itemRv.setItemAnimator(new DefaultItemAnimator());
            questionItem = (LinearLayout) itemView.findViewById(R.id.question_item);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            secondLayout = (RecyclerView) itemView.findViewById(R.id.second_layout);
            secondLayout.setLayoutManager(new LinearLayoutManager(context));
            secondLayout.setItemAnimator(new DefaultItemAnimator());
            lineView = itemView.findViewById(R.id.line_view);
            secondLineView = itemView.findViewById(R.id.second_line_view);
        }

        /**
         * Shows the options in a horizontal list and, when the selected option has sub-questions,
         * lists them vertically underneath through a nested adapter.
         */
        void bindData(final int position, final ConsultationInputInfo info) {
            titleTxt.setText(DiagnosisRecordUtils.isEmpty(info.title));
            // The nested section starts hidden on every bind, so a recycled row does not keep a
            // previous item's sub-questions.
            itemContainer.setVisibility(View.GONE);
            lastPosition = position;
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            if(info.options == null || info.options.size() == 0) {
                itemRv.setVisibility(View.GONE);
            } else {
                itemRv.setVisibility(View.VISIBLE);
                DiagnosisRecordInLineAdapter adapter = new DiagnosisRecordInLineAdapter(context, info.options);
                itemRv.setAdapter(adapter);
                // A result of -1 means no option is selected, and then only the option list is
                // shown.
                int selectPosition = DiagnosisRecordUtils.selectOptionsIndex(info.options);
                if(selectPosition > -1) {
                    final OptionsInfo optionsInfo = info.options.get(selectPosition);
                    if(optionsInfo.inputItems != null && optionsInfo.inputItems.size() != 0) {
                        itemContainer.setVisibility(View.VISIBLE);
                        // With sub-questions shown, the top divider separates them from the
                        // options and the lower divider follows the last-row rule.
                        lineView.setVisibility(View.VISIBLE);
                        secondLineView.setVisibility(lastPosition == list.size() - 1 ? View.GONE : View.VISIBLE);

                        // A separate adapter instance keeps its own variable and formula maps, so
                        // values in sub-questions are not seen by formulas in this list, or the
                        // reverse.
                        DiagnosisRecordQuestionAdapter questionAdapter = new DiagnosisRecordQuestionAdapter(context, fragment);
                        questionAdapter.setItemListener(new DiagnosisRecordQuestionAdapter.OnItemListener() {
                            @Override
                            public void onClick(int position, ConsultationInputInfo info1) {
                                if (null == info1) {
                                    return;
                                }
                                // Nested choice clicks open the next-choice screen through the
                                // fragment and record which option the sub-question belongs to.
                                if (fragment != null) {
                                    fragment.jumpNextChoiceActivity(position, info1);
                                    fragment.setOptionsInfo(optionsInfo);
                                }
                            }
                        });
                        secondLayout.setAdapter(questionAdapter);
                        // addData copies the item references into the nested list, so edits in
                        // sub-question rows change the same ConsultationInputInfo objects held in
                        // optionsInfo.inputItems.
                        questionAdapter.addData(optionsInfo.inputItems);
                    } else {
                        itemContainer.setVisibility(View.GONE);
                        lineView.setVisibility(lastPosition == list.size() - 1 ? View.GONE : View.VISIBLE);
                    }
                }
                adapter.setItemSelectListener(new DiagnosisRecordInLineAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(OptionsInfo optionsInfo, int nextPosition) {
                        if(optionsInfo == null) {
                            return;
                        }
                        // Tapping the option that is already selected does nothing, so an option
                        // cannot be deselected here.
                        if(optionsInfo.selected) {
                            return;
                        }
                        // 将之前的选项置为false,将现在的置为true
                        DiagnosisRecordUtils.resetOptions(info.options, optionsInfo);
                        // Rebinds the whole outer list, so this row rebuilds its options and shows
                        // the sub-questions of the new choice.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Callback that receives the option whose next layer is wanted.
     */
    public interface OnNextLayerListener {
        void onClick(OptionsInfo optionsInfo);
    }

    /**
     * 跳转到下一层级的listener
     */
    public void setOnNextLayerListener(OnNextLayerListener listener) {
        this.nextLayerListener = listener;
    }


    /**
     * 条目点击事件
     */
    public interface OnItemListener {
        /**
         * Receives the adapter position and the item of the clicked choice row.
         */
        void onClick(int position, ConsultationInputInfo info);
    }

    /**
     * 条目点击回调
     */
    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }
}
