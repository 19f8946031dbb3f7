/*
 * Shows a union's symptoms as tags and, for the selected symptom, up to three recommended doctors
 * fetched with a POST request. The caller passes the symptom list, the starting index and the
 * expanded state in the intent. While collapsed, the tags are limited to limitCount lines. The tag
 * at lastLabelIndex is swapped for an expand tag, and its original is kept in symptomInfo. A
 * collapse tag is appended to allSymptomList. The tag click listener and showMoreLabel share
 * allSymptomList, symptomInfo, lastLabelIndex and isShowAll, and picking a normal tag sets
 * selectName and requests the doctors again.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.TagLimitLineLayout;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.doctorunion.views.adapters.PRecommendDoctorAdapter;
import com.bellalia.doctorunion.views.adapters.SymptomTagsAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function:推荐患者症状下的医生
 */
public class PRecommendSymptomActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    //后退按钮
    protected Button backBtn;
    //标题
    protected TextView title;
    //标题左侧
    protected TextView leftTitle;
    //标题更多按钮
    protected ImageView moreImg;
    //popupwindow 锚点
    protected View vPopAnchor;
    //页面标题的背景
    protected LinearLayout titleBarLayout;
    protected TagLimitLineLayout diseaseTags;
    protected LinearLayout symptomLayout;
    protected RecyclerView recyclerView;
    protected TextView moreTxt;
    protected LinearLayout doctorLayout;
    protected TextView emptyTxt;
    protected RelativeLayout emptyLayout;
    protected TextView otherTxt;
    private String unionId;
    private String unionName;
    //标签收起时显示的行数
    private int limitCount = 2;
    private SymptomTagsAdapter tagsAdapter;
    private PRecommendDoctorAdapter adapter;
    private List<SymptomInfo> allSymptomList;
    private SymptomInfo symptomInfo;
    private boolean isShowAll;
    /**
     * Index of the last tag that fits when collapsed; set by showMoreLabel and used to put back or
     * replace the tag at that spot.
     */
    private int lastLabelIndex = 0;
    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_p_recommend_symptom);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
        initClick();
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.more_txt) {
            jumpMoreDoctor();
        } else if (v.getId() == R.id.other_txt) {
            jumpMoreDoctor();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing index means 0. extra_data must be present and hold that index, or the getName
        // lookup below throws.
        int position = intent.getIntExtra("extra_int", 0);
        unionId = intent.getStringExtra("extra_union_id");
        unionName = intent.getStringExtra("extra_string");
        allSymptomList = (List<SymptomInfo>) intent.getSerializableExtra("extra_data");
        symptomInfo = (SymptomInfo) intent.getSerializableExtra("extra_info");
        isShowAll = intent.getBooleanExtra("extra_boolean", false);
        selectName = allSymptomList.get(position).getName();
        // The starting tag is the only one marked selected.
        Map<Integer, Boolean> selectData = getSelectData(position);
        tagsAdapter = new SymptomTagsAdapter(this, selectData);
    }

    @NonNull
    private Map<Integer, Boolean> getSelectData(int position) {
        //标签选中的中集合
        Map<Integer, Boolean> selectData = new HashMap<>();
        selectData.put(position, true);
        return selectData;
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        diseaseTags = (TagLimitLineLayout) findViewById(R.id.disease_tags);
        symptomLayout = (LinearLayout) findViewById(R.id.symptom_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        moreTxt = (TextView) findViewById(R.id.more_txt);
        moreTxt.setOnClickListener(this);
        doctorLayout = (LinearLayout) findViewById(R.id.doctor_layout);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        otherTxt = (TextView) findViewById(R.id.other_txt);
        otherTxt.setOnClickListener(this);
        // A missing union name leaves the title empty.
        title.setText(TextUtils.isEmpty(unionName) ? "" : unionName);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PRecommendDoctorAdapter(this);
        recyclerView.setAdapter(adapter);

        // The tag adapter must be attached before setRecommendSymptom fills it and asks for the
        // line limit.
        diseaseTags.setAdapter(tagsAdapter);

        setRecommendSymptom(allSymptomList);
    }

    private void initClick() {
        diseaseTags.setItemClickListener(new TagLimitLineLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (tagsAdapter == null || tagsAdapter.getDataSet() == null
                        || allSymptomList == null || allSymptomList.size() == 0) {
                    return;
                }
                // A tag whose isMExtend is true switches between collapsed and expanded instead of
                // choosing a symptom.
                if (tagsAdapter.getDataSet().get(position).isMExtend()) {
                    isShowAll = !isShowAll;
                    if (isShowAll) {
                        // Expanding puts the stashed tag back at lastLabelIndex, in place of the
                        // expand tag, before the full list is shown. Index 0 is skipped, matching
                        // showMoreLabel, which swaps in the expand tag only when the index is
                        // above 0.
                        if (lastLabelIndex != 0) {
                            allSymptomList.set(lastLabelIndex, symptomInfo);
                        }
                        tagsAdapter.resetData(allSymptomList);
                        tagsAdapter.notifyDataSetChanged();
                    } else {
                        if (lastLabelIndex != 0) {
                            // Collapsing puts the expand tag back at the same spot before the tags
                            // are limited to limitCount lines again.
                            tagsAdapter.getDataSet().set(lastLabelIndex, getSymptomInfo(getString(R.string.expand)));
                        }
                        diseaseTags.specifyLines(limitCount);
                    }
                } else {
                    // A new map replaces the old one, so only one tag stays selected.
                    Map<Integer, Boolean> map = getSelectData(position);
                    tagsAdapter.setMap(map);
                    if (!isShowAll) {
                        diseaseTags.specifyLines(limitCount);
                    } else {
                        tagsAdapter.notifyDataSetChanged();
                    }
                    // This local shadows the field, and its name is read from the adapter's
                    // current data, meaning the tag as shown.
                    SymptomInfo symptomInfo = tagsAdapter.getDataSet().get(position);
                    selectName = symptomInfo.getName();
                    getData();
                }
            }

            @Override
            public void showMoreLabel(int maxLabel) {
                // Example: maxLabel 6 gives lastLabelIndex 5. With 8 symptoms, tag 5 is stashed
                // and replaced by the expand tag, and a collapse tag is added at the end. With 6
                // or fewer symptoms, the method returns after updating the index and changes
                // nothing.
                lastLabelIndex = maxLabel - 1;
                if (allSymptomList.size() <= maxLabel) {
                    return;
                }
                if (lastLabelIndex > 0) {
                    // The first tag replaced is kept, unless the intent already provided one in
                    // extra_info.
                    if (symptomInfo == null) {
                        symptomInfo = tagsAdapter.getDataSet().get(lastLabelIndex);
                    }
                    tagsAdapter.getDataSet().set(lastLabelIndex, getSymptomInfo(getString(R.string.expand)));
                    SymptomInfo symptomInfo = allSymptomList.get(allSymptomList.size() - 1);
                    // The name check keeps repeated layout passes from adding a second collapse
                    // tag.
                    if (!getString(R.string.collapse).equals(symptomInfo.getName())) {
                        allSymptomList.add(getSymptomInfo(getString(R.string.collapse)));
                    }
                }
            }
        });
    }

    private SymptomInfo getSymptomInfo(String collapse) {
        // Builds both the expand and the collapse tags, always with true as the second argument.
        return new SymptomInfo(collapse, true);
    }

    /**
     * 推荐症状
     */
    private void setRecommendSymptom(List<SymptomInfo> illNames) {
        // With a null or empty list, the tags stay unset.
        if (illNames == null || illNames.size() == 0) {
            return;
        }
        tagsAdapter.resetData(illNames);
        if (isShowAll) {
            tagsAdapter.notifyDataSetChanged();
        } else {
            diseaseTags.specifyLines(limitCount);
        }
    }

    private void setDoctorList(List<UnionDoctorInfo> data) {
        // The empty state is shown before the early return, so an empty answer hides the doctor
        // section.
        showEmpty(data == null || data.size() == 0);
        if (data == null || data.size() == 0) {
            return;
        }
        // A new answer replaces the doctors of the previous symptom instead of adding to them.
        if (adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    private void showEmpty(boolean isEmpty) {
        doctorLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * 查看更多医生
     */
    private void jumpMoreDoctor() {
        Intent intent = new Intent(this, PatientUnionMemberActivity.class);
        intent.putExtra("extra_id", unionId);
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The dialog stays up until onFinish closes it.
        showDilog();
        DcNet.with(this).doAsynRequest(
                RequestBean.builder()
                        .setMethod("POST")
                        .setUrl(UnionConstants.GET_RECOMMEND_DOCTOR_FOR_SYMPTOM)
                        .putParam("unionId", unionId)
                        .putParam("illName", selectName)
                        .putParam("pageIndex", "0")
                        .putParam("pageSize", "3")
                , new NormalResponseCallback<List<UnionDoctorInfo>>() {
                    @Override
                    public void onFailure(int failureEvent, String errMessage, String extra, ResponseBean<List<UnionDoctorInfo>> response) {
                        // A failed request shows the empty layout but leaves the adapter's earlier
                        // doctors in place, only hidden.
                        showEmpty(true);
                    }

                    @Override
                    public void onSuccessful(String msg, List<UnionDoctorInfo> data) {
                        setDoctorList(data);
                    }

                    @Override
                    public void onFinish() {
                        PRecommendSymptomActivity.this.dismissDialog();
                        super.onFinish();
                    }
                });
    }
}
