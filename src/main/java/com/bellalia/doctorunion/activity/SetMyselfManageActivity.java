/*
 * Edits which management grants apply to one patient within one union, through a presenter.
 * initData reads unionId, patientId and isFirst from the extras and requests the current info. The
 * presenter answers through updateData, which fills the welcome line, the patient card and the
 * grants list. Tapping items toggles them in both the adapter's title map and grantsList.
 * input_now_txt sends the adapter's items to the presenter, and success() either moves on to
 * MyBodyManageActivity on first setup or returns the patient id to the caller.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.contract.SetMyselfManageContract;
import com.bellalia.doctorunion.model.bean.GrantsInfo;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.doctorunion.presenter.SetMyselfManagePresenter;
import com.bellalia.doctorunion.views.adapters.GrantsItemAdapter;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医联体设置我的管理页面
 */
@Route(path = "/activitysetmyselfmanage_663068464/activity/SetMyselfManageActivity")
public class SetMyselfManageActivity extends MVPBaseActivity<SetMyselfManageContract
        .IPresenter> implements SetMyselfManageContract.IView, View.OnClickListener {
    /**
     * onActivityResult dispatches on these two codes.
     */
    private static final int REQUEST_CODE_CHOICE_PATIENT = 0x65;
    private static final int REQUEST_CODE_BLOOD_WARNING = 0x66;

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView welcomeTxt;
    protected ImageView patientImg;
    protected TextView patientNameTxt;
    protected TextView phoneTipTxt;
    protected TextView phoneTxt;
    protected TextView changePatientTxt;
    protected RelativeLayout changePatientLayout;
    protected RecyclerView recyclerView;
    protected TextView inputNowTxt;
    protected TextView unionTipStr;
    protected LinearLayout unionCardInfoLayout;

    private String unionId;
    private String patientId;
    /**
     * Items currently chosen: seeded from grants whose ifGranted is true, then kept in step with
     * the adapter's map by the item listener. Before submission it is only checked for emptiness;
     * the request body is built from the adapter's full list.
     */
    private List<GrantsInfo> grantsList;
    /**
     * Last non-null response from the presenter; updateView reads from it.
     */
    private MyselfManageInfo info;
    private boolean isFirst;// true:第一次设置我的管理，false:编辑管理权限
    private GrantsItemAdapter adapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return SetMyselfManagePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_set_myself_manage_layou);
        // Order matters: initData sets the ids the first request uses, and initView creates the
        // adapter that setClick dereferences.
        initData();
        initView();
        setClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOICE_PATIENT:
                if (data == null) {
                    break;
                }
                // The picker returns the chosen patient as a JSON string under "patientStr".
                String patientStr = data.getStringExtra("patientStr");
                PatientInfo patientInfo = JSON.parseObject(patientStr, PatientInfo.class);
                // setPatientView overwrites patientId, so the getManageInfo call below already
                // queries the new patient; if parsing yields null, patientId is unchanged and the
                // old patient is fetched again.
                setPatientView(patientInfo);
                // The selection map and grantsList are both emptied so no choice from the previous
                // patient carries over; the adapter's item list is replaced only if the new
                // response has grants.
                if (adapter != null) {
                    Map<String, Boolean> map = new HashMap<>();
                    adapter.setMap(map);
                }
                if (grantsList != null && grantsList.size() > 0) {
                    grantsList.clear();
                }
                mPresenter.getManageInfo(unionId, patientId);
                break;
            case REQUEST_CODE_BLOOD_WARNING:
                if (data == null) {
                    // Without returned data, the activity's own launch Intent is reused as the
                    // result, tagged with the current patientId under "extra_id", the same extra
                    // success() returns when editing.
                    data = getIntent();
                    data.putExtra("extra_id", patientId);
                }
                setResult(RESULT_OK, data);
                onBackPressed();
                break;
        }
    }

    @Override
    public void updateData(MyselfManageInfo info) {
        // A null response leaves the screen and the stored info untouched.
        if (info == null) {
            return;
        }
        this.info = info;
        updateView();
    }

    @Override
    public void success() {
        // First-time setup moves on to MyBodyManageActivity with the same union and patient ids;
        // editing instead hands patientId back under "extra_id". Both paths then close this
        // screen.
        if (isFirst) {
            Intent intent = new Intent(getContext(), MyBodyManageActivity.class);
            intent.putExtra("unionId", unionId);
            intent.putExtra("patientId", patientId);
            startActivity(intent);
        } else {
            Intent getInt = getIntent();
            getInt.putExtra("extra_id", patientId);
            setResult(RESULT_OK, getInt);
        }
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.change_patient_layout) {
            PatientCirclePaths.ActivityChoosePatient.create()
                    .setKey_union_id(unionId)
                    .setKey_source_type("1")
                    .startForResult(SetMyselfManageActivity.this, REQUEST_CODE_CHOICE_PATIENT);
        } else if (v.getId() == R.id.input_now_txt) {
            // Nothing is sent while the adapter holds no items; once it has items, at least one
            // must be selected or a toast asks for a choice.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                // 设置外层参数
                if (grantsList == null || grantsList.size() == 0) {
                    showToastMsg(getString(R.string.union_choice_grants_str));
                    return;
                }
                // The body carries every adapter item, selected or not, each with its ifGranted
                // flag, shaped like {"patientId":…, "unionId":…, "userId":…, "grants":[…]}.
                JSONArray jsonArray = (JSONArray) JSON.toJSON(adapter.getList());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("patientId", patientId);
                jsonObject.put("unionId", unionId);
                jsonObject.put("userId", DcUserDB.getUserId());
                jsonObject.put("grants", jsonArray);
                Log.d("DcNet", "setMyself : " + jsonObject.toString());
                mPresenter.setMyselfManage(jsonObject);
            }
        }
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // grantsList must exist before any response arrives, because setGrantsView appends to it.
        grantsList = new ArrayList<>();
        UnionPaths.ActivitySetMyselfManage with = UnionPaths
                .ActivitySetMyselfManage.with(getIntent().getExtras());
        this.unionId = with.getUnionId();
        this.patientId = with.getPatientId();
        this.isFirst = with.getIsFirst();
        // The answer arrives later through updateData.
        mPresenter.getManageInfo(unionId, patientId);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        welcomeTxt = (TextView) findViewById(R.id.welcome_txt);
        patientImg = (ImageView) findViewById(R.id.patient_img);
        patientNameTxt = (TextView) findViewById(R.id.patient_name_txt);
        phoneTipTxt = (TextView) findViewById(R.id.phone_tip_txt);
        phoneTxt = (TextView) findViewById(R.id.phone_txt);
        changePatientTxt = (TextView) findViewById(R.id.change_patient_txt);
        changePatientLayout = (RelativeLayout) findViewById(R.id.change_patient_layout);
        changePatientLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrantsItemAdapter(this);
        recyclerView.setAdapter(adapter);
        inputNowTxt = (TextView) findViewById(R.id.input_now_txt);
        inputNowTxt.setOnClickListener(this);
        unionTipStr = (TextView) findViewById(R.id.union_tip_str);
        unionCardInfoLayout = (LinearLayout) findViewById(R.id.union_card_info_layout);
        title.setText(getString(R.string.union_myself_manage_tip_str));
    }

    /**
     * 项目点击
     * */
    private void setClick(){
        // Toggles an item by its itemTitle, so titles act as the identity of a grant. If the map
        // already has the title, the entry is removed, the first grantsList item with that title
        // is dropped and ifGranted is cleared. Otherwise ifGranted is set, the title is mapped to
        // true and the item appended.
        adapter.setItemSelectListener(new GrantsItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(GrantsInfo grantsInfo, int pos) {
                if(grantsInfo == null){
                    return;
                }
                Map<String,Boolean> mapTemp = adapter.getMap();
                if(mapTemp.containsKey(grantsInfo.itemTitle)){
                    mapTemp.remove(grantsInfo.itemTitle);
                    for(int i = 0; i < grantsList.size(); i++){
                        if(grantsList.get(i).itemTitle.equals(grantsInfo.itemTitle)){
                            grantsInfo.ifGranted = false;
                            grantsList.remove(i);
                            break;
                        }
                    }
                } else {
                    grantsInfo.ifGranted = true;
                    mapTemp.put(grantsInfo.itemTitle, true);
                    grantsList.add(grantsInfo);
                }
                adapter.setMap(mapTemp);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新UI
     * */
    private void updateView(){
        // Without doctorUnion the welcome text keeps its layout value; with an empty name the
        // format is filled with "".
        if (info.doctorUnion != null) {
            String name = TextUtils.isEmpty(info.doctorUnion.getName()) ? "" : info.doctorUnion.getName();
            welcomeTxt.setText(String.format(getString(R.string.union_set_myself_manage_union_str), name));
        }
        unionTipStr.setText(TextUtils.isEmpty(info.guideMsg) ? "" : info.guideMsg);
        setPatientView(info.patient);
        setGrantsView(info.grants);
    }

    /**
     * 展示病人信息
     * */
    private void setPatientView(PatientInfo patientInfo){
        if (patientInfo == null) {
            return;
        }
        // patientId follows whichever patient is shown, so later requests and results use it; a
        // null patientInfo leaves it unchanged.
        patientId = patientInfo.id;
        GlideUtils.loadCircleHead(this, patientInfo.headPicFileName, patientImg,
                R.drawable.patient_default);
        patientNameTxt.setText(TextUtils.isEmpty(patientInfo.name) ? "" : patientInfo.name);
        // The telephone is passed through CommonUtils.encryptPhone before it is displayed.
        phoneTxt.setText(CommonUtils.encryptPhone(patientInfo.telephone));
    }

    /**
     * 展示我的管理相关信息
     * */
    private void setGrantsView(List<GrantsInfo> grants){
        // With no grants the method returns early, leaving both grantsList and the adapter's
        // current items as they were.
        if (grants == null || grants.size() == 0) {
            return;
        }
        // Only already-granted items are copied, so a load with at least one granted item passes
        // the submission check without a tap; for example, three grants flagged true, false, true
        // add two entries.
        for (int i = 0; i < grants.size(); i++) {
            GrantsInfo grantsInfo = grants.get(i);
            if (grantsInfo.ifGranted){
                grantsList.add(grantsInfo);
            }
        }
        // The adapter list is cleared before addData, so a refetch replaces the shown items
        // instead of appending; grantsList, by contrast, is appended to and relies on callers to
        // clear it first, as the patient switch does.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(grants);
        adapter.notifyDataSetChanged();
    }

}
