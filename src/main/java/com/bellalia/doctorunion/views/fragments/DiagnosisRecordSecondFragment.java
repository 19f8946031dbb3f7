/*
 * Runs step two of a diagnosis record: it shows the chosen consultation way's input items as
 * questions and submits the whole record. Tapping a question stores its position and opens
 * QuestionNextChoiceActivity. The returned item replaces the entry at that position in outAdapter,
 * and any option captured through setOptionsInfo is then applied once. Commit serializes the
 * record with fastjson and hands it to the activity's commitData.
 */
package com.bellalia.doctorunion.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.DiagnosisRecordActivity;
import com.bellalia.doctorunion.activity.QuestionNextChoiceActivity;
import com.bellalia.doctorunion.model.bean.ConsultationInputInfo;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.doctorunion.model.bean.OptionsInfo;
import com.bellalia.doctorunion.views.adapters.DiagnosisRecordQuestionAdapter;

import java.util.List;

/**
 * 问诊资料,第二步,答题知情同意
 *
 */
public class DiagnosisRecordSecondFragment extends BellaliaBaseFragment implements View.OnClickListener {

    /**
     * Cast in onAttach, so the host must be a DiagnosisRecordActivity; commit reads patientId from
     * it.
     */
    private DiagnosisRecordActivity activity;
    private DiagnosisRecordInfo recordInfo;
    private List<ConsultationInputInfo> list;
    protected RecyclerView recyclerView;
    private DiagnosisRecordQuestionAdapter adapter;
    protected TextView commitBtn;
    /**
     * Position of the question last opened; the returned answer is written back at this index.
     */
    private int index;
    private static final int REQUEST_CODE_JUMP_NEXT_QUESTION = 101;
    /**
     * Option from the adapter's next-layer click, used after the next returned answer and then
     * cleared.
     */
    private OptionsInfo myOptionsInfo;
    /**
     * onActivityResult writes answers only through this reference and ignores them while it is
     * null or empty.
     */
    public DiagnosisRecordQuestionAdapter outAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.activity = (DiagnosisRecordActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.union_diagnosis_record_second, container, false);
        initView(view);
        initData();
        updateView();
        return view;
    }

    private void initData() {
        if (getArguments() == null) {
            return;
        }
        // With arguments present, the record and its consultationWay must be non-null, which step
        // one's next() ensures by setting consultationWay.
        recordInfo = (DiagnosisRecordInfo) getArguments().getSerializable("extra_info");

        list = recordInfo.consultationWay.inputItems;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置Item添加和移除的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        commitBtn = (TextView) view.findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the question request are used. For example, opening the question at
        // position 2 and returning an item replaces list entry 2 and refreshes the list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_JUMP_NEXT_QUESTION) {
            if (data == null) {
                return;
            }
            ConsultationInputInfo item = (ConsultationInputInfo) data.getSerializableExtra("extra_info");
            if (item == null) {
                return;
            }

            if (outAdapter == null
                    || outAdapter.getList() == null
                    || outAdapter.getList().size() <= 0) {
                return;
            }

            outAdapter.getList().set(index, item);
            outAdapter.notifyDataSetChanged();
            if (myOptionsInfo != null) {
                outAdapter.updateNextLayerView(myOptionsInfo, outAdapter.getList());
                myOptionsInfo = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.commit_btn) {
            if (recordInfo == null) {
                return;
            }
            if (recordInfo.consultationWay == null) {
                return;
            }
            // The adapter exists only when there were items to show, so an empty question list
            // makes commit do nothing.
            if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
                return;
            }
            // Writes the adapter's current answers back into the way before it is serialized, so
            // the submitted JSON holds the edits.
            recordInfo.consultationWay.inputItems = adapter.getList();

            JSONObject consultationWayJson = (JSONObject) JSON.toJSON(recordInfo.consultationWay);

            JSONObject json = new JSONObject();
            json.put("consultationTime", recordInfo.consultationTime);
            json.put("itemType", recordInfo.itemType);
            json.put("moduleType", recordInfo.moduleType);
            json.put("patientId", activity.patientId);
            json.put("picUrls", JSON.toJSON(recordInfo.picUrls));
            // The user id comes from the stored login data, not from the record.
            json.put("userId", DcUserDB.getUserId());
            json.put("medicalRecordNo", recordInfo.medicalRecordNo);
            json.put("consultationWay", consultationWayJson);
            Log.d("DcNet", "diagnosisRecord : " + json.toString());
            String message = json.toString();
            activity.commitData(json);
        }
    }

    private void updateView() {
        // With no items no adapter is created, which also disables commit.
        if (list == null || list.size() == 0) {
            return;
        }

        //更新列表
        adapter = new DiagnosisRecordQuestionAdapter(getContext(), this);
        //初次列表点击
        adapter.setItemListener(new DiagnosisRecordQuestionAdapter.OnItemListener() {
            @Override
            public void onClick(int position, ConsultationInputInfo info) {
                jumpNextChoiceActivity(position, info);
            }
        });

        //列表添加下级view时点击
        adapter.setOnNextLayerListener(new DiagnosisRecordQuestionAdapter.OnNextLayerListener() {
            @Override
            public void onClick(OptionsInfo optionsInfo) {
                setOptionsInfo(optionsInfo);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.addData(list);
    }

    public void jumpNextChoiceActivity(int position, ConsultationInputInfo item) {
        if (item == null) {
            return;
        }
        // Stored before launching so onActivityResult knows which entry to replace.
        this.index = position;

        Intent intent = new Intent(getContext(), QuestionNextChoiceActivity.class);
        intent.putExtra("extra_info", item);

        startActivityForResult(intent, REQUEST_CODE_JUMP_NEXT_QUESTION);
    }

    public void setOptionsInfo(OptionsInfo info) {
        this.myOptionsInfo = info;
    }

}
