/*
 * Lets the user mark the diseases they follow. The user's current choices are fetched first, then
 * the full disease list, and the adapter shows that list with the user's entries preselected. The
 * inherited progress dialog is shown before the first request and dismissed only when the second
 * one answers, so it covers both. Selection changes reported by the adapter enable or disable the
 * confirm button, which posts the chosen diseases as JSON and, on success, finishes with
 * RESULT_OK. Skip stores a per-user flag before closing, while cancel just closes.
 */
package com.bellalia.patientcircle.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.TagDiseaseAdapter;
import com.bellalia.patientcircle.http.PatientUrlConstants;
import com.bellalia.patientcircle.http.bean.DiseaseTag;
import com.bellalia.patientcircle.http.bean.GetAllDiseaseLaberResponse;
import com.bellalia.patientcircle.http.bean.GetUserDiseaseLaberResponse;
import com.bellalia.patientcircle.http.bean.TagDiseaseType;
import com.bellalia.patientcircle.utils.ToastUtil;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记我的疾病
 */

public class DiseaseTagctivity extends BaseActivity implements View.OnClickListener {
    // Join points handed to the tracking aspects in onCreate and onClick
    private static JoinPoint.StaticPart onCreatePart;
    private static JoinPoint.StaticPart onClickPart;
    private String from = "";
    private TextView tv_ok, tv_skip, tv_cancel;
    private TagDiseaseAdapter adapter;
    private ListView listview;

    static {
        // Runs once at class load, so both static parts exist before onCreate or onClick builds a
        // join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DiseaseTagctivity.java", DiseaseTagctivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.home.DiseaseTagctivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 43);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.home.DiseaseTagctivity",
                        "android.view.View", "view", "", "void"), 184);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_tag);
        // initView must run first, because initData ends by starting requests whose callbacks use
        // the adapter and confirm button that initView sets up.
        initView();
        initData();
    }

    private void initView() {
        listview = findViewById(R.id.listview);
        tv_skip = findViewById(R.id.tv_skip);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        adapter = new TagDiseaseAdapter(this);
        listview.setAdapter(adapter);
        tv_ok.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        adapter.setOnItemSelectListener(new TagDiseaseAdapter.onItemSelectListener() {
            @Override
            public void onItemSelectListener() {
                // The confirm button is enabled and white only while the adapter reports a
                // non-null, non-empty id string; an empty string disables it and switches to the
                // white_un_clicked color.
                if (adapter == null || (adapter.getDiseaseIds() != null && !adapter.getDiseaseIds().equals(""))) {
                    tv_ok.setTextColor(getResources().getColor(R.color.white));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setEnabled(false);
                    tv_ok.setTextColor(getResources().getColor(R.color.white_un_clicked));
                }
            }
        });
    }

    /**
     * Opened from "me": cancel is shown; otherwise skip is shown
     */
    private void initData() {
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }
        // from is null when the extra is absent, which takes the else branch; there skip keeps
        // whatever visibility the layout gives it.
        if (from != null && from.equals("me")) {
            tv_skip.setVisibility(View.INVISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        requestDiseaseList();
    }

    private void requestDiseaseList() {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().request(PatientLoginUrlConstants.getDiseaseList(), GetUserDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetUserDiseaseLaberResponse>() {
            @Override
            public void call(boolean success, GetUserDiseaseLaberResponse response, String msg) {
                // The full list is requested before this reply is checked, so it loads even when
                // the user's own tags fail or come back empty; the early returns below only skip
                // preselection.
                requestAllDiseaseList();
                if (response == null || !response.isSuccess()) {
                    return;
                }
                List<DiseaseTag> list = response.getData();
                if (list == null || list.size() == 0) {
                    return;
                }
                int size = list.size();
                // Keyed by disease id, so a repeated id keeps only its last entry; the map is
                // handed to the adapter as the preselected set.
                ArrayMap<String, TagDiseaseType> diseaseIds = new ArrayMap<>();
                for (int i = 0; i < size; i++) {
                    DiseaseTag mTag = list.get(i);
                    TagDiseaseType mTagDead = new TagDiseaseType();
                    mTagDead.setId(mTag.getId());
                    mTagDead.setName(mTag.getName());
                    diseaseIds.put(mTag.getId(), mTagDead);
                }
                adapter.addDiseaseIds(diseaseIds);
            }
        });
    }

    private void requestAllDiseaseList() {
        QuiclyHttpUtils.createMap().get().request(PatientUrlConstants.getAllDiseaseList(), GetAllDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetAllDiseaseLaberResponse>() {
            @Override
            public void call(boolean success, GetAllDiseaseLaberResponse response, String msg) {
                // Closes the dialog that requestDiseaseList opened, whether or not this reply
                // succeeded.
                ProgressDialogUtil.dismiss(mDialog);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    List<TagDiseaseType> mList = response.getData();
                    adapter.setDataSet(mList);
                    adapter.notifyDataSetChanged();
                    // Sets the confirm button from the preselection: if the adapter already
                    // reports ids it starts enabled, otherwise disabled.
                    if (adapter != null && (adapter.getDiseaseIds() == null || adapter.getDiseaseIds().equals(""))) {
                        tv_ok.setEnabled(false);

                    } else {
                        tv_ok.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 将标记疾病提交
     */
    private void requestAddDisease() {
        ProgressDialogUtil.show(mDialog);
        JSONObject json = new JSONObject();
        try {
            JSONArray mArray = new JSONArray();
            // Only the adapter's current selection is sent; with none, the method returns before
            // any request is made.
            ArrayMap<String, TagDiseaseType> diseaseIds = adapter.getSelectDisease();
            if (diseaseIds == null || diseaseIds.size() == 0) {
                return;
            }
            for (String key : diseaseIds.keySet()) {
                TagDiseaseType value = diseaseIds.get(key);
                // Null entries are skipped, so the array can hold fewer items than the map; for
                // example, a map of three with one null value sends two.
                if (value == null) continue;
                JSONObject item = new JSONObject();
                item.put("id", value.getId());
                item.put("name", value.getName());
                mArray.put(item);
            }
            // The body is a single object whose followDiseasesList array holds one object with id
            // and name per chosen disease.
            json.put("followDiseasesList", mArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QuiclyHttpUtils.createMap().post().setRequestJson(json.toString()).request(PatientLoginUrlConstants.addDisease(), GetUserDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetUserDiseaseLaberResponse>() {
            @Override
            public void call(boolean success, GetUserDiseaseLaberResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    ToastUtil.showToast(getApplication(), "提交成功");
                    // RESULT_OK lets the caller tell a submission apart from skip or cancel, which
                    // finish without setting a result.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The join point is built before the switch and handed to the click tracker in finally, so
        // tracking runs after the handler even if a branch throws.
        JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
        try {
            switch (view.getId()) {
                case R.id.tv_ok:
                    String ids = adapter.getDiseaseIds();
                    if (adapter == null || (adapter.getDiseaseIds() != null && !adapter.getDiseaseIds().equals(""))) {
                        requestAddDisease();
                    } else {
                        ToastUtil.showToast(this, "请选择！");
                    }
                    break;
                case R.id.tv_skip:
                    // The key joins the user id with a fixed suffix, so the skip is remembered
                    // separately for each user.
                    UserSp.getInstance(context).setValue(UserSp.getUserId("") + "IsSkipLaber", true);
                    finish();
                    break;
                case R.id.tv_cancel:
                    finish();
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

}
