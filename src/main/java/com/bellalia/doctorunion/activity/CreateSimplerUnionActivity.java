/*
 * Runs the screen for creating a union, collecting a name, an introduction, one community from a
 * horizontal list, disease tags, a logo and a cover into one DoctorUnionInfo before the presenter
 * sends it. onCreate builds that object, binds the views and asks the presenter for communities.
 * The presenter answers through updateCommunityData, the upload callbacks and success. Picked
 * images come back through onActivityResult: a logo is cropped first and a cover is uploaded
 * directly. currentPicType is set before the gallery opens and copied into uploadingPicType when
 * an upload starts, and the callbacks use that copy to pick their views. checkSubmit re-evaluates
 * the create button after every change that can affect it.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.CommEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CreateSimplerUnionContract;
import com.bellalia.doctorunion.model.bean.CommunityInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.presenter.CreateSimplerUnionPresenter;
import com.bellalia.doctorunion.views.adapters.CommunityAdapter;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联盟创建界面
 */
@Route(path = "/activitycreatesimplerunion1387536986/activity/CreateSimplerUnionActivity")
public class CreateSimplerUnionActivity extends MVPBaseActivity<CreateSimplerUnionContract.IPresenter>
        implements CreateSimplerUnionContract.IView, View.OnClickListener {


    /**
     * Request codes matched in onActivityResult. 101 and 103 share one branch, where
     * currentPicType, not the code, decides between cropping and a direct upload.
     */
    private final int REQUEST_CODE_PICK_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_CROP_PHOTO = 102;
    private static final int REQUEST_COVER_PICK_CROP_PHOTO = 103;
    private final int REQUEST_CODE_FOR_CHOICE_COVER = 104;
    private static final int REQUEST_CODE_GOOD_AT = 105;
    // 擅长疾病
    private ArrayList<UnionDiseaseInfo> diseaseTagList;
    /**
     * Filled from CommonUtils each time a CommEvent arrives; diseaseTagList is rebuilt from it.
     */
    private ArrayList<DiseaseTagTreeResponse.DiseaseTag> tags;
    /**
     * Collects every field of the create request from the text fields, the community selection,
     * the disease page, stock covers and uploads; onClick serializes it to JSON.
     */
    private DoctorUnionInfo info;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected RecyclerView recyclerView;
    /**
     * Created in initView; initClick and updateCommunityData use it, so initView has to run before
     * both.
     */
    private CommunityAdapter adapter;
    protected ImageView ivAvatar;
    protected DonutProgress donutProgress;
    protected RelativeLayout rlLogoContent;
    protected EditText unionNameEt;
    protected TextView unionIntroduceStrTxt;
    protected EditText unionIntroduceEt;
    protected NestedScrollView refresh;
    protected Button createBtn;
    protected TextView goodAtTipTxt;
    protected ImageView rightImg;
    protected TextView goodAtTxt;
    protected RelativeLayout goodAtLayout;
    protected ImageView coverImg;
    protected DonutProgress coverProgress;
    protected LinearLayout noCoverLayout;
    protected RelativeLayout coverLayout;
    //个数
    protected TextView countTipTxt;
    //规范
    protected TextView normTxt;
    // 最大字数限制
    private int numberLimit;

    /**
     * 正在上传图片的图片个数
     */
    private int uploadingPictureCount;
    // 上传图片
    // 当前上传什么图标（1：头像 2：封面）
    private int currentPicType;
    // 正在上传的图片类型（1：头像 2：封面）
    private int uploadingPicType;
    /**
     * Built lazily in coverDialog and reused for later cover clicks.
     */
    private UnionBaseDialog dialog;
    /**
     * File URI the crop writes the logo into; it points at filePath.
     */
    private Uri mNewPhotoUri;
    private String headLocalPath;
    private String coverLocalPath;
    /**
     * Random target path from FileUtil, taken on each pick; the crop writes there and the crop
     * result branch uploads it.
     */
    private String filePath;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CreateSimplerUnionPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_create_simpler);
        // Paired with the unregister in onDestroy so CommEvent stops reaching this screen after it
        // is destroyed.
        EventBus.getDefault().register(this);
        // initData creates info before checkSubmit in initView reads it, and initView creates the
        // adapter before initClick attaches its listener.
        initData();
        initView();
        initClick();
        // The list comes back through updateCommunityData.
        mPresenter.getCommunityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so picked images, covers and diseases keep their previous
        // values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_CROP_PHOTO:
            case REQUEST_COVER_PICK_CROP_PHOTO: {// 选择图片
                // The gallery returns paths in "allPath"; only the first one is used.
                String[] photoUrls = data
                        .getStringArrayExtra("allPath");
                if (photoUrls == null || photoUrls.length == 0) {
                    return;
                }
                String url = photoUrls[0];
                Uri uri = Uri.fromFile(new File(url));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this,
                            RequesPermission.getPackageName(this) + ".fileProvider", new File(url));
                } else {
                    uri = Uri.fromFile(new File(url));
                }

                // 展示图片链接为空
                if (uri == null) {
                    ToastUtil.showToast(this, R.string.upload_img_failed);
                    return;
                }

                // For a logo this becomes the crop output; for a cover it is not read.
                filePath = FileUtil.getRandomImageFilePath();
                switch (currentPicType) {
                    // The logo is cropped first; the crop result arrives as
                    // REQUEST_CODE_CROP_PHOTO and is uploaded from filePath.
                    case 1:
                        // 头像上传
                        mNewPhotoUri = Uri.fromFile(new File(filePath));
                        CameraUtil.cropImage(this, uri,
                                mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                        break;
                    // The cover is uploaded from the picked path without cropping.
                    case 2:// 封面上传
                        uploadPic(url);
                        break;
                }
            }
            break;
            case REQUEST_CODE_CROP_PHOTO: {// 裁剪完成
                // Uploads the file the crop wrote to filePath in the pick branch.
                uploadPic(filePath);
            }
            break;
            // A stock cover from CoverImgListActivity arrives as a string in "extra_string" and
            // goes into info directly; nothing is uploaded, so uploadingPictureCount is not
            // touched.
            case REQUEST_CODE_FOR_CHOICE_COVER: {
                if (data == null) {
                    return;
                }
                String coverPath = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(coverPath)) {
                    return;
                }
                // Hides the progress ring and the empty placeholder before the chosen cover is
                // shown.
                coverProgress.setVisibility(View.GONE);
                noCoverLayout.setVisibility(View.GONE);
                info.setUnionCover(coverPath);
                GlideUtils.loadPic(this, coverPath, coverImg, R.drawable.default_img);
                checkSubmit();
            }
            break;
            // The disease page returns the chosen list under "extra_data" and unlisted diseases as
            // text under "extra_string"; both replace the values in info.
            case REQUEST_CODE_GOOD_AT: {
                if (data == null) {
                    return;
                }
                // 擅长疾病列表
                List<UnionDiseaseInfo> diseaseBeanList = (List<UnionDiseaseInfo>) data.getSerializableExtra("extra_data");
                // 未收录疾病
                String e = data.getStringExtra("extra_string");
                info.setDiseaseList(diseaseBeanList);
                info.setSupplementDisease(e);
                // Redraws the disease text and re-checks the create button.
                setGoodAt();
            }
            break;
        }
    }

    /**
     * A null or empty response leaves the current items. Otherwise the old items are cleared
     * before the new ones are added, so a repeated response does not duplicate entries.
     */
    @Override
    public void updateCommunityData(final List<CommunityInfo> infos) {
        //更新圈子数据
        if (infos == null || infos.size() == 0) {
            return;
        }
        if (this.adapter != null) {

            if (this.adapter.getList() != null && this.adapter.getList().size() > 0)
                this.adapter.getList().clear();
        }
        this.adapter.addData(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void success(String id) {
        // The new id and role go into info before it is used to open the success page.
        info.setId(id);
        info.setMyRole(1);
        //成功界面
        MedicalPaths.ActivityCreateUnionSuccess.create().setUnion_id(info.getId()).start(this);
        // RESULT_OK tells the caller a union was made; finish closes this form.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUploadStart(String localPath) {

        // Every upload callback picks its views by uploadingPicType, the type of the upload that
        // was handed to the presenter.
        switch (uploadingPicType) {
            case 1:
                // 头像上传
                info.setLogoUrl("");
                ivAvatar.setAlpha(0.4f);
                headLocalPath = "file://" + localPath;
                break;
            case 2:
                // Same steps for the cover: URL emptied, image dimmed, local path saved for
                // display.
                info.setUnionCover("");
                coverImg.setAlpha(0.4f);
                coverLocalPath = "file://" + localPath;
                break;
        }

    }

    @Override
    public void onUploadProgress(double progress) {
        switch (uploadingPicType) {
            case 1:
                donutProgress.setVisibility(View.VISIBLE);
                donutProgress.setProgress((int) progress);
                break;
            case 2:
                coverProgress.setVisibility(View.VISIBLE);
                coverProgress.setProgress((int) progress);
                break;
        }
    }

    @Override
    public void onUploadComplete(String url) {
        // Once the counter is back to zero, the create click is accepted again.
        uploadingPictureCount -= 1;
        // 上传成功
        switch (uploadingPicType) {
            case 1:
                ivAvatar.setAlpha(1f);
                donutProgress.setVisibility(View.GONE);
                // The returned URL goes into info, but the view shows the local file saved in
                // onUploadStart.
                info.setLogoUrl(url);
                GlideUtils.loadCircleHead(this, headLocalPath, ivAvatar, R.drawable.union_icon_default_image);
                break;
            case 2:
                coverImg.setAlpha(1f);
                coverProgress.setVisibility(View.GONE);
                noCoverLayout.setVisibility(View.GONE);
                info.setUnionCover(url);
                GlideUtils.loadPic(this, coverLocalPath, coverImg, R.drawable.default_img);
                break;
        }
        checkSubmit();
    }

    @Override
    public void onUploadFail(String error) {
        // On failure the URL in info stays empty as onUploadStart left it. When the error text is
        // empty, a default message for the logo or the cover is shown.
        uploadingPictureCount -= 1;
        switch (uploadingPicType) {
            case 1:
                ivAvatar.setAlpha(1f);
                donutProgress.setVisibility(View.GONE);
                if (TextUtils.isEmpty(error)) {
                    error = getResources().getString(R.string.upload_avatar_failed);
                }
                DcToastUtil.showToast(this, error);
                break;
            case 2:
                coverImg.setAlpha(1f);
                coverProgress.setVisibility(View.GONE);
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.union_upload_cover_failed);
                }
                DcToastUtil.showToast(this, error);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.create_btn) {
            // The trimmed name is stored on every create click, even when the click is refused
            // below.
            info.setName(unionNameEt.getText().toString().trim());
            if (uploadingPictureCount > 0) {
                ToastUtil.showToast(this, R.string.union_uploading_pic_tip_str);
            } else if (donutProgress.getVisibility() == View.VISIBLE) {
                ToastUtil.showToast(this, getResources().getString(R.string.union_waiting_head_finish_str));
            } else {
                info.setIntroduction(unionIntroduceEt.getText().toString().trim());
                // fastjson turns the bean into a JSONObject through its getters; that object is
                // what the presenter sends.
                JSONObject object = (JSONObject) JSON.toJSON(info);
                Log.d("DcNet", "createunion : " + object.toString());
                mPresenter.createUnion(object);
            }
        } else if (view.getId() == R.id.rl_logo_content) {
            //选择图片
            currentPicType = 1;
            CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
        } else if (view.getId() == R.id.left_title) {//跳过创建
            setResult(Activity.RESULT_OK);
            finish();
        } else if (view.getId() == R.id.good_at_layout) {//修改擅长疾病
            // Passes the current list and unlisted text so the page starts from them; the result
            // returns under REQUEST_CODE_GOOD_AT.
            UnionPaths.ActivityModifyUnionGoodAt.create()
                    .setData((Serializable) info.getDiseaseList())
                    .setSupplementDisease(info.getSupplementDisease())
                    .startForResult(this, REQUEST_CODE_GOOD_AT);
        } else if (view.getId() == R.id.cover_layout) {//选择封面
            coverDialog();
        }
    }

    /**
     * Runs on the main thread because it updates goodAtTxt. It rebuilds the disease list from the
     * shared tags and shows only their names, for example tags X and Y show "X,Y"; the unlisted
     * text is not shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommEvent event) {
        // 更新擅长疾病标签
        tags = CommonUtils.getDiseaseTag();
        if (diseaseTagList == null) {
            diseaseTagList = new ArrayList<>();
        }
        if (diseaseTagList.size() > 0) {
            diseaseTagList.clear();
        }
        StringBuffer stringBuffer = new StringBuffer();
        int tagsSize = tags == null ? 0 : tags.size();
        if (tags != null && tagsSize > 0) {
            for (int j = 0; j < tagsSize; j++) {
                // This local variable hides the info field inside the loop; the field is used
                // again after the loop.
                UnionDiseaseInfo info = new UnionDiseaseInfo();
                info.setDiseaseId(tags.get(j).id);
                info.setDiseaseName(tags.get(j).name);
                if (j != tagsSize - 1) {
                    stringBuffer.append(info.getDiseaseName()).append(",");
                } else {
                    stringBuffer.append(info.getDiseaseName());
                }
                diseaseTagList.add(info);
            }
            goodAtTxt.setText(stringBuffer.toString());
        } else {
            goodAtTxt.setText("");
        }

        // info gets the same list object, which the next event clears and refills in place.
        info.setDiseaseList(diseaseTagList);
        checkSubmit();
    }

    /**
     * Disease names are joined with commas, and the supplement is added after one more comma. For
     * example, names A and B with supplement C show "A,B,C". With an empty list the supplement is
     * not shown.
     */
    private void setGoodAt() {

        if (info.getDiseaseList() == null || info.getDiseaseList().size() == 0) {
            goodAtTxt.setText("");
            checkSubmit();
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < info.getDiseaseList().size(); i++) {
                if (i != info.getDiseaseList().size() - 1) {
                    stringBuffer.append(info.getDiseaseList().get(i).getDiseaseName()).append(",");
                } else {
                    stringBuffer.append(info.getDiseaseList().get(i).getDiseaseName());
                }
            }
            if (!TextUtils.isEmpty(info.getSupplementDisease())) {
                stringBuffer.append(",").append(info.getSupplementDisease());
            }

            goodAtTxt.setText(stringBuffer.toString());
            checkSubmit();
        }
    }

    private void initData() {
        info = new DoctorUnionInfo();

        if (diseaseTagList == null) {
            diseaseTagList = new ArrayList<>();
        }
        if (tags == null) {
            tags = new ArrayList<DiseaseTagTreeResponse.DiseaseTag>();
        }
        // Shown to the user through normTxt.
        numberLimit = 2000;
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        rlLogoContent = (RelativeLayout) findViewById(R.id.rl_logo_content);
        rlLogoContent.setOnClickListener(this);
        unionNameEt = (EditText) findViewById(R.id.union_name_et);
        unionIntroduceStrTxt = (TextView) findViewById(R.id.union_introduce_str_txt);
        unionIntroduceEt = (EditText) findViewById(R.id.union_introduce_et);
        refresh = (NestedScrollView) findViewById(R.id.refresh);
        createBtn = (Button) findViewById(R.id.create_btn);
        createBtn.setOnClickListener(this);
        goodAtTipTxt = (TextView) findViewById(R.id.good_at_tip_txt);
        rightImg = (ImageView) findViewById(R.id.right_img);
        goodAtTxt = (TextView) findViewById(R.id.good_at_txt);
        goodAtLayout = (RelativeLayout) findViewById(R.id.good_at_layout);
        goodAtLayout.setOnClickListener(this);
        coverImg = (ImageView) findViewById(R.id.cover_img);
        coverProgress = (DonutProgress) findViewById(R.id.cover_progress);
        noCoverLayout = (LinearLayout) findViewById(R.id.no_cover_layout);
        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
        coverLayout.setOnClickListener(this);
        countTipTxt = (TextView) findViewById(R.id.count_tip_txt);
        normTxt = (TextView) findViewById(R.id.norm_txt);

        title.setText(getString(R.string.union_create_union_tip_str));
        // The skip link is hidden, though it still has a click listener.
        leftTitle.setVisibility(View.GONE);

        backBtn.setText(R.string.back_text);
        leftTitle.setText(R.string.union_jump_pass_tip_str);
        // Horizontal community list; nested scrolling is turned off so scrolling is left to the
        // enclosing NestedScrollView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommunityAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Fills the rule text with numberLimit, 2000.
        normTxt.setText(String.format(getString(R.string.union_norm_num_style), numberLimit));

        // Starts the button disabled, since the name, community and diseases are still empty.
        checkSubmit();
    }

    private void initClick() {
        adapter.setItemSelectListener(new CommunityAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(CommunityInfo info, int position) {
                if (info == null)
                    return;
                // A new map holding only the tapped position keeps a single row selected; the
                // earlier selection is dropped.
                Map<Integer, Boolean> map = new HashMap<>();
                map.put(position, true);
                adapter.setMap(map);
                adapter.notifyDataSetChanged();
                // The field is qualified because the parameter named info hides it. The circle and
                // column of the tapped row are copied into the request.
                CreateSimplerUnionActivity.this.info.setCircleId(info.getCircleId());
                CreateSimplerUnionActivity.this.info.setCircleName(info.getCircleName());
                CreateSimplerUnionActivity.this.info.setColumnId(info.getColumnId());
                CreateSimplerUnionActivity.this.info.setColumnName(info.getColumnName());
                checkSubmit();
            }
        });
        unionNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the name re-checks the button, since the name is one of its
                // conditions.
                checkSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        unionIntroduceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every change to the introduction.
                setNumTxt(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * 显示当前的字数
     */
    private void setNumTxt(String str) {
        // String length counts UTF-16 units, so "ab c" shows 4 and one emoji outside the Basic
        // Multilingual Plane counts as 2.
        int textNumber = str.length();
        countTipTxt.setText(String.valueOf(textNumber));
    }

    private void checkSubmit() {
        // The button is enabled only when the name, column id and circle id are non-empty and the
        // disease list has at least one item. The name is checked untrimmed, so a name of only
        // spaces enables it, while onClick trims it before sending.
        boolean isSubmit = TextUtils.isEmpty(unionNameEt.getText().toString())
                || TextUtils.isEmpty(info.getColumnId())
                || TextUtils.isEmpty(info.getCircleId())
                || info.getDiseaseList() == null
                || info.getDiseaseList().size() == 0;
        createBtn.setEnabled(!isSubmit);
    }

    private void coverDialog() {
        // Built once; later calls only show it again.
        if (dialog == null) {
            //创建一个对话框
            dialog = new UnionBaseDialog(
                    this, getString(R.string.union_choice_pic_str), getString(R.string.union_recommend_cover_tip_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is set before the gallery opens because the result handler and
                    // uploadPic read it.
                    currentPicType = 2;
                    // 从相册选择封面
                    CustomGalleryActivity.openUi(CreateSimplerUnionActivity.this, false, REQUEST_COVER_PICK_CROP_PHOTO);
                    dialog.dismiss();
                }
            });
            dialog.setSencodListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A stock cover comes back through REQUEST_CODE_FOR_CHOICE_COVER.
                    Intent intent = new Intent(CreateSimplerUnionActivity.this, CoverImgListActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FOR_CHOICE_COVER);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * 上传图片处理
     */
    private void uploadPic(String url) {
        // A null path means the crop or pick gave no file, and only a toast is shown. Otherwise
        // the counter and the upload type are recorded before the presenter starts, because its
        // callbacks read both.
        if (url != null) {
            uploadingPictureCount++;
            uploadingPicType = currentPicType;
            File file = new File(url);
            mPresenter.executeUploadAvatarTask(file);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.c_crop_failed);
        }
    }

}
