/*
 * Shows a management screen for one union whose id comes from the launching intent's extras.
 * onCreate reads that id, inflates the layout and binds the views and their click listeners. Each
 * onResume asks mPresenter for the union's info, and showUnionData then fills the views and caches
 * the info and a leader flag. onClick opens sub-screens, passing the id and values from the cached
 * info. Entries that need the info ignore taps until it has arrived.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionManagerContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.UnionManagerPresenter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Registers this activity under this path in ARouter, so other modules can open it by route rather
 * than by class.
 */
@Route(path = "/activityunionmanager_1522977107/activity/unionManagerActivity")
public class UnionManagerActivity extends MVPBaseActivity<UnionManagerContract.IPresenter> implements UnionManagerContract.IView, View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;

    /**
     * Set once in initData from the intent extras and reused for every fetch and every sub-screen
     * launch.
     */
    private String unionId;
    /**
     * Stays false until setData runs, so a tap on basic info before the data arrives passes false.
     */
    private boolean isLeader;
    /**
     * Null until the first non-null showUnionData; the click branches check it, and the setUnion
     * helpers and setMemberCount read it without a check.
     */
    private DoctorUnionInfo info;
    protected View vPopAnchor;

    /**
     * Names the presenter class that goes with this view; mPresenter, used in getData, is typed by
     * the contract's IPresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionManagerPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks in this
        // content view.
        setContentView(R.layout.union_first_manager_layout);
        // initData runs in onCreate, which comes before onResume, so unionId is ready when getData
        // first sends it.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to the screen, so changes made in the sub-screens launched
        // from onClick show up here.
        getData();
    }

    @Override
    public void dissolveUnionSuccess() {

    }

    @Override
    public void showUnionData(DoctorUnionInfo data) {
        // Passes straight to setData, which ignores null, so a null result leaves the previous
        // content and cached info in place.
        setData(data);
    }

    @Override
    public void onUploadStart(int targetId, String url) {
        
    }

    @Override
    public void onUploadProgress(int targetId, double percent) {

    }

    @Override
    public void onUploadComplete(int targetId, String url) {

    }

    @Override
    public void onUploadFail(int targetId, String url) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.basic_info_layout) {
            Intent intent = new Intent(this, UnionBasicManagerActivity.class);
            intent.putExtra("extra_id", unionId);
            intent.putExtra("extra_boolean", isLeader);
            startActivity(intent);
        } else if(view.getId() == R.id.public_attribute_layout && info != null) {
            UnionPaths.ActivitySetPublicAttribute.create()
                    .setUnionId(unionId)
                    .setCircleName(info.getCircleName())
                    .setOpenApplyStatus(info.getOpenApply())
                    .setOnlyMemberApplyStatus(info.getOnlyMemberApply())
                    .start(this);
        } else if (view.getId() == R.id.member_manager_layout && info != null) {
            // Sends the join state, role and circle values from info, plus the locally computed
            // leader flag as the circle-master value.
            UnionPaths.ActivityUnionMemberManage.create()
                    .setUnionId(unionId)
                    .setIsJoin(info.isJoin())

                    .setMyRole(info.getMyRole())
                    .setCircleId(info.getCircleId())
                    .setCircleName(info.getCircleName())

                    .setIsCircleMaster(isLeader)
                    .start(this);
        } else if (view.getId() == R.id.patient_library_layout) {
            // Needs only the id, so it works before the data has loaded.
            UnionPaths.ActivityUnionPatientList.create().setUnionId(unionId).start(this);
        } else if (view.getId() == R.id.service_layout && info != null) {
            Intent intent = new Intent(this, UnionServiceSettingActivity.class);
            intent.putExtra("extra_id", unionId);
            // Sends the month fee, or an empty string when the union has no member fee object, so
            // getMonthFee is never called on null.
            intent.putExtra("extra_string", info.getMemberFee() == null ? "" : info.getMemberFee().getMonthFee());
            startActivity(intent);
        } else if (view.getId() == R.id.notice_layout) {
            Intent intent = new Intent(this, UnionNoticeListActivity.class);
            intent.putExtra("extra_union_id", unionId);
            startActivity(intent);
        } else if (view.getId() == R.id.recommend_patient_check_layout && info != null) {
            Intent intent = new Intent(this, RecommendPatientCheckActivity.class);
            // Sends the whole info object as one extra, which means DoctorUnionInfo must fit one
            // of putExtra's Serializable or Parcelable overloads.
            intent.putExtra("extra_data", info);
            startActivity(intent);
        }
    }

    private void getData() {
        mPresenter.getUnionInfo(unionId);
    }

    private void initData() {
        // Reads the union id from the extras through the route helper for this same path, the
        // counterpart of the setters that callers use.
        unionId = UnionPaths.ActivityUnionManager.with(getIntent().getExtras()).getUnionId();
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);

        basicInfoLayout = findViewById(R.id.basic_info_layout);
        basicInfoLayout.setOnClickListener(this);
        nameTxt = findViewById(R.id.name_txt);
        introduceTxt = findViewById(R.id.introduce_txt);
        memberTxt = findViewById(R.id.member_txt);
        // Hidden on every load, and setData never writes to it; the member count is shown in
        // memberManagerTxt.
        memberTxt.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.union_manager_str));
        backBtn.setText(getString(R.string.back));

        titleBarLayout = findViewById(R.id.title_bar_layout);
        vPopAnchor = findViewById(R.id.v_pop_anchor);

        headImg= findViewById(R.id.head_img);
        managerTxt = findViewById(R.id.manager_txt);
        unionInfoLayout = findViewById(R.id.union_info_layout);
        publicAttributeImg= findViewById(R.id.public_attribute_img);
        publicAttributeTipTxt = findViewById(R.id.public_attribute_tip_txt);
        publicAttributeRight= findViewById(R.id.public_attribute_right);
        publicAttributeTxt = findViewById(R.id.public_attribute_txt);
        publicAttributeLayout = findViewById(R.id.public_attribute_layout);
        publicAttributeLayout.setOnClickListener(this);
        memberManagerImg= findViewById(R.id.member_manager_img);
        memberManagerTipTxt = findViewById(R.id.member_manager_tip_txt);
        memberManagerRight= findViewById(R.id.member_manager_right);
        memberManagerTxt = findViewById(R.id.member_manager_txt);
        memberManagerLayout = findViewById(R.id.member_manager_layout);
        memberManagerLayout.setOnClickListener(this);
        patientLibraryImg= findViewById(R.id.patient_library_img);
        patientLibraryTipTxt = findViewById(R.id.patient_library_tip_txt);
        patientLibraryRight= findViewById(R.id.patient_library_right);
        patientLibraryTxt = findViewById(R.id.patient_library_txt);
        patientLibraryLayout = findViewById(R.id.patient_library_layout);
        patientLibraryLayout.setOnClickListener(this);
        serviceImg= findViewById(R.id.service_img);
        serviceTipTxt = findViewById(R.id.service_tip_txt);
        serviceRight= findViewById(R.id.service_right);
        serviceTxt = findViewById(R.id.service_txt);
        serviceLayout = findViewById(R.id.service_layout);
        serviceLayout.setOnClickListener(this);
        circleNameTxt = findViewById(R.id.circle_name_txt);
        medicalBaseLayoutRoot = findViewById(R.id.medical_base_layout_root);
        noticeImg= findViewById(R.id.notice_img);
        noticeTipTxt = findViewById(R.id.notice_tip_txt);
        noticeRight= findViewById(R.id.notice_right);
        noticeTxt = findViewById(R.id.notice_txt);
        noticeLayout= findViewById(R.id.notice_layout);
        noticeLayout.setOnClickListener(this);

        recommendPatientCheckImg = findViewById(R.id.recommend_patient_check_img);
        recommendPatientCheckTipTxt = findViewById(R.id.recommend_patient_check_tip_txt);
        recommendPatientCheckRight = findViewById(R.id.recommend_patient_check_right);
        recommendPatientCheckTxt = findViewById(R.id.recommend_patient_check_txt);
        recommendPatientCheckLayout = findViewById(R.id.recommend_patient_check_layout);
        recommendPatientCheckLayout.setOnClickListener(this);
    }

    /**
     * Caches the info, works out the leader flag and writes every data-driven view; a null
     * argument returns before anything changes.
     */
    private void setData(DoctorUnionInfo data) {
        if (data == null) {
            return;
        }
        // True only when a master doctor is present and their doctor id equals the stored user id
        // from DcUserDB.
        isLeader = data.getMasterDoctor() != null && data.getMasterDoctor().getDoctorId().equals(DcUserDB.getUserId());
        // Must be set before setUnionName, setUnionIntroduce and setMemberCount, because those
        // read the field, not the argument.
        info = data;
        // The default union icon is handed to the loader's display options for when no logo image
        // is shown.
        ImageLoader.getInstance().displayImage(data.getLogoUrl(), headImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
        setUnionName();
        String text;
        // Three managers with the first named A give the "more" format with A and 3; one manager
        // gives the single-name format; a null or empty list fills that same single-name format
        // with the "nothing" string.
        if (data.getManagerList() != null && data.getManagerList().size() > 0) {
            if (data.getManagerList().size() > 1) {
                text = String.format(getString(R.string.union_admin_name_more_tip_str), data.getManagerList().get(0).getName(), data.getManagerList().size());
            } else {
                text = String.format(getString(R.string.union_admin_name_tip_str), data.getManagerList().get(0).getName());
            }
        } else {
            text = String.format(getString(R.string.union_admin_name_tip_str), getString(R.string.nothing_str));
        }
        managerTxt.setText(text);
        setUnionIntroduce();

        // Only an openApply value of exactly 1 shows the public-apply text; any other value shows
        // the private-invitation text.
        publicAttributeTxt.setText(info.getOpenApply() == 1 ? getString(R.string.union_public_apply_tip_str) : getString(R.string.union_private_invitation_str));
        setMemberCount();
        // An empty or null circle name clears the line instead of formatting an empty name into
        // the template.
        circleNameTxt.setText(TextUtils.isEmpty(data.getCircleName()) ? "" : String.format(getString(R.string.union_in_circle_str), data.getCircleName()));
        // Concatenating with "" hands setText a string; passing a bare int would pick the overload
        // that looks up a string resource by id.
        patientLibraryTxt.setText(data.getPayMemberCount()+"");
        // Shows the first notice, or the not-edited placeholder when that text is null or empty.
        noticeTxt.setText(TextUtils.isEmpty(data.getFirstInform()) ? getString(R.string.union_un_editor_tip_str) : data.getFirstInform());
    }

    private void setUnionName() {
        // Null or empty names become "" so the view is always cleared and never keeps a stale
        // value.
        nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
    }

    private void setUnionIntroduce() {
        // Same rule as the name: a null or empty introduction clears the text.
        introduceTxt.setText(TextUtils.isEmpty(info.getIntroduction()) ? "" : info.getIntroduction());
    }

    private void setMemberCount() {
        // String concatenation for the same reason as the patient count: setText with an int would
        // be treated as a resource id.
        memberManagerTxt.setText(info.getMemberCount() + "");
    }

    /**
     * These view fields are null until initView binds them; setData depends on that binding having
     * already run in onCreate.
     */
    protected LinearLayout titleBarLayout;
    protected CircleImageView headImg;
    protected TextView nameTxt;
    protected TextView introduceTxt;
    protected TextView managerTxt;

    protected LinearLayout unionInfoLayout;
    protected ImageView publicAttributeImg;
    protected TextView publicAttributeTipTxt;
    protected ImageView publicAttributeRight;
    protected RelativeLayout publicAttributeLayout;
    protected TextView publicAttributeTxt;
    protected TextView memberTxt;
    protected ImageView memberManagerImg;
    protected TextView memberManagerTipTxt;
    protected ImageView memberManagerRight;
    protected TextView memberManagerTxt;
    protected RelativeLayout memberManagerLayout;
    protected ImageView patientLibraryImg;
    protected TextView patientLibraryTipTxt;
    protected ImageView patientLibraryRight;
    protected TextView patientLibraryTxt;
    protected RelativeLayout patientLibraryLayout;
    protected ImageView serviceImg;
    protected TextView serviceTipTxt;
    protected ImageView serviceRight;
    protected TextView serviceTxt;
    protected RelativeLayout serviceLayout;
    protected TextView circleNameTxt;
    protected LinearLayout medicalBaseLayoutRoot;
    protected ImageView noticeImg;
    protected TextView noticeTipTxt;
    protected ImageView noticeRight;
    protected RelativeLayout noticeLayout;
    protected TextView noticeTxt;
    protected RelativeLayout basicInfoLayout;

    /**
     * Bound in initView like the rows above, but only the layout gets a listener, and setData
     * writes none of these views.
     */
    protected ImageView recommendPatientCheckImg;
    protected TextView recommendPatientCheckTipTxt;
    protected ImageView recommendPatientCheckRight;
    protected RelativeLayout recommendPatientCheckLayout;
    protected TextView recommendPatientCheckTxt;

}
