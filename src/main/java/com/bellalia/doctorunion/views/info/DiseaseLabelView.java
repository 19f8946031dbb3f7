/*
 * Shows disease tags in a TagCloudLayout and lets the user open a tag's record, add tags through
 * the disease selector, or delete tags in edit mode. One of showAdd, showSingleLabel or
 * showDeleteLabel must run after inflation before anything else, because setData creates the
 * adapter that the edit toggle, addList and both listeners use. In add mode a synthetic add tag is
 * appended at the end of the list. Tapping it passes the other tags to SelectDiseaseCatActivity,
 * and the chosen tags come back through addList, which rebuilds the list and re-appends the add
 * tag.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.diseasetag.activity.SelectDiseaseCatActivity;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.views.adapters.DiseaseLabelAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class DiseaseLabelView extends LinearLayout implements View.OnClickListener {
    protected TextView cancelTxt;
    protected TextView editorTxt;
    protected TagCloudLayout diseaseTags;
    protected DiseaseLabelView diseaseLabelLayout;

    /**
     * Edit-mode flag flipped only by editor(); setData passes its own isEditor parameter to the
     * adapter without touching this field, so the two can differ.
     */
    private boolean isEditor;
    private DiseaseLabelAdapter adapter;
    /**
     * True when the list carries the trailing add tag; it decides whether addList re-appends that
     * tag and what a tap on the last position does.
     */
    private boolean isAdd;
    /**
     * Only gates opening records for ordinary tags; the add tag stays tappable when this is false.
     */
    private boolean isItemClickable = true;

    public DiseaseLabelView(Context context) {
        super(context);
    }

    public DiseaseLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiseaseLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onClick(View view) {
        // Cancel and the edit/finish text both toggle edit mode in the same way.
        if (view.getId() == R.id.cancel_txt) {
            editor();
        } else if (view.getId() == R.id.editor_txt) {
            editor();
        }
    }

    /**
     * Flips edit mode, shows cancel only while editing, swaps the label between finish and edit,
     * and passes the mode to the adapter. It needs setData to have run first, because adapter is
     * null until then.
     */
    private void editor() {
        isEditor = !isEditor;
        cancelTxt.setVisibility(isEditor ? VISIBLE : GONE);
        editorTxt.setText(isEditor ? getContext().getString(R.string.union_finish_str) : getContext().getString(R.string.union_editor));
        adapter.setEditor(isEditor);
    }

    private void initView() {
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        editorTxt = (TextView) findViewById(R.id.editor_txt);
        editorTxt.setOnClickListener(this);
        diseaseTags = (TagCloudLayout) findViewById(R.id.disease_tags);
        diseaseLabelLayout = (DiseaseLabelView) findViewById(R.id.disease_label_layout);
    }

    /**
     * 编辑添加数据
     */
    public void showAdd(List<UnionDiseaseInfo> list) {
        // Edit button visible, adapter not yet in edit mode, add tag appended.
        setData(true, false, true, list);
    }

    /**
     * 单个数据展示
     */
    public void showSingleLabel(List<UnionDiseaseInfo> list) {
        // Read-only: there is no edit button and no add tag, so tapping a tag opens its record.
        setData(false, false, false, list);
    }

    public void showDeleteLabel(List<UnionDiseaseInfo> list) {
        // The adapter starts in edit mode with the add tag, but the edit button is hidden, so the
        // mode cannot be toggled from here.
        setData(false, true, true, list);
    }

    /**
     * Builds a new adapter on every call, so setListener attaches the delete listener to that new
     * adapter. A non-null list from the caller is appended to in place.
     */
    private void setData(boolean showLabelEdit, boolean isEditor, boolean isAdd, List<UnionDiseaseInfo> list) {
        this.isAdd = isAdd;
        editorTxt.setVisibility(showLabelEdit ? VISIBLE : GONE);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isAdd) {
            // Example: two diseases in with isAdd true give three adapter items, and the add tag
            // is at index 2.
            list.add(getDiseaseType());
        }
        adapter = new DiseaseLabelAdapter(getContext(), isAdd);
        diseaseTags.setAdapter(adapter);
        adapter.setEditor(isEditor);
        adapter.resetData(list);
        setListener();
    }

    /**
     * Placeholder entry that only carries an id and the add label; its disease id is left unset.
     */
    private UnionDiseaseInfo getDiseaseType() {
        UnionDiseaseInfo unionDiseaseInfo = new UnionDiseaseInfo();
        unionDiseaseInfo.setId("0");
        unionDiseaseInfo.setDiseaseName(getContext().getString(R.string.union_add_str));
        return unionDiseaseInfo;
    }

    private void setListener() {
        diseaseTags.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (adapter != null && adapter.getDataSet() != null) {
                    // The add tag is taken to be last, so only that index opens the selector, and
                    // only when isAdd is set; with three items, position 2 does.
                    if (position == adapter.getDataSet().size() - 1 && isAdd) {
                        ArrayList<DiseaseTagTreeResponse.DiseaseTag> list = new ArrayList<>();
                        List<UnionDiseaseInfo> dataSet = adapter.getDataSet();
                        if (dataSet != null && dataSet.size() > 0) {
                            // count leaves out the trailing add tag, so with three items only
                            // indices 0 and 1 are passed as preselected tags.
                            for (int i = 0, count = dataSet.size() - 1; i < count; i++) {
                                DiseaseTagTreeResponse.DiseaseTag diseaseTag = new DiseaseTagTreeResponse.DiseaseTag();
                                diseaseTag.id = dataSet.get(i).getDiseaseId();
                                diseaseTag.name = dataSet.get(i).getDiseaseName();
                                list.add(diseaseTag);
                            }
                        }
                        SelectDiseaseCatActivity.start(getContext(), list, 5, false);
                    } else {
                        if (!isItemClickable) {
                            return;
                        }
                        // In add mode ordinary tags do nothing; a record opens only outside add
                        // mode and only for a non-empty id.
                        if (adapter.getDataSet().size() > 0 && !isAdd) {
                            UnionDiseaseInfo disease = adapter.getDataSet().get(position);
                            if (disease != null && !TextUtils.isEmpty(disease.getId())) {
                                UnionPaths.ActivityDoctorAuthRecord.create().setRecordId(disease.getId()).start(getContext());
                            }
                        }
                    }
                }
            }
        });
        adapter.setOnDeleteListener(new DiseaseLabelAdapter.OnDeleteListener() {
            @Override
            public void onDelete(UnionDiseaseInfo info) {
                if (info == null) {
                    return;
                }
                // Removes the entry from the adapter's own list and redraws; removing an earlier
                // item keeps the add tag last.
                adapter.getDataSet().remove(info);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置添加的数据列表
     */
    public void addList(ArrayList<DiseaseTagTreeResponse.DiseaseTag> dataSet) {
        // Replaces rather than merges: the adapter receives only the returned selection, plus the
        // add tag when isAdd is set.
        List<UnionDiseaseInfo> list = new ArrayList<>();
        if (dataSet != null && dataSet.size() > 0) {
            for (int i = 0, count = dataSet.size(); i < count; i++) {
                UnionDiseaseInfo info = new UnionDiseaseInfo();
                info.setDiseaseId(dataSet.get(i).id);
                info.setDiseaseName(dataSet.get(i).name);
                list.add(info);
            }
        }
        if (isAdd) {
            list.add(getDiseaseType());
        }
        adapter.resetData(list);
    }

    /**
     * Null before setData; otherwise the adapter's list, which in add mode still ends with the add
     * tag.
     */
    @Nullable
    public List<UnionDiseaseInfo> getDiseases() {
        if (adapter == null) {
            return null;
        }
        return adapter.getDataSet();
    }

    /**
     * 设置标签是否可点击
     */
    public void setItemClickable(boolean clickable) {
        isItemClickable = clickable;
    }

}
