/*
 * Shows one patient's check-in request for doctor review, loads its details from the server, and
 * lets the reviewer pass or refuse it. onCreate binds the views and reads the intent extras, then
 * requestDetail picks a lookup by order id or by auth id; both lookups feed responseData, which
 * stores the result in info and renders it through fillData. Buttons get their listeners only
 * after a valid detail is filled. Pass and refuse both end in submitAuditOpinion, which posts the
 * decision and the labels, broadcasts EventBus events, and then either finishes or shows a
 * follow-up dialog chosen by info.sourceType.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.CommEvent;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.event.AuthAuditEvent;
import com.bellalia.common.http.BooleanResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.GridDividerItemDecoration;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.BaseActivity;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.event.AuthBadgeEvent;
import com.bellalia.doctorunion.model.bean.AuthUnionDetail;
import com.bellalia.doctorunion.model.bean.AuthUnionDetailResponse;
import com.bellalia.doctorunion.model.bean.DiseaseLabel;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.views.adapters.CoverImgListAdapter;
import com.bellalia.doctorunion.views.info.DiseaseLabelView;
import com.bellalia.doctorunion.views.info.PatientInfoView;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so the screen can also be opened by route as well as
 * through the static start helpers.
 */
@Route(path = "/activityauthdetail_877770584/activity/AuthDetailActivity")
public class AuthDetailActivity extends BaseActivity implements View.OnClickListener,DialogInterface.OnDismissListener{

    /**
     * Intent extra keys read back in onCreate; the start helpers fill only the auth id and the
     * "from" key, never the order id key.
     */
    private static final String KEY_AUTH_ID = "key_auth_id";
    private static final String KEY_ORDER_ID = "key_order_id";
    private static final String KEY_FROM = "key_from";

    /**
     * Opens the screen with only an auth id, so requestDetail takes the lookup by auth id.
     */
    public static void start(Context context, String authId) {
        Intent intent = new Intent(context, AuthDetailActivity.class);
        intent.putExtra(KEY_AUTH_ID, authId);
        context.startActivity(intent);
    }

