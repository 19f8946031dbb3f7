/*
 * Lists the user's followed disease tags and lets them be removed or new ones added. onCreate
 * binds the views and calls requestDiseaseList, which loads the tags and adds a marker entry with
 * id "addTag" at the end. Tapping tv_right toggles edit mode. In edit mode each tapped tag leaves
 * the adapter list and goes into the diseaseTags set, and leaving edit mode sends those ids to the
 * delete endpoint. Outside edit mode the marker opens DiseaseTagctivity, and a RESULT_OK coming
 * back reloads the list.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.TagUserDiseaseItemAdapter;
import com.bellalia.patientcircle.http.bean.DiseaseTag;
import com.bellalia.patientcircle.http.bean.GetUserDiseaseLaberResponse;
import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.common.widget.TagCloudLayout;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MeAttentionDiseaseTagctivity extends BaseActivity implements View.OnClickListener, TagCloudLayout.TagItemClickListener {
    /**
     * Static parts of the onCreate and onClick join points, set by the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private TagCloudLayout tagCloudLayout;
    private TagUserDiseaseItemAdapter tagUserDiseaseItemAdapter;
    private TextView tv_right;

    static {
        ajc$preClinit();
    }

    // 页面启动耗时统计与点击统计的切入点
    private static void ajc$preClinit() {
        Factory factory = new Factory("MeAttentionDiseaseTagctivity.java", MeAttentionDiseaseTagctivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.home.MeAttentionDiseaseTagctivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 37);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.home.MeAttentionDiseaseTagctivity",
                        "android.view.View", "view", "", "void"), 139);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The start-time tracker gets the join point before super.onCreate runs.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_attention_disease_tag_layout);
        // initView must come first because initData sets listeners on the views it finds.
        initView();
        initData();
    }

    private void initView() {
        tagCloudLayout = findViewById(R.id.tag_layout);
        tv_right = findViewById(R.id.tv_right);
    }

    private void initData() {
        tagUserDiseaseItemAdapter = new TagUserDiseaseItemAdapter(this);
        tv_right.setOnClickListener(this);
        tagCloudLayout.setItemClickListener(this);
        requestDiseaseList();
    }

    private void requestDiseaseList() {
        // The callback dismisses this dialog before any check, so a null or failed response also
        // clears it.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .request(PatientLoginUrlConstants.getDiseaseList(), GetUserDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetUserDiseaseLaberResponse>() {
                    @Override
                    public void call(boolean success, GetUserDiseaseLaberResponse model, String errMsg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // With no model the earlier list and adapter stay as they were.
                        if (model == null) {
                            return;
                        }
                        if (model.isSuccess()) {
                            // The adapter is attached to the tag layout only once a load succeeds.
                            tagCloudLayout.setAdapter(tagUserDiseaseItemAdapter);
                            List<DiseaseTag> diseaseTags = model.getData();
                            // The marker always goes last. For example, 2 tags from the server
                            // become a list of 3, so onClick's size() > 1 check means at least one
                            // real tag.
                            DiseaseTag addDiseaseTag = new DiseaseTag();
                            addDiseaseTag.setId("addTag");
                            // Null data still yields a list holding just the marker, size 1.
                            if (diseaseTags == null) {
                                diseaseTags = new ArrayList<>();
                            }
                            diseaseTags.add(addDiseaseTag);
                            tagUserDiseaseItemAdapter.setDataSet(diseaseTags);
                            tagUserDiseaseItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void requestDeleteDisease() {
        ProgressDialogUtil.show(mDialog);
        // onClick calls this only when diseaseTags is non-empty, so getDiseaseIds returns a joined
        // string here.
        QuiclyHttpUtils.createMap()
                .post()
                .put("ids", getDiseaseIds())
                .request(PatientLoginUrlConstants.deleteDisease(), GetUserDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetUserDiseaseLaberResponse>() {
                    @Override
                    public void call(boolean success, GetUserDiseaseLaberResponse model, String errMsg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (model == null) {
                            return;
                        }
                        if (model.isSuccess()) {
                            // The set is cleared only on success; the tags already left the
                            // adapter list in itemClick.
                            diseaseTags.clear();
                        }
                    }
                });
    }

    /**
     * Tags picked for deletion during edit mode, held until a delete request succeeds.
     */
    private HashSet<DiseaseTag> diseaseTags = new HashSet<>();
    private String getDiseaseIds() {
        if (diseaseTags.size() > 0) {
            // Ids are joined with commas and the trailing comma is cut off, e.g. "a" and "b" give
            // "a,b," and then "a,b". The order follows HashSet iteration, not tap order, and an
            // empty set returns null.
            String ids = "";
            for (DiseaseTag diseaseTag : diseaseTags) {
                ids = ids + diseaseTag.getId() + ",";
            }
            return ids.substring(0, ids.length() -1);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
        // The finally block makes the click tracker run even if the handler throws.
        try {
            if (v.getId() == R.id.tv_right) {
                if (!tagUserDiseaseItemAdapter.isEdit()) {
                    // The threshold is 1 rather than 0 because the marker entry is always in the
                    // list.
                    if (tagUserDiseaseItemAdapter.getDataSet().size() > 1) {
                        tagUserDiseaseItemAdapter.setEdit(true);
                        tv_right.setText("完成");
                        tagUserDiseaseItemAdapter.notifyDataSetChanged();
                    } else {
                       ToastUtil.showToast(context, "请先添加关注");
                    }
                } else {
                    // The delete request goes out only when tags are pending, and the screen
                    // leaves edit mode at once without waiting for the response.
                    if (diseaseTags.size() > 0) {
                        requestDeleteDisease();
                    }
                    tagUserDiseaseItemAdapter.setEdit(false);
                    tv_right.setText("编辑");
                    tagUserDiseaseItemAdapter.notifyDataSetChanged();
                }
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    public void onLeftClick(View view) {
        // Always reports RESULT_OK to the starting activity, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void itemClick(int index) {
        if (tagUserDiseaseItemAdapter.isEdit()) {
            DiseaseTag data = tagUserDiseaseItemAdapter.getDataSet().get(index);
            // The marker is ignored in edit mode, so it can never be removed.
            if ("addTag".equals(data.getId())) {
                return;
            }
            diseaseTags.add(data);
            // The tag goes into the set first and then leaves the list by index; later entries
            // shift down by one.
            tagUserDiseaseItemAdapter.getDataSet().remove(index);
            tagUserDiseaseItemAdapter.notifyDataSetChanged();
        } else {
            DiseaseTag data = tagUserDiseaseItemAdapter.getDataSet().get(index);
            // Outside edit mode only the marker reacts; tapping a real tag does nothing.
            if (data.getId().equals("addTag")) {
                Intent intent = new Intent(this, DiseaseTagctivity.class);
                intent.putExtra("from", "me");
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any request code reloads the list.
        if (resultCode == RESULT_OK) {
            requestDiseaseList();
        }
    }
}
