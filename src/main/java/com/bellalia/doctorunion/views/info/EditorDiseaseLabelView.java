/*
 * Disease tag editor that keeps two lists: tags already shown, in one TagCloudLayout, and pending
 * tags, in a second one that is visible only while editing. setData must run first: it builds both
 * adapters, seeds the pending list with a single add tag and attaches the click listeners. Tapping
 * the add tag opens SelectDiseaseCatActivity with the pending tags, and addList takes the
 * selection back. Leaving edit mode only calls OnDoneListener.onDone. setShowData does the merge
 * into the shown list, removes duplicates and resets the pending list whenever it is called.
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

public class EditorDiseaseLabelView extends LinearLayout implements View.OnClickListener {
    protected TextView diseaseTipTxt;
    protected TextView cancelTxt;
    protected TextView editorTxt;
    protected TagCloudLayout diseaseTags;
    protected TextView addTipTxt;
    protected TagCloudLayout addDiseaseTags;
    protected LinearLayout addDiseaseLayout;
    protected EditorDiseaseLabelView diseaseLabelLayout;

    /**
     * Edit-mode flag; onClick flips it before editor() reads it.
     */
    private boolean isEditor;
    private DiseaseLabelAdapter showAdapter;
    private DiseaseLabelAdapter addAdapter;
    /**
     * Notified when finish is tapped; may be null, in which case nothing happens.
     */
    private OnDoneListener onDoneListener;

    public EditorDiseaseLabelView(Context context) {
        super(context);
    }

    public EditorDiseaseLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorDiseaseLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Cancel is visible only while editing, so it leaves edit mode without calling onDone;
        // pending tags stay in the add list and are not merged.
        if (i == R.id.cancel_txt) {
            isEditor = !isEditor;
            editor();
        } else if (i == R.id.editor_txt) {
            isEditor = !isEditor;
            // Entering edit mode redraws. Leaving it only calls onDone and does not call editor(),
            // so cancel, the finish label and the add section stay as they are until something
            // calls editor().
            if (isEditor) {
                editor();
            } else {
                if (onDoneListener != null) {
                    onDoneListener.onDone();
                }
            }
        }
    }

    private void initView() {
        diseaseTipTxt = (TextView) findViewById(R.id.disease_tip_txt);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        editorTxt = (TextView) findViewById(R.id.editor_txt);
        editorTxt.setOnClickListener(this);
        diseaseTags = (TagCloudLayout) findViewById(R.id.disease_tags);
        addTipTxt = (TextView) findViewById(R.id.add_tip_txt);
        addDiseaseTags = (TagCloudLayout) findViewById(R.id.add_disease_tags);
        addDiseaseLayout = (LinearLayout) findViewById(R.id.add_disease_layout);
        diseaseLabelLayout = (EditorDiseaseLabelView) findViewById(R.id.disease_label_layout);
    }

    /**
     * Public so a caller can redraw after onDone; it reads isEditor but never changes it.
     */
    public void editor() {
        cancelTxt.setVisibility(isEditor ? VISIBLE : GONE);
        editorTxt.setText(isEditor ? getContext().getString(R.string.union_finish_str) : getContext().getString(R.string.union_editor));
        addDiseaseLayout.setVisibility(isEditor ? VISIBLE : GONE);
    }

    /**
     * The shown list gets no add tag. The pending adapter is seeded with only the add tag and is
     * set to edit mode here, the only place its mode is set.
     */
    public void setData(List<UnionDiseaseInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // 展示数据
        showAdapter = new DiseaseLabelAdapter(getContext(), false);
        diseaseTags.setAdapter(showAdapter);
        showAdapter.resetData(list);

        List<UnionDiseaseInfo> addList = new ArrayList<>();
        // 设置添加按钮
        addList.add(setAddData());
        addAdapter = new DiseaseLabelAdapter(getContext(), true);
        addDiseaseTags.setAdapter(addAdapter);
        addAdapter.setEditor(true);
        addAdapter.resetData(addList);
        setListener();
    }

    /**
     * 设置添加监听
     */
    private void setListener() {
        diseaseTags.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (showAdapter != null && showAdapter.getDataSet() != null) {
                    // An empty shown list ignores taps; otherwise the tapped tag's record opens if
                    // its id is non-empty.
                    if (showAdapter.getDataSet().size() <= 0) {
                        return;
                    }
                    UnionDiseaseInfo disease = showAdapter.getDataSet().get(position);
                    if (disease != null && !TextUtils.isEmpty(disease.getId())) {
                        // 打开资料认证页面
                        UnionPaths.ActivityDoctorAuthRecord.create().setRecordId(disease.getId()).start(getContext());
                    }
                }
            }
        });

        addDiseaseTags.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (addAdapter != null && addAdapter.getDataSet() != null) {
                    // Only the last position, the add tag, reacts; taps on other pending tags do
                    // nothing.
                    if (position == addAdapter.getDataSet().size() - 1) {
                        ArrayList<DiseaseTagTreeResponse.DiseaseTag> list = new ArrayList<>();
                        List<UnionDiseaseInfo> dataSet = addAdapter.getDataSet();
                        if (dataSet != null && dataSet.size() > 0) {
                            // Copies every pending tag except the trailing add tag, so the
                            // selector opens with those tags preselected.
                            for (int i = 0, count = dataSet.size() - 1; i < count; i++) {
                                DiseaseTagTreeResponse.DiseaseTag diseaseTag = new DiseaseTagTreeResponse.DiseaseTag();
                                diseaseTag.id = dataSet.get(i).getDiseaseId();
                                diseaseTag.name = dataSet.get(i).getDiseaseName();
                                list.add(diseaseTag);
                            }
                        }
                        SelectDiseaseCatActivity.start(getContext(), list, 5, false);
                    }
                }
            }
        });

        // Deleting removes the entry from the pending adapter's list and redraws it.
        addAdapter.setOnDeleteListener(new DiseaseLabelAdapter.OnDeleteListener() {
            @Override
            public void onDelete(UnionDiseaseInfo info) {
                if (info == null) {
                    return;
                }
                addAdapter.getDataSet().remove(info);
                addAdapter.notifyDataSetChanged();
            }
        });
    }


    private UnionDiseaseInfo setAddData() {
        UnionDiseaseInfo addData = new UnionDiseaseInfo();
        addData.setId("0");
        addData.setDiseaseName(getContext().getString(R.string.union_add_str));
        return addData;
    }

    /**
     * 设置添加的数据列表
     */
    public void addList(ArrayList<DiseaseTagTreeResponse.DiseaseTag> dataSet) {
        // The selection replaces the pending list completely, and the add tag is re-appended so it
        // stays last.
        List<UnionDiseaseInfo> list = new ArrayList<>();
        if (dataSet != null && dataSet.size() > 0) {
            for (int i = 0, count = dataSet.size(); i < count; i++) {
                UnionDiseaseInfo info = new UnionDiseaseInfo();
                info.setDiseaseId(dataSet.get(i).id);
                info.setDiseaseName(dataSet.get(i).name);
                list.add(info);
            }
        }
        list.add(setAddData()); // 添加后编辑的 添加按钮
        addAdapter.resetData(list);
    }

    /**
     * Returns the pending list, add tag included, not the shown list; null before setData.
     */
    @Nullable
    public List<UnionDiseaseInfo> getDiseases() {
        if (addAdapter == null) {
            return null;
        }
        return addAdapter.getDataSet();
    }

    /**
     * 点击完成后，展示的展示结面
     */
    public void setShowData() {
        // Does nothing before setData has created both adapters.
        if (addAdapter == null || showAdapter == null) {
            return;
        }
        List<UnionDiseaseInfo> dataSet = showAdapter.getDataSet();
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }
        // Appends the pending list to the shown adapter's own list object; the element removed
        // next is the add tag that setData or addList put last.
        dataSet.addAll(getDiseases());

        // 去除添加按钮
        dataSet.remove(dataSet.size() - 1);

        // 去掉重复数据
        for (int i = 0; i < dataSet.size() - 1; i++) {
            // Walks j downward so removing index j never shifts an index still to be checked, and
            // the first occurrence of each disease id survives. Example: shown [A id1, B id2] plus
            // pending [C id2, D id3, add] becomes [A, B, C, D] once the add tag is dropped, then
            // [A, B, D] after C matches B.
            for (int j = dataSet.size() - 1; j > i; j--) {
                if (dataSet.get(j).getDiseaseId().equals(dataSet.get(i).getDiseaseId())) {
                    dataSet.remove(j);
                }
            }
        }
        showAdapter.resetData(dataSet);

        // Resets the pending list to just the add tag for the next edit.
        List<UnionDiseaseInfo> addList = new ArrayList<>();
        addList.add(setAddData());
        addAdapter.resetData(addList);
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    public interface OnDoneListener {
        void onDone();
    }

}