    /**
     * Also passes a "from" tag, which healthCareDialog later compares to pick which health-plan
     * screen to open.
     */
    public static void start(Context context, String authId, String from) {
        Intent intent = new Intent(context, AuthDetailActivity.class);
        intent.putExtra(KEY_AUTH_ID, authId);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Opens for result; because finish is overridden, the caller always receives RESULT_OK,
     * whatever the reviewer did.
     */
    public static void start(Activity activity, String authId, int requestCode) {
        Intent intent = new Intent(activity, AuthDetailActivity.class);
        intent.putExtra(KEY_AUTH_ID, authId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts as the intent extra and is replaced by the id of the loaded record in responseData,
     * so the audit request always uses the server's id.
     */
    private String authId;
    /**
     * When non-empty, this makes requestDetail look the record up by source id instead of auth id.
     */
    private String orderId;
    private String caseId;
    /**
     * Holds the last confirmed refuse text; it prefills the refuse dialog if a refusal must be
     * retried and is cleared after any successful audit.
     */
    private String reasonStr;
    /**
     * Compared against a fixed activity name in healthCareDialog and passed on to the health-plan
     * screen.
     */
    private String keyFrom;

    private TextView mTitle;

    private PatientInfoView mPatientInfoLayout;
    private TextView applyStatus;

    private LinearLayout illImgsLayout; //疾病描述的图片列表的layout
    protected RecyclerView recyclerView;//疾病描述的图片列表recyclerView
    private CoverImgListAdapter adapter;
    private List<String> imgList = null; // 图片列表

    private TextView mLookText;
    private TextView mIllNameText;
    private TextView mIllDesText;
    private DiseaseLabelView diseaseLabelLayout;

    private TextView mBtnRefuse;
    private TextView mBtnPass;
    private View opeLayout;
    private View mNoExistLayout;        //页面不存在的时候显示
    private TextView refuseReasonTxt;

    /**
     * Set only by responseData once the server returns data; the click handlers and dialogs that
     * read its fields rely on it having been loaded.
     */
    private AuthUnionDetail info;

    /**
     * Rebuilt each time showRefuseDialog runs; the confirm and cancel handlers dismiss this
     * instance.
     */
    private NiceDialog refuseDialog;

    /**
     * Bound inside the refuse dialog's convertView, so they stay null until that dialog has been
     * shown once.
     */
    protected TextView cancelTxt;
    protected TextView confirmTxt;
    protected EditText refuseEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds a tracking join point and hands it to the start-time aspect before
        // super.onCreate, so timing begins before any setup work.
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        com.bellalia.analysis.track.ActivityStartTimeTrack.aspectOf().onCreate(joinPoint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_apply_detail);
        // Registered here and unregistered in onDestroy, so CommEvent deliveries reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        initView();
        // The views must already be bound by initView at this point, because the request started
        // below fills them in its callback.
        authId = getIntent().getStringExtra(KEY_AUTH_ID);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        keyFrom = getIntent().getStringExtra(KEY_FROM);
        mTitle.setText("报到审核");
        requestDetail();
    }

    /**
     * Binds every view once. Only the back button gets its click listener here; the others wait
     * for setListener, so they cannot fire before info exists.
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mPatientInfoLayout = findViewById(R.id.patient_info_layout);
        applyStatus = findViewById(R.id.apply_status);

        mLookText = findViewById(R.id.look_text);
        mIllNameText = findViewById(R.id.ill_name_text);
        mIllDesText = findViewById(R.id.ill_des_text);
        diseaseLabelLayout = findViewById(R.id.disease_label_layout);
        mBtnRefuse = findViewById(R.id.btn_refuse);
        mBtnPass = findViewById(R.id.btn_pass);
        opeLayout = findViewById(R.id.layout_ope);
        mNoExistLayout = findViewById(R.id.no_exist_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        refuseReasonTxt = findViewById(R.id.refuse_reason_txt);

        illImgsLayout = findViewById(R.id.ill_imgs_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Shows the illness images in a four-column grid. Nested scrolling is turned off so the
        // list scrolls with the page and not on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, CommonUtils.dip2px(this, 15), CommonUtils.dip2px(this, 20), CommonUtils.dip2px(this, 10), true, false));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CoverImgListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty or null orderId falls back to the auth-id lookup; otherwise the order id is sent as
     * the source id.
     */
    private void requestDetail() {
        if (TextUtils.isEmpty(orderId)) {
            requestDetailByAuthId();
        } else {
            requestDetailByOrderId();
        }
    }

    /**
     * Sends a GET with authId as a query parameter and forwards the response to responseData.
     */
    private void requestDetailByAuthId() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("authId", authId);

        // The callback ignores the success flag; responseData alone decides what to show, and it
        // does nothing when the response is null.
        QuiclyHttpUtils.createMap(params).get().request("/member-manage/diseaseLabelAuth/getAuthInfo", AuthUnionDetailResponse.class, new QuiclyHttpUtils.Callback<AuthUnionDetailResponse>() {
            @Override
            public void call(boolean success, AuthUnionDetailResponse response, String msg) {
                responseData(response);
            }
        });

    }

    /**
     * Same flow as the auth-id lookup, but keyed by sourceId, for screens opened from an order.
     */
    private void requestDetailByOrderId() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sourceId", orderId);
        QuiclyHttpUtils.createMap(params).get().request("/member-manage/diseaseLabelAuth/getAuthInfoBySourceId", AuthUnionDetailResponse.class, new QuiclyHttpUtils.Callback<AuthUnionDetailResponse>() {
            @Override
            public void call(boolean success, AuthUnionDetailResponse response, String msg) {
                responseData(response);
            }
        });
    }

    /**
     * Checks the branches in order. A null response does nothing. A result code equal to "200"
     * shows the not-found layout. Otherwise non-null data is stored and rendered, and failing that
     * any server message is shown as a toast.
     */
    private void responseData(AuthUnionDetailResponse response) {
        if (response == null) {
            return;
        }
        if ("200".equals(response.getResultCode())) {
            mNoExistLayout.setVisibility(View.VISIBLE);
        }else if (response.data != null) {
            info = response.data;
            // Replaces the incoming id with the loaded record's id; when the lookup was by order
            // id, authId may have been null until now.
            authId = info.id;
            fillData(response.data);
        } else if (!TextUtils.isEmpty(response.getResultMsg())) {
            ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
        }
    }

