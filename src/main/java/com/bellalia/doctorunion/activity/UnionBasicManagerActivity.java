/*
 * Runs the screen where a doctor union's settings are viewed and edited: UnionManagerPresenter
 * loads a DoctorUnionInfo, showUnionData stores it in the shared field info, and setData fills
 * each row from it. Tapping a row opens an editing screen for a result. onActivityResult writes
 * the returned value back into info and redraws only that row. The logo and cover images go from
 * the gallery, with a crop step for the logo only, to executeUploadAvatarTask, whose callbacks use
 * type 1 for the logo and 2 for the cover. Service cut ratios come from a direct DcNet request,
 * and every click or toggle is also reported to the tracking aspects through AspectJ join points.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.GetUnionIdHelper;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.contract.UnionManagerContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.MemberShipFeeInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.doctorunion.presenter.UnionManagerPresenter;
import com.bellalia.doctorunion.views.adapters.UnionHorizontalMemberAdapter;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as the view for two presenters. The MVP base class supplies mPresenter, built from
 * getRealPresenter, for loading, uploads, cover change and dissolving. editPresenter handles
 * single-field edits such as the apply switch. The activity listens to its own clicks and to the
 * switch's checked changes.
 */
public class UnionBasicManagerActivity extends MVPBaseActivity<UnionManagerContract.IPresenter> implements UnionManagerContract.IView,UnionInfoEditContract.IView,View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each request code tags the screen that onActivityResult is hearing back from, so the values
     * must stay distinct. Both image-pick codes share one branch, and the admin, specialist and
     * recommended-doctor codes share another, where requestCode picks which list is replaced.
     */
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_UNION_NAME = 3;
    private static final int REQUEST_CODE_UNION_INTRODUCE = 4;
    private static final int REQUEST_CODE_AUTH_METHOD = 5;
    private static final int REQUEST_CODE_UNION_MEMBER = 6;
    private static final int REQUEST_CODE_UNION_ADMIN = 7;
    private static final int REQUEST_CODE_UNION_SPECIALIST = 8;
    private static final int REQUEST_CODE_COMMEND_DOCTOR = 9;
    private static final int REQUEST_CODE_GOOD_AT = 10;
    private static final int REQUEST_CODE_NEED_KNOW = 11;
    private static final int REQUEST_CODE_NOTICE = 12;
    private static final int REQUEST_COVER_PICK_CROP_PHOTO = 13;
    private final int REQUEST_CODE_FOR_CHOICE_COVER = 14;
    private static final int REQUEST_CODE_SERVICE = 15;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;

    protected ImageView imgAvatar;
    protected CircleImageView unionImg;
    protected DonutProgress donutProgress;
    protected RelativeLayout basicInfoLayout;

    protected RelativeLayout nameLayout;
    protected ImageView nameRightImg;
    protected TextView nameTxt;
    protected TextView nameStrTxt;
    protected RelativeLayout introduceLayout;
    protected TextView introduceTxt;
    protected TextView introduceStrTxt;
    protected ImageView introduceRightImg;
    protected RelativeLayout authMethodLayout;
    protected TextView authMethodTxt;
    protected TextView authMethodStrTxt;
    protected ImageView authMethodRightImg;

    protected RelativeLayout memberLayout;
    protected TextView memberTxt;
    protected TextView memberStrTxt;
    protected ImageView memberRightImg;
    protected UISwitchButton applySwitch;

    protected LinearLayout unionNameLayout;

    protected ImageView masterImg;
    protected TextView masterNameTxt;
    protected TextView masterInfoTxt;

    protected RelativeLayout masterInfoLayout;
    protected LinearLayout masterLayout;

    protected TextView adminCountTxt;
    protected RecyclerView adminRecyclerView;
    protected LinearLayout adminInfoLayout;
    protected Button addAdminBtn;
    protected LinearLayout adminLayout;

    protected TextView specialistCountTxt;
    protected RecyclerView specialistRecyclerView;
    protected LinearLayout specialistInfoLayout;
    protected Button addSpecialistBtn;
    protected LinearLayout specialistLayout;

    protected TextView commendCountTxt;
    protected RecyclerView commendRecyclerView;
    protected LinearLayout commendInfoLayout;
    protected Button addCommendBtn;
    protected LinearLayout commendDoctorLayout;
    protected LinearLayout titleBarLayout;
    protected Button adminRecyclerBtn;
    protected FrameLayout adminFrameLayout;
    protected Button specialistRecyclerBtn;
    protected FrameLayout specialistFrameLayout;
    protected Button commendRecyclerBtn;
    protected FrameLayout commendFrameLayout;
    protected View vPopAnchor;

    protected ImageView needKnowRightImg;
    protected TextView needKnowTxt;
    protected TextView needKnowStrTxt;
    protected RelativeLayout needKnowLayout;

    protected ImageView noticeRight;
    protected TextView noticeTxt;
    protected TextView noticeTipTxt;
    protected RelativeLayout noticeLayout;

    /**
     * Built lazily on the first cover tap and then reused, so its two listeners are attached only
     * once.
     */
    private UnionBaseDialog dialog;

    protected ImageView serviceRightImg;
    protected TextView serviceStrTxt;
    protected TextView serviceTxt;
    protected RelativeLayout serviceLayout;

    protected CircleImageView coverImg;
    protected DonutProgress coverProgress;
    protected RelativeLayout backgroundImgLayout;
    protected LinearLayout addAdminLayout;
    protected LinearLayout nameStrLayout;

    protected TextView diseaseRecommendTxt;
    protected TextView diseaseRecommendStrTxt;
    protected ImageView diseaseRecommendRightImg;
    protected RelativeLayout diseaseRecommendLayout;

    protected TextView dissolveTxt;

    /**
     * Path of the file the crop screen writes into. It is set just before the crop starts and read
     * again when REQUEST_CODE_CROP_PHOTO returns, so it must survive between those two calls.
     */
    private String filePath;
    /**
     * Set by the click that opens the gallery (1 for the logo, 2 for the cover) and read later in
     * onActivityResult and uploadPic. It is the only link between the tap and the returned
     * picture.
     */
    private int currentPicType;
    /**
     * Output Uri handed to the crop step. It is built from filePath, so both always name the same
     * file.
     */
    private Uri mNewPhotoUri;
    /**
     * Read from the launching intent's "extra_id" in initData. It is passed to every request and
     * editing screen this activity starts.
     */
    private String unionId;

    protected RelativeLayout goodAtLayout;
    protected ImageView goodAtRightImg;
    protected TextView goodAtStrTxt;
    protected TextView goodAtTxt;

    /**
     * Stays null until showUnionData delivers loaded data. onClick ignores most rows while it is
     * null, and the row setters dereference it without a check.
     */
    private DoctorUnionInfo info;

    /**
     * Created by hand in initData and bound with setViewer(this), because only mPresenter is made
     * by the base class.
     */
    private UnionInfoEditPresenter editPresenter;
    /**
     * True only when the union's master doctor has the same id as the logged-in user, as computed
     * in setData. It decides whether the dissolve entry is shown, and it is forwarded to the
     * member screens.
     */
    private boolean isLeader;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // The MVP base class builds mPresenter from this class, so UnionManagerPresenter is what
        // the IPresenter calls here reach.
        return UnionManagerPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is built and reported to the start-time tracker before super.onCreate
        // runs, so the measured span covers the whole creation.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(joinPoint);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views. initData runs first, so its
        // requests are already issued before any view field is bound.
        super.setContentView(R.layout.union_manager);
        initData();
        initView();
    }

    @Override
    public void success() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens leave info and the rows untouched. Every branch below
        // assumes a successful result.
        if ( resultCode != RESULT_OK ) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_CROP_PHOTO:
            case REQUEST_COVER_PICK_CROP_PHOTO:
                // The custom gallery returns the chosen files as a string array under "allPath".
                // Only the first path is used, and an empty or missing array is ignored.
                String[] paths = data.getStringArrayExtra("allPath");
                if (paths == null || paths.length == 0) {
                    break;
                }
                String fPath = paths[0];
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, RequesPermission.getPackageName(this) + ".fileProvider", new File(fPath));
                } else {
                    uri = Uri.fromFile(new File(fPath));
                }

                if (uri == null) {
                    ToastUtil.showToast(this, R.string.upload_img_failed);
                } else {
                    // A fresh random target path is chosen for each pick, so the crop output never
                    // overwrites an earlier picture.
                    filePath = FileUtil.getRandomImageFilePath();
                    // currentPicType decides the route. The logo (1) goes through a crop into
                    // filePath. The cover (2) uploads the picked file as-is. Any other value does
                    // nothing.
                    switch (currentPicType) {
                        case 1:
                            mNewPhotoUri = Uri.fromFile(new File(filePath));
                            // The cropped result comes back under REQUEST_CODE_CROP_PHOTO, and
                            // that branch uploads filePath, the file behind mNewPhotoUri.
                            CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                            break;
                        case 2:
                            uploadPic(fPath);
                            break;
                    }
                }
                break;
            case REQUEST_CODE_CROP_PHOTO:
                // currentPicType is still 1 here, set by the logo tap, so the presenter uploads
                // the crop output as the logo.
                uploadPic(filePath);
                break;
            case REQUEST_CODE_UNION_NAME:
                if (data == null) {
                    break;
                }
                String name = data.getStringExtra("extra_string");
                // An empty returned name is ignored, so the stored union name is never cleared
                // through this path.
                if (TextUtils.isEmpty(name)) {
                    break;
                }
                info.setName(name);
                setUnionName();
                break;
            case REQUEST_CODE_UNION_INTRODUCE:
                if (data == null) {
                    break;
                }
                String content = data.getStringExtra("extra_string");
                // Unlike the name, the introduction is stored even when empty or null. Clearing it
                // on the edit screen therefore blanks the row.
                info.setIntroduction(content);
                setUnionIntroduce();
                break;
            case REQUEST_CODE_AUTH_METHOD:
                if (data == null) {
                    break;
                }
                MemberShipFeeInfo feeInfo = data.getParcelableExtra("extra_data");
                if (feeInfo == null) {
                    break;
                }
                info.setMemberFee(feeInfo);
                // The fee row is redrawn only from this result. setData never writes it, so until
                // then it keeps the text set in initView.
                setMembershipFee();
                break;
            case REQUEST_CODE_UNION_MEMBER:
                if (data == null) {
                    break;
                }
                // A missing count falls back to 0 and is stored as-is, so the member row would
                // then read "0".
                int memberCount = data.getIntExtra("extra_count", 0);
                info.setMemberCount(memberCount);
                setMemberCount();
                break;
            case REQUEST_CODE_UNION_ADMIN:
            case REQUEST_CODE_UNION_SPECIALIST:
            case REQUEST_CODE_COMMEND_DOCTOR:
                if (data == null) {
                    break;
                }
                List<UnionMemberInfo> list = data.getParcelableArrayListExtra("extra_data");
                // The returned UnionMemberInfo entries are copied into User objects (avatar file
                // name, doctor id, name), the element type the list rows and adapter take. A null
                // or empty result yields an empty list, which hides that list.
                List<User> listData = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UnionMemberInfo memberInfo = list.get(i);
                        listData.add(new User(memberInfo.getHeadPicFileName(), memberInfo.getDoctorId(), memberInfo.getName()));
                    }
                }
                // All three codes share the conversion above. requestCode alone picks which of
                // info's three lists is replaced and which row is redrawn.
                if (REQUEST_CODE_UNION_ADMIN == requestCode) {
                    info.setManagerList(listData);
                    setMemberListView();

                } else if (REQUEST_CODE_UNION_SPECIALIST == requestCode) {
                    info.setExpertList(listData);
                    setSpecialistListView();

                } else if (REQUEST_CODE_COMMEND_DOCTOR == requestCode) {
                    info.setRecommendList(listData);
                    setCommendListView();

                }
                break;
            case REQUEST_CODE_GOOD_AT:
                if (data == null) {
                    break;
                }

                // Both values replace info's copies even when null. setGoodAt then treats a null
                // or empty disease list as "show nothing".
                List<UnionDiseaseInfo> diseaseInfoList = (List<UnionDiseaseInfo>) data.getSerializableExtra("extra_data");
                String supplementDisease = data.getStringExtra("extra_string");
                info.setDiseaseList(diseaseInfoList);
                info.setSupplementDisease(supplementDisease);
                setGoodAt();
                break;
            case REQUEST_CODE_NEED_KNOW:
                if (data == null) {
                    break;
                }
                String noticeStr = data.getStringExtra("extra_string");
                info.setNotice(noticeStr);
                setUnionNeedKnow();
                break;
            case REQUEST_CODE_NOTICE:
                if (data == null) {
                    break;
                }
                String informStr = data.getStringExtra("extra_string");
                info.setFirstInform(informStr);
                setNotice();
                break;
            case REQUEST_CODE_SERVICE:
                if (data == null) {
                    break;
                }

                List<UnionServiceInfo> unionServiceInfoList = (List<UnionServiceInfo>) data.getSerializableExtra("extra_data");
                // The returned service list is shown directly without being stored in info. A null
                // extra shows both ratios as 0.
                setServiceData(unionServiceInfoList);
                break;
            case REQUEST_CODE_FOR_CHOICE_COVER:
                if (data == null) {
                    break;
                }
                String url = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(url)) {
                    break;
                }

                // A preset cover arrives as a URL rather than a file. It is displayed at once, any
                // upload ring is hidden, and the change is sent through modifyCover under a
                // loading indicator.
                coverProgress.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(url, coverImg, CommonUtils.getNoCircleOptions(R.drawable.default_img));
                showLoading();
                mPresenter.modifyCover(unionId, url);
                break;
        }
    }

    @Override
    public void showUnionData(DoctorUnionInfo info) {
        setData(info);
        // The switch listener is attached only after the first data load. Toggles made before that
        // send no edit request.
        applySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onUploadStart(int type, String filePath) {
        switch (type) {
            case 1:
                // The chosen local file is shown at 40% opacity with a progress ring while it
                // uploads. onUploadComplete and onUploadFail restore full opacity and hide the
                // ring.
                unionImg.setAlpha(0.4f);
                GlideUtils.loadCircle(this, "file://" + filePath, unionImg);
                donutProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                coverImg.setAlpha(0.4f);
                GlideUtils.loadCircle(this, "file://" + filePath, coverImg);
                coverProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onUploadProgress(int type, double progress) {
        switch (type) {
            case 1:
                donutProgress.setVisibility(View.VISIBLE);
                // Progress is a fraction scaled to a whole percent, and the cast truncates it. For
                // example, 0.456 becomes 45.6 and shows 45.
                donutProgress.setProgress((int) (progress * 100));
                break;
            case 2:
                coverProgress.setVisibility(View.VISIBLE);
                coverProgress.setProgress((int) (progress * 100));
                break;
        }
    }

    @Override
    public void onUploadComplete(int type, String pathUrl) {
        switch (type) {
            case 1:
                // Only the dimming and the ring are undone here. The preview set in onUploadStart
                // stays as the shown image, and pathUrl is not used.
                unionImg.setAlpha(1.0f);
                donutProgress.setVisibility(View.GONE);
                break;
            case 2:
                coverImg.setAlpha(1.0f);
                coverProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onUploadFail(int type, String error) {
        switch (type) {
            case 1:
                unionImg.setAlpha(1.0f);
                donutProgress.setVisibility(View.GONE);
                // The server's error text is preferred. The generic "upload failed" string is used
                // only when the error is null or empty.
                DcToastUtil.showToast(this, TextUtils.isEmpty(error) ? getResources().getString(R.string.upload_avatar_failed) : error);
                break;
            case 2:
                coverImg.setAlpha(1.0f);
                coverProgress.setVisibility(View.GONE);
                DcToastUtil.showToast(this, TextUtils.isEmpty(error) ? getString(R.string.union_upload_cover_failed) : error);
                break;
        }
    }

    @Override
    public void dissolveUnionSuccess() {
        // The stored current union id is cleared before leaving, so the main screen opened on the
        // "DUnionHomeFragment" tab does not point to the dissolved union.
        GetUnionIdHelper.getHelper().setUnionId("");
        RoutePaths.MainActivity.create().setTo_page_tag("DUnionHomeFragment").start(UnionBasicManagerActivity.this);
    }

    @Override
    public void onClick(View v) {
        // The click is handled inside try, so the tracking aspect in finally still records it even
        // if a branch throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            // Back and the logo row are tested before the null-info guard, so they work before the
            // data loads. Notice, cover, service and dissolve are let through the guard because
            // their branches do not read info.
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            } else if (v.getId() == R.id.basic_info_layout) {
                // Marks the pick as a logo before the gallery opens. onActivityResult reads this
                // value to choose crop-then-upload.
                currentPicType = 1;
                CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
            } else if (info == null && v.getId() != R.id.notice_layout && v.getId() != R.id.background_img_layout
                    && v.getId() != R.id.service_layout && v.getId() != R.id.dissolve_txt) {
                // Rows that read the union info do nothing until it has loaded.
            } else if (v.getId() == R.id.name_layout) {
                UnionPaths.ActivityUnionEditName.create()
                        .setId(unionId)
                        .setName(info.getName())
                        .setType(1)
                        .startForResult(this, REQUEST_CODE_UNION_NAME);
            } else if (v.getId() == R.id.introduce_layout) {
                UnionPaths.ActivityUnionEditForNum.create()
                        .setUnionId(unionId)
                        .setContent(info.getIntroduction())
                        .setType(4)
                        .startForResult(this, REQUEST_CODE_UNION_INTRODUCE);
            } else if (v.getId() == R.id.auth_method_layout) {
                UnionPaths.ActivityMembershipFeeSettings.create()
                        .setUnionId(unionId)
                        .setData(info.getMemberFee())
                        .startForResult(this, REQUEST_CODE_AUTH_METHOD);
            } else if (v.getId() == R.id.member_layout) {
                UnionPaths.ActivityUnionMemberManage.create()
                        .setUnionId(unionId)
                        .setIsJoin(info.isJoin())
                        .setMyRole(info.getMyRole())
                        .setCircleId(info.getCircleId())
                        .setCircleName(info.getCircleName())
                        .setIsCircleMaster(isLeader)
                        .startForResult(this, REQUEST_CODE_UNION_MEMBER);
            } else if (v.getId() == R.id.add_admin_btn) {
                UnionPaths.ActivityUnionAddRoleMemberActivity.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(5)
                        .startForResult(this, REQUEST_CODE_UNION_ADMIN);
            } else if (v.getId() == R.id.add_specialist_btn) {
                UnionPaths.ActivityUnionAddRoleMemberActivity.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(2)
                        .startForResult(this, REQUEST_CODE_UNION_SPECIALIST);
            } else if (v.getId() == R.id.add_commend_btn) {
                UnionPaths.ActivityUnionAddRoleMemberActivity.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(3)
                        .startForResult(this, REQUEST_CODE_COMMEND_DOCTOR);
            } else if (v.getId() == R.id.admin_recycler_btn) {
                UnionPaths.ActivityUnionMemberSetting.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setIsJoin(info.isJoin())
                        .setIsCircleMaster(isLeader)
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(1)
                        .setTipStr(getString(R.string.union_manage_tip_str))
                        .startForResult(this, REQUEST_CODE_UNION_ADMIN);
            } else if (v.getId() == R.id.specialist_recycler_btn) {
                UnionPaths.ActivityUnionMemberSetting.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setIsJoin(info.isJoin())
                        .setIsCircleMaster(isLeader)
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(2)
                        .setTipStr(getString(R.string.union_specialist_tip_str))
                        .startForResult(this, REQUEST_CODE_UNION_SPECIALIST);

            } else if (v.getId() == R.id.commend_recycler_btn) {
                UnionPaths.ActivityUnionMemberSetting.create()
                        .setUnionId(unionId)
                        .setCircleId(info.getCircleId())
                        .setIsJoin(info.isJoin())
                        .setIsCircleMaster(isLeader)
                        .setCircleName(info.getCircleName())
                        .setMyRole(info.getMyRole())
                        .setOperationType(3)
                        .setTipStr(getString(R.string.union_commend_tip_str))
                        .startForResult(this, REQUEST_CODE_COMMEND_DOCTOR);

            } else if (v.getId() == R.id.good_at_layout) {
                UnionPaths.ActivityModifyUnionGoodAt.create()
                        .setUnionId(unionId)
                        .setData((Serializable) info.getDiseaseList())
                        .setSupplementDisease(info.getSupplementDisease())
                        .startForResult(this, REQUEST_CODE_GOOD_AT);

            } else if (v.getId() == R.id.need_know_layout) {
                // With no instructions yet, a dedicated empty-state screen opens. Otherwise the
                // generic text editor opens with the current text. Both return under
                // REQUEST_CODE_NEED_KNOW.
                if (TextUtils.isEmpty(info.getNotice())) {
                    Intent intent = new Intent(this, UnionNeedKnowEmpty.class);
                    intent.putExtra("extra_union_id", unionId);
                    startActivityForResult(intent, REQUEST_CODE_NEED_KNOW);
                } else {
                    UnionPaths.ActivityUnionEditForNum.create()
                            .setUnionId(unionId)
                            .setType(3)
                            .setContent(info.getNotice())
                            .startForResult(this, REQUEST_CODE_NEED_KNOW);
                }

            } else if (v.getId() == R.id.notice_layout) {
                //公告
                Intent intent = new Intent(this, UnionNoticeListActivity.class);
                // Only the union id is passed. The list screen's result text becomes info's first
                // inform and is shown by setNotice.
                intent.putExtra("extra_union_id", unionId);
                startActivityForResult(intent, REQUEST_CODE_NOTICE);
            } else if (v.getId() == R.id.background_img_layout) {
                coverDialog();
            } else if (v.getId() == R.id.disease_recommend_layout) {
                // The whole DoctorUnionInfo travels as an extra. This screen is started without a
                // result code, so nothing here is refreshed when it closes.
                Intent intent1 = new Intent(this, RecommendPatientCheckActivity.class);
                intent1.putExtra("extra_data", info);
                startActivity(intent1);
            } else if (v.getId() == R.id.dissolve_txt){
                // Dissolving takes two confirmations, in dissolveUnion and againConfirmDissolve,
                // before the presenter is called.
                dissolveUnion();
            } else if (v.getId() == R.id.service_layout) {
                Intent serviceIntent = new Intent(this, UnionSetServiceRateActivity.class);
                serviceIntent.putExtra("extra_union_id", unionId);
                startActivityForResult(serviceIntent, REQUEST_CODE_SERVICE);
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JoinPoint joinPoint = Factory.makeJP(onCheckedChangedJoinPoint, this, this, buttonView,Conversions.booleanObject(isChecked));
        try {
            if (buttonView.getId() == R.id.apply_switch) {
                // The switch state is sent as the field "isAcceptApply", with 1 for on and 2 for
                // off. For example, turning it off sends "2".
                editPresenter.editUnionInfo(unionId, "isAcceptApply", String.valueOf(isChecked ? 1 : 2), getString(R.string.setting_accept_str));
            }
        } finally {
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    private void initData() {
        // unionId must be set before the two requests below, since both send it.
        unionId = getIntent().getStringExtra("extra_id");
        // The result comes back through showUnionData, which fills info and every row.
        mPresenter.getUnionInfo(unionId);

        editPresenter = new UnionInfoEditPresenter();
        editPresenter.setViewer(this);

        // Service ratios come from a separate request, so that row is filled independently of the
        // union info load.
        getServiceData();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        unionImg = (CircleImageView) findViewById(R.id.union_img);
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        basicInfoLayout = (RelativeLayout) findViewById(R.id.basic_info_layout);
        basicInfoLayout.setOnClickListener(this);
        nameStrTxt = (TextView) findViewById(R.id.name_str_txt);
        nameRightImg = (ImageView) findViewById(R.id.name_right_img);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(this);
        introduceStrTxt = (TextView) findViewById(R.id.introduce_str_txt);
        introduceRightImg = (ImageView) findViewById(R.id.introduce_right_img);
        introduceTxt = (TextView) findViewById(R.id.introduce_txt);
        introduceLayout = (RelativeLayout) findViewById(R.id.introduce_layout);
        introduceLayout.setOnClickListener(this);
        authMethodStrTxt = (TextView) findViewById(R.id.auth_method_str_txt);
        authMethodRightImg = (ImageView) findViewById(R.id.auth_method_right_img);
        authMethodTxt = (TextView) findViewById(R.id.auth_method_txt);
        authMethodLayout = (RelativeLayout) findViewById(R.id.auth_method_layout);
        authMethodLayout.setOnClickListener(this);
        memberStrTxt = (TextView) findViewById(R.id.member_str_txt);
        memberRightImg = (ImageView) findViewById(R.id.member_right_img);
        memberTxt = (TextView) findViewById(R.id.member_txt);
        memberLayout = (RelativeLayout) findViewById(R.id.member_layout);
        memberLayout.setOnClickListener(this);
        applySwitch = (UISwitchButton) findViewById(R.id.apply_switch);
        masterImg = (ImageView) findViewById(R.id.master_img);
        masterNameTxt = (TextView) findViewById(R.id.master_name_txt);
        masterInfoTxt = (TextView) findViewById(R.id.master_info_txt);
        unionNameLayout = (LinearLayout) findViewById(R.id.union_name_layout);
        masterInfoLayout = (RelativeLayout) findViewById(R.id.master_info_layout);
        masterLayout = (LinearLayout) findViewById(R.id.master_layout);
        adminCountTxt = (TextView) findViewById(R.id.admin_count_txt);
        adminRecyclerView = (RecyclerView) findViewById(R.id.admin_recycler_view);
        adminRecyclerView.setOnClickListener(this);
        // Each member row shows five avatars per grid line.
        adminRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Turning off nested scrolling lets the outer scrolling layout drive the scroll, so the
        // grid does not consume the gesture.
        adminRecyclerView.setNestedScrollingEnabled(false);
        adminInfoLayout = (LinearLayout) findViewById(R.id.admin_info_layout);
        addAdminBtn = (Button) findViewById(R.id.add_admin_btn);
        addAdminBtn.setOnClickListener(this);
        adminLayout = (LinearLayout) findViewById(R.id.admin_layout);
        specialistCountTxt = (TextView) findViewById(R.id.specialist_count_txt);
        specialistRecyclerView = (RecyclerView) findViewById(R.id.specialist_recycler_view);
        specialistRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        specialistInfoLayout = (LinearLayout) findViewById(R.id.specialist_info_layout);
        addSpecialistBtn = (Button) findViewById(R.id.add_specialist_btn);
        addSpecialistBtn.setOnClickListener(this);
        specialistLayout = (LinearLayout) findViewById(R.id.specialist_layout);
        commendCountTxt = (TextView) findViewById(R.id.commend_count_txt);
        commendRecyclerView = (RecyclerView) findViewById(R.id.commend_recycler_view);
        commendRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        commendRecyclerView.setNestedScrollingEnabled(false);
        commendInfoLayout = (LinearLayout) findViewById(R.id.commend_info_layout);
        addCommendBtn = (Button) findViewById(R.id.add_commend_btn);
        addCommendBtn.setOnClickListener(this);
        commendDoctorLayout = (LinearLayout) findViewById(R.id.commend_doctor_layout);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        adminRecyclerBtn = (Button) findViewById(R.id.admin_recycler_btn);
        adminRecyclerBtn.setOnClickListener(this);
        adminFrameLayout = (FrameLayout) findViewById(R.id.admin_frame_layout);
        specialistRecyclerBtn = (Button) findViewById(R.id.specialist_recycler_btn);
        specialistRecyclerBtn.setOnClickListener(this);
        specialistFrameLayout = (FrameLayout) findViewById(R.id.specialist_frame_layout);
        commendRecyclerBtn = (Button) findViewById(R.id.commend_recycler_btn);
        commendRecyclerBtn.setOnClickListener(this);
        commendFrameLayout = (FrameLayout) findViewById(R.id.commend_frame_layout);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        goodAtStrTxt = (TextView) findViewById(R.id.good_at_str_txt);
        goodAtRightImg = (ImageView) findViewById(R.id.good_at_right_img);
        goodAtTxt = (TextView) findViewById(R.id.good_at_txt);
        goodAtLayout = (RelativeLayout) findViewById(R.id.good_at_layout);
        goodAtLayout.setOnClickListener(this);
        needKnowStrTxt = (TextView) findViewById(R.id.need_know_str_txt);
        needKnowRightImg = (ImageView) findViewById(R.id.need_know_right_img);
        needKnowTxt = (TextView) findViewById(R.id.need_know_txt);
        needKnowLayout = (RelativeLayout) findViewById(R.id.need_know_layout);
        needKnowLayout.setOnClickListener(this);
        noticeTipTxt = (TextView) findViewById(R.id.notice_tip_txt);
        noticeRight = (ImageView) findViewById(R.id.notice_right);
        noticeTxt = (TextView) findViewById(R.id.notice_txt);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        noticeLayout.setOnClickListener(this);
        coverImg = (CircleImageView) findViewById(R.id.cover_img);
        coverProgress = (DonutProgress) findViewById(R.id.cover_progress);
        backgroundImgLayout = (RelativeLayout) findViewById(R.id.background_img_layout);
        backgroundImgLayout.setOnClickListener(this);
        addAdminLayout = (LinearLayout) findViewById(R.id.add_admin_layout);
        diseaseRecommendStrTxt = (TextView) findViewById(R.id.disease_recommend_str_txt);
        diseaseRecommendRightImg = (ImageView) findViewById(R.id.disease_recommend_right_img);
        diseaseRecommendTxt = (TextView) findViewById(R.id.disease_recommend_txt);
        diseaseRecommendLayout = (RelativeLayout) findViewById(R.id.disease_recommend_layout);
        diseaseRecommendLayout.setOnClickListener(this);
        nameStrLayout = (LinearLayout) findViewById(R.id.name_str_layout);
        serviceStrTxt = (TextView) findViewById(R.id.service_str_txt);
        serviceRightImg = (ImageView) findViewById(R.id.service_right_img);
        serviceTxt = (TextView) findViewById(R.id.service_txt);
        serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        serviceLayout.setOnClickListener(this);
        dissolveTxt = (TextView) findViewById(R.id.dissolve_txt);
        dissolveTxt.setOnClickListener(this);

        title.setText(getResources().getString(R.string.union_manager_str));
        backBtn.setText(getString(R.string.back));
        // The fee row starts with the fixed arguments "20" and "200". setMembershipFee replaces
        // them only after the fee screen returns.
        authMethodTxt.setText(String.format(getResources().getString(R.string.input_union_membership_fee_str), "20", "200"));

    }

    private void setData(DoctorUnionInfo info) {
        if (info == null) {
            return;
        }
        // The master doctor's id is compared with the logged-in user's id. A missing master doctor
        // makes isLeader false.
        isLeader = info.getMasterDoctor() != null && info.getMasterDoctor().getDoctorId().equals(DcUserDB.getUserId());
        // info is assigned before the row setters run, because each of them reads this field
        // rather than the parameter.
        this.info = info;
        //显示主群icon
        GlideUtils.loadCircle(this, info.getLogoUrl(), unionImg, R.drawable.union_icon_default_image);
        //显示主群封面
        GlideUtils.loadCircle(this, info.getUnionCover(), coverImg, R.drawable.union_patient_home_bg);
        //名称
        setUnionName();
        //简介
        setUnionIntroduce();
        //管理员
        setMemberListView();
        //专科医生
        setSpecialistListView();
        //推荐医生
        setCommendListView();
        //擅长
        setGoodAt();
        //公告
        setNotice();
        //入群须知
        setUnionNeedKnow();
        //解散联盟
        dissolveTxt.setVisibility(isLeader ? View.VISIBLE : View.GONE);
    }

    private void setUnionName() {
        // Long names are cut by ellipsisHintText, and an empty name leaves the row blank.
        nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : ellipsisHintText(info.getName()));
    }

    private void setUnionIntroduce() {
        introduceTxt.setText(TextUtils.isEmpty(info.getIntroduction()) ? "" : ellipsisHintText(info.getIntroduction()));
    }

    private void setGoodAt() {
        // When the disease list is null or empty, the row is blanked even if a supplementary
        // disease exists. The supplement is appended only after at least one listed disease.
        if (info.getDiseaseList() == null || info.getDiseaseList().size() == 0) {
            goodAtTxt.setText("");

        } else {
            StringBuffer diseaseStr = new StringBuffer();
            for (int i = 0; i < info.getDiseaseList().size(); i++) {
                // A comma is added after every disease except the last. Then the supplement, if
                // any, follows a further comma. For example, diseases A and B with supplement C
                // give "A,B,C".
                if (i != info.getDiseaseList().size() - 1) {
                    diseaseStr.append(info.getDiseaseList().get(i).getDiseaseName());
                    diseaseStr.append(",");
                } else {
                    diseaseStr.append(info.getDiseaseList().get(i).getDiseaseName());

                }
            }
            if (!TextUtils.isEmpty(info.getSupplementDisease())){
                diseaseStr.append(",");
                diseaseStr.append(info.getSupplementDisease());
            }
            goodAtTxt.setText(diseaseStr.toString());
        }
    }

    private void setNotice() {
        // An empty first notice shows a "not edited" hint instead of leaving the row blank as the
        // other rows do.
        noticeTxt.setText(TextUtils.isEmpty(info.getFirstInform()) ? getString(R.string.union_un_editor_tip_str) : info.getFirstInform());
    }

    private void setUnionNeedKnow() {
        needKnowTxt.setText(TextUtils.isEmpty(info.getNotice()) ? "" : ellipsisHintText(info.getNotice()));
    }

    private void setMembershipFee() {
        // When the fee object is null, both placeholders show "0". Otherwise the monthly and
        // yearly fees are formatted by getNormalMoney, in that order.
        authMethodTxt.setText(String.format(getResources().getString(R.string.input_union_membership_fee_str)
                , info.getMemberFee() == null ? "0" : com.bellalia.common.utils.CommonUtils.getNormalMoney(info.getMemberFee().getMonthFee())
                , info.getMemberFee() == null ? "0" : com.bellalia.common.utils.CommonUtils.getNormalMoney(info.getMemberFee().getYearFee())));
    }

    private void setMemberCount() {
        memberTxt.setText(String.valueOf(info.getMemberCount()));
    }

    private void setMemberListView() {
        // Only the admin list is drawn through the shared list helper, with the admin count text,
        // grid, add button and frame.
        setMemberListView(info.getManagerList(), adminCountTxt, adminRecyclerView, addAdminBtn, adminFrameLayout);
    }

    private void setSpecialistListView() {
        // The specialist section is simply hidden, whatever list was stored in info.
        specialistLayout.setVisibility(View.GONE);

    }

    private void setCommendListView() {
        commendDoctorLayout.setVisibility(View.GONE);
    }

    /**
     * 设置成员列表
     */
    private void setMemberListView(List<User> datas, TextView memberCountTxt, RecyclerView recyclerView, Button addMemberBtn, FrameLayout frameLayout) {
        // An empty or null list hides the count and the grid frame and shows the add button
        // instead.
        if (datas == null || datas.size() == 0) {
            memberListVisible(memberCountTxt, frameLayout, addMemberBtn, false);
            return;
        }
        memberListVisible(memberCountTxt, frameLayout, addMemberBtn, true);
        memberCountTxt.setText(String.valueOf(datas.size()));
        // A new adapter is built on each call, so the grid always reflects the list just passed
        // in.
        UnionHorizontalMemberAdapter unionDiseaseAdapter = new UnionHorizontalMemberAdapter(this, datas);
        recyclerView.setAdapter(unionDiseaseAdapter);

    }

    private void  memberListVisible(TextView memberCountTxt, FrameLayout frameLayout, Button addMemberBtn, boolean isVisible) {
        // The count and frame are shown exactly when the add button is hidden. addAdminLayout is
        // toggled on every call, whichever list is being drawn.
        memberCountTxt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        frameLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        addMemberBtn.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        addAdminLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);

    }

    private void setServiceData(List<UnionServiceInfo> unionServiceInfos) {
        // Both ratios default to 0, so a null or empty list, or a missing pack type, shows 0 for
        // that kind.
        int virtualCutRatio = 0;
        int outPatientCutRatio = 0;
        if (null != unionServiceInfos && unionServiceInfos.size() > 0) {
            for (int i = 0; i < unionServiceInfos.size(); i++) {
                UnionServiceInfo serviceInfo = unionServiceInfos.get(i);
                if (null != serviceInfo) {
                    // Pack type 1 fills the first ratio and type 2 the second, and other types are
                    // skipped. If a type repeats, the later entry wins, for example a type 1 at 10
                    // then 20 shows 20.
                    switch (serviceInfo.getPackType()) {
                        case 1:
                            virtualCutRatio = serviceInfo.getUnionCutRatio();
                            break;
                        case 2:
                            outPatientCutRatio = serviceInfo.getUnionCutRatio();
                            break;
                    }
                }
            }
        }

        // The string resource takes the two integers in this order, first then second.
        serviceTxt.setText(String.format(getResources().getString(R.string.union_union_service_rate_data_tip_str), virtualCutRatio, outPatientCutRatio));
    }

    private String ellipsisHintText(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        // Text over 13 characters keeps its first 13 and gains "...". A 20-character name
        // therefore shows as 16 characters.
        if (str.length() > 13) {
            str = str.substring(0, 13) + "...";
        }
        return str;
    }

    /**
     * 上传图片
     */
    private void uploadPic(String uri) {
        // The presenter receives currentPicType, which routes the progress callbacks to the logo
        // views (1) or the cover views (2). A null path shows a crop-failed toast instead.
        if (uri != null) {
            File file = new File(uri);
            mPresenter.executeUploadAvatarTask(currentPicType, unionId, file);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.c_crop_failed);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void coverDialog() {
        // Its first option picks a cover from the gallery, and its second opens the preset cover
        // list.
        if (dialog == null) {
            dialog = new UnionBaseDialog(this, getString(R.string.union_choice_pic_str), getString(R.string.union_recommend_cover_tip_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint joinPoint = Factory.makeJP(coverGalleryJoinPoint, this, this, v);
                    try {
                        // Marks the pick as a cover, so onActivityResult uploads the chosen file
                        // without cropping.
                        currentPicType = 2;
                        CustomGalleryActivity.openUi(UnionBasicManagerActivity.this, false, REQUEST_COVER_PICK_CROP_PHOTO);
                        dialog.dismiss();
                    } finally {
                        ViewTrack.aspectOf().onClick(joinPoint);
                    }
                }
            });

            dialog.setSencodListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint joinPoint = Factory.makeJP(coverListJoinPoint, this, this, v);
                    try {
                        Intent intent = new Intent(UnionBasicManagerActivity.this, CoverImgListActivity.class);
                        // The chosen preset comes back as a URL under
                        // REQUEST_CODE_FOR_CHOICE_COVER, and that branch calls modifyCover.
                        startActivityForResult(intent, REQUEST_CODE_FOR_CHOICE_COVER);
                        dialog.dismiss();
                    } finally {
                        ViewTrack.aspectOf().onClick(joinPoint);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 解散联盟的提示
     */
    private void dissolveUnion() {
        String exitStr = getString(R.string.confirm_dissolve_union_str);
        // The first dialog wires only button 1, the confirm action, which leads to a second, final
        // confirmation.
        MessageDialog msg = new MessageDialog(this, getString(R.string.union_all_right_str), getString(R.string.cancel), exitStr);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(dissolveConfirmJoinPoint, this, this, v);
                try {
                    msg.dismiss();
                    // The first dialog is dismissed before the second opens, so only one
                    // confirmation is on screen at a time.
                    againConfirmDissolve();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        msg.show();
    }

    private void againConfirmDissolve() {
        MessageDialog msg = new MessageDialog(this, getString(R.string.union_sure_dissolve), getString(R.string.cancel), getString(R.string.again_confirm_dissolve_union_str));
        // In the final dialog, button 2 just dismisses, and button 1 dismisses and then asks the
        // presenter to dissolve. Success is reported through dissolveUnionSuccess.
        msg.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(dissolveCancelJoinPoint, this, this, v);
                try {
                    msg.dismiss();
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }
            }
        });
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(dissolveSureJoinPoint, this, this, v);
                try {
                    msg.dismiss();
                    //解散联盟
                    mPresenter.dissolveUnion(unionId);
                } finally {
                    ViewTrack.aspectOf().onClick(joinPoint);
                }

            }
        });
        msg.show();
    }

    //获取联盟服务费接口
    private void getServiceData() {
        // Sends a GET to "pack/union/getPacks" with the union id and isShow set to false. The
        // callback passes the returned pack list to setServiceData.
        DcNet.with(this)
                .doAsynRequest(new RequestBean.Builder()
                        .setMethod("GET")
                        .putParam("unionId", unionId)
                        .putParam("isShow", false)
                        .setUrl("pack/union/getPacks")
                , new NormalResponseCallback<List<UnionServiceInfo>>() {
                    @Override
                    public void onSuccessful(String msg, List<UnionServiceInfo> list) {
                        setServiceData(list);
                    }

                    @Override
                    public void onFailure(int code, String msg, String subMsg, ResponseBean<List<UnionServiceInfo>> responseBean) {
                        // On failure the row is still filled, showing both ratios as 0 rather than
                        // staying empty.
                        setServiceData(null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * These static descriptors are declared before the static block. Java runs static initializers
     * in textual order, so the "= null" initializers run first and the block's assignments are not
     * overwritten afterwards.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    private static JoinPoint.StaticPart onCheckedChangedJoinPoint = null;
    private static JoinPoint.StaticPart coverGalleryJoinPoint = null;
    private static JoinPoint.StaticPart coverListJoinPoint = null;
    private static JoinPoint.StaticPart dissolveConfirmJoinPoint = null;
    private static JoinPoint.StaticPart dissolveCancelJoinPoint = null;
    private static JoinPoint.StaticPart dissolveSureJoinPoint = null;

    static {
        // Runs once when the class loads, so every handler's Factory.makeJP call finds its
        // descriptor already built.
        initJoinPoints();
    }

    // Static join points for the tracking aspects
    private static void initJoinPoints() {
        // Each makeSJP call describes one handler's signature, naming the declaring class, the
        // parameter types and names, and the return type. Each result is stored in the field that
        // handler passes to makeJP. The anonymous listeners are named as $1 to $5.
        Factory factory = new Factory("UnionBasicManagerActivity.java", UnionBasicManagerActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 201);

        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity", "android.view.View", "view", "", "void"), 449);
        // The checked-change join point is reported through ViewTrack's onClick in
        // onCheckedChanged, so switch toggles are recorded the same way as taps.
        onCheckedChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 516);

        coverGalleryJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity$1", "android.view.View", "v", "", "void"), 809);
        coverListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity$2", "android.view.View", "view", "", "void"), 817);
        dissolveConfirmJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity$3", "android.view.View", "v", "", "void"), 832);
        dissolveCancelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity$4", "android.view.View", "v", "", "void"), 844);
        dissolveSureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionBasicManagerActivity$5", "android.view.View", "v", "", "void"), 850);
    }

}