    /**
     * Renders the loaded record. A record with no patient or an empty patient id shows the
     * not-found layout and stops before any listener is attached.
     */
    private void fillData(AuthUnionDetail data) {

        if (data.patient == null || TextUtils.isEmpty(data.patient.id)) {
            mNoExistLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Listeners are attached only past the patient check, so pass, refuse and "look" clicks
        // always find info loaded.
        setListener();
        caseId = data.caseId;
        //患者信息
        mPatientInfoLayout.setPatientInfo(data);

        //疾病描述
        mIllDesText.setText(data.illnessDesc);

        // Copies each server label into a UnionDiseaseInfo with its id and name; a null or empty
        // label list leaves this list empty.
        List<UnionDiseaseInfo> unionDiseaseInfoList = new ArrayList<>();
        List<DiseaseLabel> diseases = data.labels;
        if (diseases != null && diseases.size() > 0) {
            for (int i = 0,size = diseases.size(); i < size; i++) {
                DiseaseLabel diseaseLabel = diseases.get(i);
                UnionDiseaseInfo disease = new UnionDiseaseInfo(diseaseLabel.id, diseaseLabel.name);
                unionDiseaseInfoList.add(disease);
            }
        }

        // Keeps a reference for the image viewer; a null or empty list hides the grid entirely.
        this.imgList = data.illDescImages;
        if (imgList == null || imgList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Clears the adapter's list before adding, so rendering again does not append
            // duplicates to the images already shown.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(imgList);
            adapter.notifyDataSetChanged();
        }

        // Hidden by default and shown again only in the refused branch below.
        refuseReasonTxt.setVisibility(View.GONE);

        // Labels are not clickable in any state. A pending record shows them in deletable form;
        // every other status shows them read-only.
        diseaseLabelLayout.setItemClickable(false);
        // Status 0 shows the pass/refuse bar; 1, 2 and any other value hide it and show a status
        // line with its own text, color and icon.
        if (data.status == 0) {  //审核中显示两个按钮
            opeLayout.setVisibility(View.VISIBLE);
            applyStatus.setVisibility(View.GONE);

            diseaseLabelLayout.showDeleteLabel(unionDiseaseInfoList);
        } else {
            diseaseLabelLayout.showSingleLabel(unionDiseaseInfoList);

            applyStatus.setVisibility(View.VISIBLE);
            opeLayout.setVisibility(View.GONE);
            if (data.status == 1) {
                // 已通过
                applyStatus.setText("已通过该申请");
                applyStatus.setTextColor(0xFF31BB95);
                applyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.union_auth_tick, 0, 0, 0);
            } else if (data.status == 2) {
                applyStatus.setText("已拒绝该申请");
                applyStatus.setTextColor(0xFFF85D5D);
                applyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.union_auth_fail, 0, 0, 0);

                refuseReasonTxt.setVisibility(View.VISIBLE);
                // A null or empty audit advice becomes an empty string, so the format call never
                // inserts the text "null".
                String refuseReason = TextUtils.isEmpty(data.auditAdvise) ? "" : data.auditAdvise;
                refuseReasonTxt.setText(String.format(getString(R.string.union_refuse_reason_tip), refuseReason));
            } else {   //超时的时候
                applyStatus.setText("该申请已过期");
                applyStatus.setTextColor(0xFFCCCCCC);
                applyStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.union_share_icon_face, 0, 0, 0);
            }
        }
    }

    /**
     * Wires the look, refuse and pass buttons and the image-tap handler; called from fillData once
     * a valid record is present.
     */
    private void setListener() {
        mLookText.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
        mBtnPass.setOnClickListener(this);
        adapter.setOnItemSelectedListener(new CoverImgListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                // Ignores taps outside the current list. For example, with 3 images, pos 3 gives 4
                // > 3 and returns; pos 2 opens the viewer at the third image.
                if (imgList == null || (pos + 1) > imgList.size()) {
                    return;
                }
                UnionPaths.ActivityUnionImgViewer.create()
                        .setPosition(pos)
                        .setImageUrls((Serializable) imgList)
                        .setType(0)
                        .start(AuthDetailActivity.this);
            }
        });
    }

    /**
     * Routes every click from the back, refuse, pass and look views. The tracking aspect runs in
     * finally, so it runs even when a branch returns early or throws.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
        try {
            int id = v.getId();
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.btn_refuse) {
                showRefuseDialog();
                // The analytics event is sent only when info is loaded, because it carries the
                // patient id.
                if (info != null) {
                    ArrayMap<String, String> sensorsMap = new ArrayMap<>();
                    sensorsMap.put("patientId", info.patientId);
                    TrackProcessKt.trackInfo(v, "患者报到审核详情页", "拒绝", sensorsMap);
                }

            } else if (id == R.id.btn_pass) {
                List<UnionDiseaseInfo> infoList = diseaseLabelLayout.getDiseases();
                // Pass needs more than one entry from the label view, and submitAuditOpinion sends
                // all but the last entry. For example, 3 entries send 2 labels, while 1 entry
                // gives the "add a label" toast.
                if (infoList != null && infoList.size() > 1) {
                    submitAuditOpinion(1, "");
                    if (info != null) {
                        ArrayMap<String, String> sensorsMap = new ArrayMap<>();
                        sensorsMap.put("patientId", info.patientId);
                        TrackProcessKt.trackInfo(v, "患者报到审核详情页", "审核", sensorsMap);
                    }
                } else {
                    ToastUtil.showToast(getApplication(), "请添加认证疾病标签");
                }
            } else if (id == R.id.look_text) {
                // Opens the patient detail web page by appending the patient id to the base URL;
                // info is non-null here because this listener is set only after fillData.
                CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + info.patientId).start(this);
            }
        }finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    /**
     * Every exit, including back press and the finish calls after an audit, reports RESULT_OK to a
     * caller that used startActivityForResult.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Builds the audit JSON from the current user as auditor, the auth id, the status (1 pass, 2
     * refuse) and the remark. It then POSTs it with a progress dialog and handles the outcome on
     * callback.
     */
    private void submitAuditOpinion(final int status, String reason) {
        final JSONObject j = new JSONObject();
        try {
            String doctorId = DcUserDB.getUserId();
            String doctorName = DcUserDB.getUserName();
            j.put("auditorId", doctorId);
            j.put("auditor", doctorName);
            j.put("auditorType", "1");
            j.put("authId", authId);
            j.put("status", status);
            j.put("remark", reason);
            List<UnionDiseaseInfo> infoList = diseaseLabelLayout.getDiseases();
            if (infoList != null && infoList.size() > 0) {
                // Leaves out the last entry from the label view. For example, 4 entries give
                // length 3 and send indexes 0 to 2; a single entry sends an empty labels array.
                int length = infoList.size() - 1;
                JSONArray array = new JSONArray();
                for (int i = 0; i < length; i++) {
                    JSONObject diseaseInfo = new JSONObject();
                    diseaseInfo.put("id", infoList.get(i).getDiseaseId());
                    diseaseInfo.put("name", infoList.get(i).getDiseaseName());
                    array.put(diseaseInfo);
                }
                j.put("labels", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mDialog is inherited from BaseActivity; the callback dismisses it on both success and
        // failure.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(j.toString()).request("/member-manage/diseaseLabelAuth/audit", BooleanResponse.class, new QuiclyHttpUtils.Callback<BooleanResponse>() {
            @Override
            public void call(boolean success, BooleanResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                // On failure the screen stays open with reasonStr kept, so reopening the refuse
                // dialog shows the same text again.
                if (!success) {
                    QuiclyHttpUtils.toast(AuthDetailActivity.this, response);
                    return;
                }

                // Clears the saved refuse text and broadcasts two events so other screens
                // subscribed to them can refresh their state.
                reasonStr = "";
                EventBus.getDefault().post(new AuthBadgeEvent());
                EventBus.getDefault().post(new AuthAuditEvent());

                // A refusal always finishes. A pass opens the service-pack notice for source type
                // 2, the health-plan dialog for type 1, and finishes for any other type.
                if (2 != status) {  //通过
                    if (2 == info.sourceType) {  //服务包
                        servicePackDialog();
                    } else if (1 == info.sourceType) { //健康管理方案
                        healthCareDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();

                }
            }
        });
    }

    /**
     * Static join-point descriptors for the tracked lifecycle and click methods. The static block
     * fills them before any instance exists, so makeJP never receives a null part.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;
    private static JoinPoint.StaticPart onDestroyPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Describes each tracked method's signature (modifiers, name, declaring class, parameter type
     * and name, return type) for the tracking aspects.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.AuthDetailActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 146);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity", "android.view.View", "v", "", "void"), 317);
        onDestroyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.bellalia.doctorunion.activity.AuthDetailActivity", "", "", "", "void"), 427);
    }

    /**
     * Ignores any result other than RESULT_OK; on request code 100 it reads the "reason" extra and
     * submits a refusal with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            String reason = data.getStringExtra("reason");
            submitAuditOpinion(2, reason);
        }
    }

    /**
     * On any CommEvent, reloads the shared disease tag list and adds it to the label view; the
     * MAIN thread mode makes this safe for the view update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = com.bellalia.common.utils.CommonUtils.getDiseaseTag();
        diseaseLabelLayout.addList(diseaseTags);
    }

    @Override
    protected void onDestroy() {
        // The destroy join point goes to the start-time aspect before super.onDestroy; EventBus is
        // unregistered after that, ending event delivery to this instance.
        JoinPoint joinPoint = Factory.makeJP(onDestroyPoint, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(joinPoint);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh bottom-anchored input dialog; convertView binds its views each time the
     * dialog's layout is created.
     */
    private void showRefuseDialog() {
        refuseDialog = NiceDialog.init();
        refuseDialog.setLayoutId(R.layout.union_input_refuse_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        cancelTxt = holder.getView(R.id.cancel_txt);
                        confirmTxt = holder.getView(R.id.confirm_txt);
                        refuseEt = holder.getView(R.id.refuse_et);

                        // Prefills the last confirmed reason, if any, so a retry after a failed
                        // submit keeps the text.
                        refuseEt.setText(TextUtils.isEmpty(reasonStr) ? "" : reasonStr);

                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            private static JoinPoint.StaticPart clickPoint = null;

                            static {
                                initJoinPoints();
                            }

                            private static void initJoinPoints() {
                                Factory varFactory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                                clickPoint = varFactory.makeSJP("method-execution", varFactory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$5$1", "android.view.View", "v", "", "void"), 443);
                            }

                            @Override
                            public void onClick(View v) {
                                // Handles both dialog buttons in one listener by view id, with the
                                // tracking aspect called in finally as in the activity's onClick.
                                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                                try {
                                    int id = v.getId();
                                    if (id == R.id.cancel_txt) {
                                        refuseDialog.dismiss();
                                        hiddenKeyWord();
                                    }

                                    // Confirm trims the input first; blank text shows a toast and
                                    // returns while the dialog stays open.
                                    if (id == R.id.confirm_txt) {
                                        reasonStr = refuseEt.getText().toString().trim();
                                        if (TextUtils.isEmpty(reasonStr)) {
                                            ToastUtil.showToast(AuthDetailActivity.this, getString(R.string.union_please_input_content));
                                            return;
                                        }

                                        // Dismisses only while the dialog is actually showing,
                                        // then hides the keyboard before any follow-up dialog
                                        // appears.
                                        if (refuseDialog != null) {
                                            Dialog dialog = refuseDialog.getDialog();
                                            if (dialog != null && dialog.isShowing()) {
                                                refuseDialog.dismiss();
                                                hiddenKeyWord();
                                            }
                                        }

                                        // Source types 1 and 2 need a second confirmation dialog;
                                        // any other type submits the refusal at once.
                                        if (1 == info.sourceType || 2 == info.sourceType) {
                                            confirmRefuseDialog();
                                        } else {
                                            submitRefuse();
                                        }
                                    }
                                }finally {
                                    ViewTrack.aspectOf().onClick(joinPoint);
                                }
                            }
                        };

                        cancelTxt.setOnClickListener(onClickListener);
                        confirmTxt.setOnClickListener(onClickListener);
                        // Posting to the EditText delays the keyboard request until the view is
                        // attached and can take focus.
                        refuseEt.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(refuseEt);
                            }
                        });
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setMargin(0)
                .show(getSupportFragmentManager());
    }

    /**
     * Uses refuseEt's window token, so it depends on the refuse dialog having bound refuseEt at
     * least once.
     */
    private void hiddenKeyWord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(refuseEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the soft keyboard whenever a dialog that uses this activity as its dismiss listener
     * closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        hiddenKeyWord();
    }

    /**
     * Shown after a successful pass for source type 2: a single-button notice whose button closes
     * the dialog and finishes the screen.
     */
    private void servicePackDialog() {
        String message = getString(R.string.union_service_pack_order_tip_str);
        MessageDialog msg = new MessageDialog(this, message);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart clickPoint = null;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory varFactory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                clickPoint = varFactory.makeSJP("method-execution", varFactory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$6", "android.view.View", "v", "", "void"), 498);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                try {
                    msg.dismiss();
                    finish();
                }finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        // Hides the second button, leaving the first as the only way out of the notice.
        msg.setBtn2Visible(false);
        msg.setGreenTextColor(msg.btn1);
        msg.show();
    }

    /**
     * 确认拒绝弹框
     */
    private void confirmRefuseDialog() {
        // Picks the warning text by source type: type 1 gets the health-care text and type 2 the
        // order text, since only these two types reach here.
        String message = getString(1 == info.sourceType ? R.string.union_auth_healthcare_refuse_tip : R.string.union_refuse_order_tip_str);
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.common__confirm), getString(R.string.cancel), message);
        // This button only closes the dialog, so no refusal is sent.
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart clickPoint = null;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory varFactory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                clickPoint = varFactory.makeSJP("method-execution", varFactory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$7", "android.view.View", "v", "", "void"), 513);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                try {
                    dialog.dismiss();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        // This button closes the dialog and sends the refusal with the saved reasonStr.
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart clickPoint = null;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$8", "android.view.View", "v", "", "void"), 519);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                try {
                    dialog.dismiss();
                    submitRefuse();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        dialog.setGreenTextColor(dialog.btn1);
        dialog.setGrayTextColor(dialog.btn2);
        dialog.show();
    }

    /**
     * Sends status 2 with the reason confirmed in the input dialog; reasonStr is not empty here
     * because confirm rejects blank text.
     */
    private void submitRefuse() {
        submitAuditOpinion(2, reasonStr);
    }

    /**
     * Shown after a successful pass for source type 1, offering to set up follow-up now or later.
     */
    private void healthCareDialog() {
        // Inserts the patient's name into the message, or an empty string when the patient or the
        // name is missing.
        String message = String.format(getString(R.string.union_auth_health_dialog_tip), info.patient != null && !TextUtils.isEmpty(info.patient.name) ? info.patient.name : "");
        final MessageDialog dialog = new MessageDialog(this, message, getString(R.string.union_set_follow_up_str), getString(R.string.union_later_str), getString(R.string.union_auth_health_care_tip));
        // The "later" action closes the dialog and finishes without opening any plan screen.
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart clickPoint = null;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$9", "android.view.View", "v", "", "void"), 539);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                try {
                    dialog.dismiss();
                    finish();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        // The follow-up action opens a health-plan screen and then finishes this one.
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart clickPoint = null;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory varFactory = new Factory("AuthDetailActivity.java", AuthDetailActivity.class);
                clickPoint = varFactory.makeSJP("method-execution", varFactory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AuthDetailActivity$10", "android.view.View", "v", "", "void"), 546);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
                try {
                    dialog.dismiss();

                    // When opened from the named chat screen, goes to the plan template list keyed
                    // by the incoming orderId. Otherwise it opens template setting with the
                    // record's create time, source id and id.
                    if ("Doctor2PatientHealthPlanChatActivity".equals(keyFrom)) {
                        HealthPlanPaths.ActivityPlanTemplateList.create()
                                .setKey_order_id(orderId)
                                .setKEY_IS_PREVIEW(false)
                                .setKey_revert(info.unionName)
                                .setKey_from(keyFrom)
                                .start(AuthDetailActivity.this);
                    } else {
                        HealthPlanPaths.ActivityTemplateSetting.create()
                                .setKey_create_time(info.createTime)
                                .setKey_order_id(info.sourceId)
                                .setKey_revert(info.unionName)
                                .setKey_target_id(info.id)
                                .setKey_from(keyFrom)
                                .start(AuthDetailActivity.this);
                    }

                    // Finishes after starting the next screen, so back from the plan screen does
                    // not return to this finished audit.
                    finish();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        // Restyles the message text to gray at size 14 before showing, so it differs from the
        // default dialog text.
        dialog.tv_message.setTextColor(this.getResources().getColor(R.color.gray_888888));
        dialog.tv_message.setTextSize(14);
        dialog.setGreenTextColor(dialog.btn1);
        dialog.setGrayTextColor(dialog.btn2);
        dialog.show();
    }
}
