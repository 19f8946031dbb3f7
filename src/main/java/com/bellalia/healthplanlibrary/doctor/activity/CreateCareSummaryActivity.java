package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.adapter.MedSuggestAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.MedUsageAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.TreatmentRecordPictureAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.TreatmentRecord;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.ImgBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usage;
import com.bellalia.healthplanlibrary.doctor.http.bean.UsageDataResponse;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ArrayResult;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.widget.tag.TagBaseAdapter;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.audio.IMRecordController;
import com.bellalia.imsdk.utils.audio.RecordListener;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealizedoctor.activity.PreparedMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.CompareDatalogic;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for three things: the ActionSheet choice between camera and gallery,
 * taps on the attention tag cloud (itemClick), and the add, group and submit buttons (onClick).
 */
public class CreateCareSummaryActivity extends BaseActivity implements ActionSheet.ActionSheetListener,
        TagCloudLayout.TagItemClickListener ,View.OnClickListener{
    private static final String TAG = CreateCareSummaryActivity.class.getSimpleName();
    /**
     * Sentinel kept as the last entry of mImageUrls. The picture grid draws it as the add-picture
     * cell, and it is never uploaded.
     */
    public static final String ADDPIC = "add_image_flag";
    /**
     * Extra key under which the tapped picture's address is passed to the photo viewer.
     */
    public static final String INTENT_EXTRA_IMAGE_URL = "intent_extra_image_url";
    public static final String INTENT_PACKAGE_IMAGE_URL = "intent_package_image_url";
    private TextView back;
    private GridView mGridView;
    private EditText mConsultSuggestion;
    private TreatmentRecordPictureAdapter mAdapter;
    /**
     * Request code for the gallery picker; onActivityResult reads its "allPath" array and starts
     * the uploads.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    /**
     * Number of picture uploads started but not yet finished. uploadImages adds, while
     * uploadComplete and uploadFailure subtract, and save refuses to submit while it is above
     * zero.
     */
    private int mUploadingPictureCount;
    private RelativeLayout mChangeGroupLayout;
    private TextView mSelectedNameTv;
    /**
     * Groups returned by queryDoctorGroup; the change-group row passes them on to the group
     * picker.
     */
    private List<DoctorGroup> mGroupListDatas;
    private ListView medListview;
    private Button mRecordBtn;
    private TextView mRecordTips;
    private LinearLayout mVoiceLayout;
    /**
     * Also installed as the record button's touch listener, so pressing and releasing the button
     * drives the recording callbacks set up in init.
     */
    private IMRecordController mRecordController;
    private VoicePlayer mVoicePlayer;
    /**
     * Request code for the group picker; a result with a different groupId clears the medicine
     * suggestions.
     */
    private static final int REQUEST_CODE_CHANGE_GROUP = 100;

    // 数据
    private int mPackType;
    private String mGroupId;
    private String mGroupName;
    /**
     * Sent as the record "id" parameter, and as an empty string while it is 0.
     */
    private int mTreatmentRecordId;
    private Button finish;
    private TagCloudLayout layout_tag;
    private TagBaseAdapter adapter;
    private TextView add_attention;
    private TextView add_med_suggestion;
    private PopupWindow mMedSuggPopWindow;
    private ImageView cancel;
    private View contentView_buttom;
    private ImageView img;
    private TextView hint_guide;
    private Button push_to_guide;
    private int recordStatus;
    private LinearLayout record_layout;
    private TextView all_record;
    /**
     * Last order detail received. The patient-course link needs it for the doctor and patient ids
     * and does nothing while it or its order is null.
     */
    private OrderDetailResponse res;
    private LinearLayout diseasedata_layout;
    private TextView tv_diseasedata;
    /**
     * msg.what codes that route HttpCommClient responses to the matching branch of mHandler.
     */
    private final int GETDISEASEDATA = 2301;
    private final int GETCHECKSUGGEST = 54;
    private final int GETDISEASES = 55;
    private final int GETUSAGEBYID = 56;

    private TagBaseAdapter diseaseAdapter;
    private TagCloudLayout disease_layout_tag;

    /**
     * Selected attention tags, kept index for index with expertiseList so a tap position removes
     * the same item from both.
     */
    private List<DiseaseType> mAttentions = new ArrayList<>();
    /**
     * Batch appended to mAttentions when a GETCHECKSUGGEST message arrives.
     */
    private List<DiseaseType> getAttentions = new ArrayList<>();
    /**
     * Selected suspected diseases. Entry i sits at position i + 1 of diseaseList, behind the add
     * tag at position 0.
     */
    private List<DiseaseType> mDiseases = new ArrayList<>();
    private List<DiseaseType> getDiseases = new ArrayList<>();
    /**
     * The add-disease tag, with addFlag set; every rebuild of diseaseList puts it back at position
     * 0.
     */
    private DiseaseType defaultType2;
    private List<DiseaseType> diseaseList;
    private List<DiseaseType> expertiseList;
    /**
     * Medicine suggestions shown in medListview and serialized by save; merged by analysisMedData
     * and edited in place by the usage screens.
     */
    private List<RecipeDetailList> medSuggDatas = new ArrayList<>();
    private Button countersign_and_finish;
    private boolean isSubmitGuide = true;
    /**
     * Decides the isNeedHelp flag in save: true only after the push-to-guide button.
     */
    private boolean pushToGuide = false;
    private String mManufacturer;
    private String mPackSpecification;
    private String orderId;
    public String submitvoicemsg = "为了能让患者更准确的了解您的咨询意见，您录入的语音，将先由导医帮助转为文字，再由您确认并结束服务。";
    public String submitvoicehint = "如您不需要导医帮忙，您可将语音删除后直接结束服务。";
    /**
     * While false, taps on medicine rows are ignored; isChecksugModify does the same for attention
     * tags.
     */
    private boolean isMedsugModify = true;
    private boolean isChecksugModify = true;
    /**
     * Animation of the voice row now playing, so that starting a different row first stops this
     * one and the player.
     */
    private AnimationDrawable mCurrentAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. The layout must exist before initView looks up views, and
        // initView must run before init attaches adapters to the grid and list and before initData
        // writes the group name into its TextView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_care_summary);
        setTheme(R.style.ActionSheetStyleiOS7);
        instance = this;
        initView();
        init();
        initData();
        initAttention();
        // The order detail, which fills the patient header, is only requested when the Intent
        // carried an orderId.
        if (!TextUtils.isEmpty(orderId)) {
            getDisease();
        }
    }

    private void initData() {
        // Reads the launch parameters. A missing packType or recordStatus becomes 0, and
        // mIllHistoryInfoId keeps its empty default unless the extra is present.
        orderId = getIntent().getStringExtra("orderId");
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        mPackType = getIntent().getIntExtra("packType", 0);
        recordStatus = getIntent().getIntExtra("recordStatus", 0);
        from = getIntent().getStringExtra("from");
        fromurl = getIntent().getStringExtra("fromurl");

        mSelectedNameTv.setText(mGroupName);
        if (getIntent().getStringExtra("mIllHistoryInfoId") != null) {
            mIllHistoryInfoId = getIntent().getStringExtra("mIllHistoryInfoId");
        }
    }

    private void initView() {
        mConsultSuggestion = getViewById(R.id.consult_suggestion);
        mGridView = getViewById(R.id.gridview);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap on a full grid, 8 pictures plus the add cell, shows the limit message
                // first.
                if (parent.getCount() >= 9) {
                    ToastUtil.showToast(CreateCareSummaryActivity.this, "最多只能上传8张图片");
                }
                // The last cell is the add cell while ADDPIC is present. Tapping it opens the
                // gallery with multi-select capped at the remaining slots.
                if (position == parent.getCount() - 1) {
                    if (parent.getCount() >= 9) {
                        ToastUtil.showToast(CreateCareSummaryActivity.this, "最多只能上传8张图片");
                    } else {
                        // Counts every picture in the grid, including uploads still in flight,
                        // and leaves out the trailing ADDPIC entry. For example, 3 pictures allow
                        // 5 more picks.
                        int maxCount = 8 - (mImageUrls.size() - 1);
                        CustomGalleryActivity.openUi(CreateCareSummaryActivity.this, true, REQUEST_CODE_PICK_PHOTO, maxCount);
                    }
                } else {
                    // Any other cell opens the tapped picture in the photo viewer, through an
                    // implicit action limited to this app's own package.
                    String url = (String) mAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.projectshare.ui.PhotoViewerActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                    // The viewer is given the original-size address rather than the thumbnail
                    // form.
                    url = StringUtils.thumbnailUrl2originalUrl(url);
                    intent.putExtra(INTENT_EXTRA_IMAGE_URL, url);
                    startActivity(intent);
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing the last cell is consumed without a delete prompt; long-pressing
                // any other cell asks to delete that picture.
                if (position == parent.getCount() - 1) {
                    return true;
                }
                dialog(position);
                return true;
            }
        });
        medListview = getViewById(R.id.med_listview);
        medListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (isMedsugModify) {
                    RecipeDetailList recipeDetailList = null;
                    // Remembers the tapped row so the GETUSAGEBYID branch of mHandler writes its
                    // image into the same entry.
                    pos = position;
                    recipeDetailList = medSuggDatas.get(position);

                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.ui.treatment.AddUsageActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                    intent.putExtra("position", position);
                    // Passes the row's current drug details and usage to the usage editor, which
                    // prefills from them; quantity and times go as strings.
                    intent.putExtra("ImageUrl", medSuggDatas.get(position).getImageUrl());
                    intent.putExtra("Name", medSuggDatas.get(position).getGoodsTitle());
                    intent.putExtra("Manufacturer", medSuggDatas.get(position).getGoodsManufacturer());
                    intent.putExtra("Pack_specification", medSuggDatas.get(position).getGoodsPackSpecification());
                    intent.putExtra("Specification", medSuggDatas.get(position).getGoodsSpecification());
                    intent.putExtra("usagedes", medSuggDatas.get(position).getGeneralUsageDes());
                    intent.putExtra("patients", medSuggDatas.get(position).getPatients());
                    intent.putExtra("quantity", medSuggDatas.get(position).getDoseQuantity() + "");
                    intent.putExtra("periodNum", medSuggDatas.get(position).getPeriodNum());
                    intent.putExtra("periodTime", medSuggDatas.get(position).getPeriodUnit());
                    intent.putExtra("unitText", medSuggDatas.get(position).getDoseUnit());
                    intent.putExtra("times", medSuggDatas.get(position).getPeriodTimes() + "");
                    // The result comes back to onActivityResult with the row position.
                    startActivityForResult(intent, ADD_USAGE);
                }
            }
        });
        back = getViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        mRecordBtn = getViewById(R.id.record);
        mRecordTips = getViewById(R.id.record_tips);
        mVoiceLayout = getViewById(R.id.voice_layout);
        add_attention = getViewById(R.id.add_attention);
        add_med_suggestion = getViewById(R.id.add_med_suggestion);
        record_layout = getViewById(R.id.record_layout);
        all_record = getViewById(R.id.all_record);
        diseasedata_layout = getViewById(R.id.diseasedata_layout);
        // Opens the patient's course history, once an order detail with doctor and patient ids has
        // arrived.
        diseasedata_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res != null && res.getData() != null && res.getData().getOrderVo() != null) {
                    MedicalPaths.ActivityPatientCourse.create()
                            .setDoctorId(res.getData().getOrderVo().getDoctorId())
                            .setPatientId(res.getData().getOrderVo().getPatientId())
                            .setMIllHistoryInfoId(mIllHistoryInfoId)
                            .start(mThis);
                }
            }
        });
        tv_diseasedata = getViewById(R.id.tv_diseasedata);
        mChangeGroupLayout = getViewById(R.id.change_group_layout);
        mSelectedNameTv = getViewById(R.id.change_group_tv_selectedname);
        finish = getViewById(R.id.finish);
        hint_guide = getViewById(R.id.hint_guide);
        push_to_guide = getViewById(R.id.push_to_guide);
        countersign_and_finish = getViewById(R.id.countersign_and_finish);

        // These views share onClick below, which dispatches on the view id.
        add_attention.setOnClickListener(this);
        add_med_suggestion.setOnClickListener(this);
        mChangeGroupLayout.setOnClickListener(this);
        push_to_guide.setOnClickListener(this);
        finish.setOnClickListener(this);
        countersign_and_finish.setOnClickListener(this);
    }

    /**
     * Created on the UI thread with the no-argument constructor, so messages are handled on that
     * thread's Looper and may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailResponse orderDetailResponse;
            switch (msg.what) {
                // Order detail response. The progress dialog opened by getDisease is closed first,
                // whatever the outcome.
                case GETDISEASEDATA:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 equal to 1 marks a delivered response carried in obj. Any other value
                    // means obj holds an error text, shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            res = (OrderDetailResponse) msg.obj;
                            orderDetailResponse = (OrderDetailResponse) msg.obj;
                            if (orderDetailResponse.isSuccess() && orderDetailResponse.getData() != null) {
                                String sex;
                                // Sex code 1 or 2 picks one of the two labels. Any other code
                                // gives an empty label, and that part is then left out of the
                                // header.
                                if (orderDetailResponse.getData().getOrderVo().getSex() == 1) {
                                    sex = "男";
                                } else if (orderDetailResponse.getData().getOrderVo().getSex() == 2) {
                                    sex = "女";
                                } else {
                                    sex = "";
                                }

                                String name = orderDetailResponse.getData().getOrderVo().getPatientName();
                                String age = orderDetailResponse.getData().getOrderVo().getPatientAge();
                                // Strips the age unit character so the header shows the bare
                                // number; for example "30岁" becomes "30".
                                if(age != null && age.contains("岁")){
                                    age = age.replace("岁","");
                                }
                                // The header reads name, sex, age joined by full-width commas.
                                // With sex code 2 and age "30" it becomes "<name>，女，30"; with no
                                // sex and no age it is just the name.
                                StringBuffer sb = new StringBuffer();
                                if(TextUtils.isEmpty(sex)){
                                    sb.append(name);
                                    // Age is also treated as missing when it is the literal text
                                    // "null".
                                    if(TextUtils.isEmpty(age) || "null".equals(age)){

                                    }else{
                                        sb.append("，");
                                        sb.append(age);
                                    }

                                }else{
                                    sb.append(name);
                                    if(TextUtils.isEmpty(age) || "null".equals(age)){
                                        sb.append("，");
                                        sb.append(sex);
                                    }else{
                                        sb.append("，");
                                        sb.append(sex);
                                        sb.append("，");
                                        sb.append(age);
                                    }

                                }

                                tv_diseasedata.setText(sb.toString());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateCareSummaryActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case GETCHECKSUGGEST:
                    // Appends the fetched attention batch to the selection, caches it under the
                    // activity name plus "Attention", and mirrors it into the tag cloud's list.
                    if (getAttentions != null) {
                        mAttentions.addAll(getAttentions);
                        //通过 mAttentions 对象保存
                        CacheManager.writeObject(mAttentions, CreateCareSummaryActivity.class.getSimpleName() + "Attention");
                        expertiseList.clear();
                        expertiseList.addAll(mAttentions);
                        adapter.setmList(expertiseList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case GETDISEASES:
                    if (getDiseases != null) {
                        // Same for diseases, with the add tag put back at position 0 before the
                        // selected diseases.
                        mDiseases.addAll(getDiseases);
                        //通过 mDiseases 对象保存
                        CacheManager.writeObject(mDiseases, CreateCareSummaryActivity.class.getSimpleName() + "Disease");
                        diseaseList.clear();
                        diseaseList.add(defaultType2);
                        diseaseList.addAll(mDiseases);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();
                    }
                    break;
                case GETUSAGEBYID:
                    // Usage lookup for the row saved in pos. It shows the drug image, stores its
                    // URL on that row and keeps the manufacturer and pack specification when a
                    // usage list came back.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UsageDataResponse response = (UsageDataResponse) msg.obj;
                            if (response.isSuccess()) {
                                if (response.data != null) {
                                    CustomImagerLoader.getInstance().loadImage(img, response.data.imageUrl);
                                    medSuggDatas.get(pos).setImageUrl(response.data.imageUrl);
                                    if (response.data.getDrugUsegeList() != null) {
                                        mManufacturer = response.data.getManufacturer();
                                        mPackSpecification = response.data.getPackSpecification();

                                    }
                                    // The usage list is only handed on when a usage adapter has
                                    // been created.
                                    if(medUsageAdapter != null){
                                        medUsageAdapter.setmList(response.data.getDrugUsegeList());
                                    }

                                }

                            }
                        }
                        // The dialog is closed on both the success and the error path.
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(CreateCareSummaryActivity.this, String.valueOf(msg.obj));
                    }

                    break;
            }
        }
    };

    private void initAttention() {
        // 新病历单里的（关注那栏）
        expertiseList = new ArrayList<>();
        defaultType2 = new DiseaseType();
        CommonUitls.clearSelectAttention("SelectAttention");
        CacheManager.clearCache(CreateCareSummaryActivity.class.getSimpleName() + "Attention");

        adapter = new TagBaseAdapter(context);
        layout_tag = getViewById(R.id.layout_tag);
        layout_tag.setItemClickListener(this);
        layout_tag.setAdapter(adapter);
        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();

        // 疑似疾病
        diseaseList = new ArrayList<>();
        // The disease cloud always begins with the add tag, so a tap at position 0 means "add".
        defaultType2.setName("疑似疾病");
        defaultType2.setAddFlag(true);
        diseaseList.add(defaultType2);

        CommonUitls.clearSelectAttention("SelectDisease");
        CacheManager.clearCache(CreateCareSummaryActivity.class.getSimpleName() + "Disease");
        diseaseAdapter = new TagBaseAdapter(context);
        disease_layout_tag = getViewById(R.id.disease_layout_tag);
        disease_layout_tag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Position 0 opens the disease picker. Other positions either delete a tag flagged
                // for deletion or mark it as the current one.
                if (position == 0) {
                    MedicalPaths.ActivityDiseaseSelect.create().start(mThis);
                } else {
                    String id = diseaseAdapter.getmList().get(position).getId();
                    if (diseaseAdapter.getmList().get(position).isDeleteFlag()) {
                        // mDiseases lags diseaseList by one because of the add tag. For example,
                        // tapping position 2 removes mDiseases[1] and diseaseList[2].
                        mDiseases.remove(position - 1);
                        diseaseList.remove(position);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();
                    } else {
                        diseaseAdapter.setCurId(id);
                        diseaseAdapter.notifyDataSetChanged();
                    }
                    // After any change, the stored selection is cleared and the cache is rewritten
                    // with the current mDiseases, keeping the picker screens in step.
                    CommonUitls.clearSelectAttention("SelectDisease");
                    CacheManager.writeObject(mDiseases, CreateCareSummaryActivity.class.getSimpleName() + "Disease");
                }
            }
        });
        disease_layout_tag.setAdapter(diseaseAdapter);
        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }

    private String from;
    private String fromurl;
    /**
     * Shows the progress dialog, if one exists, and asks HttpCommClient for the order detail. The
     * reply comes back to mHandler as a GETDISEASEDATA message.
     */
    private void getDisease() {
        if (mDialog != null) {
            mDialog.show();
        }

        HttpCommClient.getInstance().getOrderDetail(context, mHandler, GETDISEASEDATA, orderId);
    }

    @Override
    public void itemClick(int position) {
        // Handles taps on the attention cloud and does nothing while attention editing is switched
        // off.
        if (!isChecksugModify) {
            return;
        }
        String id = adapter.getmList().get(position).getId();
        // A tag flagged for deletion is removed at the same index from mAttentions and
        // expertiseList; otherwise the tap only marks it as current.
        if (adapter.getmList().get(position).isDeleteFlag()) {
            mAttentions.remove(position);
            expertiseList.remove(position);
            adapter.setmList(expertiseList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCurId(id);
            adapter.notifyDataSetChanged();
        }
        // The stored selection is reset and the cached list is rewritten on every tap, as is done
        // for diseases.
        CommonUitls.clearSelectAttention("SelectAttention");
        CacheManager.writeObject(mAttentions, CreateCareSummaryActivity.class.getSimpleName() + "Attention");
    }

    private void init() {
        mImageUrls = new ArrayList<String>();
        mNetVoiceUrls = new ArrayList<String>();
        // mImageUrls always ends with the ADDPIC entry, up to 8 pictures. The grid treats its
        // last cell as the "add picture" button; every other entry is a local image path.
        mImageUrls.add(ADDPIC);
        // The adapter is given the same list object, so changes to mImageUrls show after
        // notifyDataSetChanged.
        mAdapter = new TreatmentRecordPictureAdapter(this, mImageUrls, R.layout.grid_view_item_treatment_record_picture);
        mGridView.setAdapter(mAdapter);
        medSugAdapter = new MedSuggestAdapter(this, medSuggDatas);
        medListview.setAdapter(medSugAdapter);
        // Downloaded voice files go to mVoicesDir, the same folder playVoice checks for a cached
        // copy.
        Downloader.getInstance().init(mVoicesDir);
        mVoicePlayer = new VoicePlayer();
        mRecordController = new IMRecordController(this);
        mRecordController.setRecordListener(new RecordListener() {
            @Override
            public void onRecordSuccess(String filePath, int timeLength) {
                mRecordTips.setText(R.string.treatment_voice_1);
                mRecordBtn.setBackgroundResource(R.drawable.record_nomal);
                Logger.i(TAG, "record filePath=" + filePath);
                Logger.i(TAG, "record timeLen=" + timeLength);
                // A finished recording is uploaded at once. Only after that upload succeeds does a
                // voice row appear and its URL join mNetVoiceUrls.
                uploadVoice(filePath, timeLength);
            }

            @Override
            public void onRecordStart() {
                mRecordTips.setText(R.string.treatment_voice_2);
                mRecordBtn.setBackgroundResource(R.drawable.record_pressed);
            }

            @Override
            public void onRecordCancel() {
                mRecordTips.setText(R.string.treatment_voice_1);
                mRecordBtn.setBackgroundResource(R.drawable.record_nomal);
            }
        });
        mRecordBtn.setOnTouchListener(mRecordController);
    }

    /**
     * Replaces the whole attention selection with datas, in both the display list and mAttentions,
     * then redraws the cloud.
     */
    public void upAttations(List<DiseaseType> datas) {
        expertiseList.clear();
        expertiseList.addAll(datas);

        mAttentions.clear();
        mAttentions.addAll(datas);

        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the disease selection with datas, keeping the add tag at the head of the display
     * list only.
     */
    public void upDiseases(List<DiseaseType> datas) {
        diseaseList.clear();
        diseaseList.add(defaultType2);
        diseaseList.addAll(datas);

        mDiseases.clear();
        mDiseases.addAll(datas);

        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one voice row to mVoiceLayout. Rows and mNetVoiceUrls are appended together, so a row's
     * child index is also its URL index.
     */
    private void addVoice(String url, int timeLength) {
        View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
        LinearLayout voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
        ImageView delView = (ImageView) view.findViewById(R.id.delete);
        TextView timeTv = (TextView) view.findViewById(R.id.time_len);
        timeTv.setText(timeLength + "s");
        delView.setVisibility(View.VISIBLE);
        mVoiceLayout.addView(view);

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the row's index from its position in the layout, then plays the URL at
                // that index.
                int index = mVoiceLayout.indexOfChild((View) v.getParent());
                if (index < mNetVoiceUrls.size()) {
                    String realUrl = mNetVoiceUrls.get(index);
                    // The duration suffix added at upload is cut off before playback, so the file
                    // is fetched and cached by its plain name.
                    int i = realUrl.lastIndexOf("?timeLong=");
                    if (i != -1) {
                        realUrl = realUrl.substring(0, i);
                    }
                    playVoice(realUrl, (ImageView) v.findViewById(R.id.play_anim));
                }
            }
        });
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the row and its URL at the same index, keeping the two in step.
                // It also shows the recording area again.
                int index = mVoiceLayout.indexOfChild((View) v.getParent());
                mVoiceLayout.removeViewAt(index);
                mNetVoiceUrls.remove(index);
                record_layout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Local paths of pictures whose upload has not yet reported back; the dialog is dismissed when
     * it empties.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    /**
     * One entry per successfully uploaded picture, pairing the local path with the returned URL.
     * getUrlStr builds the images parameter from it.
     */
    private List<ImgBean> mListBean = new ArrayList<>();

    /**
     * Local path to uploaded URL for every successful upload.
     */
    private Map<String, String> uploadedKeys = new HashMap<>();
    public void save() {
        // Submission waits until every picture upload has finished or failed, so no picture is
        // left out of the images parameter.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        // Blank advice is accepted only when at least one voice note has been uploaded.
        if (TextUtils.isEmpty(mConsultSuggestion.getText().toString().trim())) {
            if(mNetVoiceUrls != null && mNetVoiceUrls.size() > 0){

            }else{
                ToastUtil.showToast(this, "请填写咨询结果");
                return;
            }
        }
        // Advice text must be at most 999 characters; 1000 or more is rejected.
        if (mConsultSuggestion.getText().toString()!= null && mConsultSuggestion.getText().toString().length() >= 1000) {
            ToastUtil.showToast(this, "咨询结果最多输入1000个文字");
            return;
        }
        String str = "";
        String attentionIds = "";
        // Ids are joined with a trailing comma that is then cut at the last comma. For example,
        // ids 3 and 7 give "3,7," and then "3,7". With no attention tags the value stays "".
        if (mAttentions.size() > 0) {
            for (int i = 0; i < mAttentions.size(); i++) {
                str += mAttentions.get(i).getId() + ",";
            }
            if (!str.isEmpty()) {
                attentionIds = str.substring(0, str.lastIndexOf(","));
            }
        }
        String diseaseStr = "";
        String diseaseIds = "";
        if (mDiseases.size() > 0) {
            for (int i = 0; i < mDiseases.size(); i++) {
                diseaseStr += mDiseases.get(i).getId() + ",";
            }
            if (!diseaseStr.isEmpty()) {
                diseaseIds = diseaseStr.substring(0, diseaseStr.lastIndexOf(","));
            }
        }

        // The medicines are written into a JSON array by hand. Each entry becomes a Gson object
        // with numeric fields turned into strings, and entries are separated by commas. With no
        // medicines the value stays "".
        String strJson = "";
        String goodsIds = "";
        if (medSuggDatas.size() > 0) {
            strJson += "";
            strJson += "[";

            for (int i = 0; i < medSuggDatas.size(); i++) {
                goodsIds += medSuggDatas.get(i).getGoodsId() + ",";
                Map<String, Object> params = new LinkedHashMap<String, Object>();

                // A comma goes before every entry except the first. For two drugs this yields
                // "[{...},{...}]".
                if (i > 0) {
                    strJson += ",";
                }

                params.put("goodsName", medSuggDatas.get(i).getGoodsTitle());
                params.put("goodsId", medSuggDatas.get(i).getGoodsId());

                params.put("periodNum", medSuggDatas.get(i).getPeriodNum() + "");
                params.put("periodUnit", medSuggDatas.get(i).getPeriodUnit());
                params.put("periodTimes", medSuggDatas.get(i).getPeriodTimes() + "");
                params.put("doseDays", medSuggDatas.get(i).getDoseDays() + "");
                params.put("doseQuantity", medSuggDatas.get(i).getDoseQuantity() + "");
                params.put("patients", medSuggDatas.get(i).getPatients());
                params.put("doseMothod", medSuggDatas.get(i).getDoseMothod());
                params.put("doseUnit", medSuggDatas.get(i).getDoseUnit());
                params.put("goodsNumber", medSuggDatas.get(i).getGoodsNumber() + "");

                Gson gson = new Gson();
                strJson += gson.toJson(params);

            }

            strJson += "]";
            if (!goodsIds.isEmpty()) {
                goodsIds = goodsIds.substring(0, goodsIds.lastIndexOf(","));
            }
        }
        // The last argument is the isNeedHelp flag: "1" after the push-to-guide button, else null,
        // which leaves it out of the request.
        updateTreatmentRecord(attentionIds, diseaseIds, goodsIds, strJson, pushToGuide ? "1" : null);
    }

    /**
     * Asks for confirmation, then removes the picture at position from the grid.
     */
    public void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Its uploaded entry, matched by local path, is dropped too, so the picture's URL
                // is no longer sent in images. A picture whose upload never succeeded has no
                // entry, and only the grid item is removed.
                for (int i = 0; i < mListBean.size(); i++) {
                    if (mListBean.get(i).getLocalImg().equals(mImageUrls.get(position))) {
                        mListBean.remove(i);
                        break;
                    }
                }
                mImageUrls.remove(position);

                mAdapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 获取分组列表
     */
    private void queryDoctorGroup() {
        // Posts for the doctor's groups. Any earlier request with the same tag is cancelled first,
        // so only the latest reply is handled.
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("queryDoctorGroup");
        DCommonRequest stringRequest = new DCommonRequest(this, Request.Method.POST, Constants.GET_NORNALGROUPS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        handleQueryDoctorGroup(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorNet(CreateCareSummaryActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", JumpHelper.method.getToken());
                return params;
            }
        };
        // 5 s timeout with no retries; a network error only shows a toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));// 设置5秒超时
        stringRequest.setTag("queryDoctorGroup");
        queue.add(stringRequest);
    }

    /**
     * 处理分组查询的结果
     *
     * @param jsonString
     */
    private void handleQueryDoctorGroup(String jsonString) {
        ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
        try {
            // Reads resultCode and resultMsg with fastjson. Any parse or cast error is caught and
            // printed, leaving the current state unchanged.
            JSONObject jo = JSON.parseObject(jsonString);
            result.setResultCode(jo.getIntValue("resultCode"));
            result.setResultMsg(jo.getString("resultMsg"));

            if (result.getResultCode() == 1) {
                String temp = jo.getString("data");
                List<DoctorGroup> datas = null;
                // An empty "data" field leaves the result without a list.
                if (!TextUtils.isEmpty(temp)) {
                    datas = JSON.parseArray(temp, DoctorGroup.class);
                    result.setData(datas);
                }

                List<DoctorGroup> data = result.getData();
                if (data != null) {
                    // Keeps the groups for the group picker. The change-group row is hidden after
                    // any successful reply, empty or not.
                    mGroupListDatas = data;
                    if (data.size() > 0) {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    } else {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }
                    if (mPackType == 3) {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Posts the summary. aAttentions and aDiseases are comma-joined ids, aAdvices is the medicine
     * JSON array, and aIsNeedHelp is sent only when non-empty.
     */
    private void updateTreatmentRecord(String aAttentions, String aDiseases, String aRecommendProducts, String aAdvices, String aIsNeedHelp) {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancelling by tag before adding means a repeated tap replaces a pending submission
        // instead of queuing a second one.
        queue.cancelAll("updateTreatmentRecord");
        DCommonRequest stringRequest = new DCommonRequest(this, Request.Method.POST, Constants.CREATE_CARE_SUMMARY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ObjectResult<TreatmentRecord> result = JSON.parseObject(s,
                                new TypeReference<ObjectResult<TreatmentRecord>>() {
                                });
                        // Only resultCode 1 counts as success: the screen returns result code 1 to
                        // its caller and closes. Any other or unparsable reply keeps the form
                        // open.
                        if (result != null && result.getResultCode() == 1) {
                            setResult(1);
                            finish();
                            ToastUtil.showToast(CreateCareSummaryActivity.this, "创建成功");
                        } else {
                            ToastUtil.showToast(CreateCareSummaryActivity.this, "创建失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showErrorNet(CreateCareSummaryActivity.this);
            }
        }
        ) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", JumpHelper.method.getToken());
                // The order id is read from the Intent again when the request is built.
                params.put("orderId", getIntent().getStringExtra("orderId"));
                if (mGroupId != null && !mGroupId.isEmpty()) {
                    params.put("groupId", mGroupId);
                }
                if (mTreatmentRecordId == 0) {
                    params.put("id", "");
                } else {
                    params.put("id", mTreatmentRecordId + "");
                }
                params.put("consultAdvise", mConsultSuggestion.getText().toString());
                // Concatenating "" turns a null into the text "null"; an empty array string stays
                // "".
                params.put("drugAdviseJson", aAdvices + "");
                params.put("attention", aAttentions);
                params.put("consultAdviseDiseases", aDiseases);
                String imgStr = getUrlStr();
                if (aIsNeedHelp != null && !aIsNeedHelp.isEmpty()) {
                    params.put("isNeedHelp", aIsNeedHelp);
                }
                if (!TextUtils.isEmpty(imgStr)) {
                    params.put("images", imgStr);
                }
                // Voice URLs go with their duration suffix, joined by StringUtils; the parameter
                // is omitted when there are none.
                String voicStr = StringUtils.spliceString(mNetVoiceUrls);
                if (!TextUtils.isEmpty(voicStr)) {
                    params.put("voices", voicStr);
                }

                return params;
            }
        };
        // 20 s timeout with no retries, since a resend could create the record twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));//设置20秒超时
        stringRequest.setTag("updateTreatmentRecord");
        queue.add(stringRequest);
    }

    /**
     * Joins the uploaded picture URLs with commas in upload-completion order, or returns "" when
     * none have uploaded.
     */
    private String getUrlStr() {
        String urlsStr = "";
        if (mListBean != null && mListBean.size() > 0) {
            String strUrl = "";
            for (int i = 0; i < mListBean.size(); i++) {
                strUrl += mListBean.get(i).getNetImg() + ",";
            }
            if (!strUrl.isEmpty()) {
                urlsStr = strUrl.substring(0, strUrl.lastIndexOf(","));
            }
        }
        return urlsStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: a cancelled pick does nothing, and an empty or missing path array starts
        // no upload.
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            String[] paths = data.getStringArrayExtra("allPath");
            if (paths != null && paths.length != 0) {
                uploadImages(paths);
            }
        } else if (requestCode == ADD_USAGE) {
            if (resultCode == RESULT_OK) {
                if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                    mMedSuggPopWindow.dismiss();
                }

                // The usage editor echoes back the row position it was given, with 0 as the
                // fallback. The result JSON is parsed into a DrugResult.
                int pos = data.getIntExtra("position", 0);
                DrugResult drugResult = JsonMananger.jsonToBean(data.getStringExtra("result"), DrugResult.class);
                // Rows are only updated when the position still exists, for instance when the list
                // was not cleared meanwhile.
                if (medSuggDatas != null && medSuggDatas.size() > pos) {
                    medSuggDatas.get(pos).setDoseUnit(drugResult.getMedieUnit());
                    medSuggDatas.get(pos).setDoseQuantity(drugResult.getQuantity());
                    medSuggDatas.get(pos).setDoseMothod(drugResult.getMethod());
                    medSuggDatas.get(pos).setPatients(drugResult.getPatients());
                    // Days are optional and left unchanged when empty. Number and times must be
                    // numeric strings, as they are parsed without a check.
                    if (!TextUtils.isEmpty(drugResult.getDays())) {
                        medSuggDatas.get(pos).setDoseDays(Integer.parseInt(drugResult.getDays()));
                    }

                    medSuggDatas.get(pos).setPeriodNum(Integer.valueOf(drugResult.getNumber()));
                    medSuggDatas.get(pos).setPeriodUnit(drugResult.getUnit());
                    medSuggDatas.get(pos).setPeriodTimes(Integer.parseInt(drugResult.getTimes()));
                    medSuggDatas.get(pos).setUsageDesp("");
                }
                medSugAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_GROUP) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String groupName = bundle.getString("groupName");
                String groupId = bundle.getString("groupId");
                if (groupId != null) {
                    // Switching to a different group clears the medicine suggestions, because they
                    // were picked for the previous doctorGroupid. Reselecting the same group keeps
                    // them.
                    if (!groupId.equals(mGroupId)) {
                        medSuggDatas.clear();
                        medSugAdapter.notifyDataSetChanged();
                    }
                    mGroupId = groupId;
                }
                if (groupName != null) {
                    mSelectedNameTv.setText(groupName);
                }
            }
        }
    }

    /**
     * Shows the picked pictures in the grid at once and starts one upload per path. Progress and
     * results come back to the cell tagged with the same local path.
     */
    private void uploadImages(String[] imagePathes) {
        if (imagePathes == null || imagePathes.length == 0) {
            return;
        }

        // Counted before any upload starts, so save is blocked from this point on.
        mUploadingPictureCount += imagePathes.length;
        // Inserts the new paths in front of ADDPIC, at index size() - 1. For example, [a, ADDPIC]
        // plus [b, c] becomes [a, b, c, ADDPIC].
        mImageUrls.addAll(mImageUrls.size() - 1, Arrays.asList(imagePathes));
        // The add cell is dropped only once the list holds more than 9 entries. With 8 pictures
        // plus ADDPIC it stays last, and tapping it shows the 8-picture limit.
        if (mImageUrls.size() > 9) {
            mImageUrls.remove(ADDPIC);
        }
        mAdapter.notifyDataSetChanged();
        String filePath;
        for (String imagePath : imagePathes) {
            filePath = imagePath;
            uploadImage(filePath, imagePathes);
        }
    }

    /**
     * Upload callback bound to one local path, so each reply updates that picture's cell and
     * pending entry.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String[] mImagePathes;

        public FileUpListener(String path, String[] imagePathes) {
            this.path = path;
            this.mImagePathes = imagePathes;
        }

        @Override
        public void onUploadSuccess(String url) {
            uploadComplete(this.path);
            // Each successful upload adds its own ImgBean, so pictures from every batch reach
            // mListBean and getUrlStr().
            uploadedKeys.put(this.path, url);
            // The path leaves the pending list, and the shared dialog is dismissed when it was the
            // last one outstanding.
            uploadList.remove(this.path);
            ImgBean bean = new ImgBean();
            bean.setLocalImg(this.path);
            bean.setNetImg(url);
            mListBean.add(bean);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String error) {
            // A failed picture stays in the grid without an uploaded entry, so it is not sent in
            // images.
            uploadFailure(this.path);
            uploadList.remove(this.path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }

            ToastUtil.showToast(context, "图片上传失败");
        }
    }

    /**
     * Forwards upload progress to the grid cell of one local path.
     */
    private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        private String mLocalPath;

        public FileProgressListener(String imagePath) {
            mLocalPath = imagePath;
        }

        @Override
        public void onProgress(double progress) {
            updateProgressBar(mLocalPath, progress);
        }
    }

    private void uploadImage(String imagePath, String[] imagePathes) {// 上传一张图片
        String newPath = null;
        try {
            // Compresses at quality 100 before uploading. If the file cannot be found, the
            // original path is uploaded instead.
            newPath = FileUtil.compressImage(imagePath, 100);
        } catch (FileNotFoundException e) {
            newPath = imagePath;
            e.printStackTrace();
        }
        // The pending list and the listeners use the original path, not the compressed one,
        // because that path tags the grid cell.
        uploadList.add(imagePath);
        UploadEngine7Niu.uploadPatientFile(newPath, new FileUpListener(imagePath, imagePathes),
                new FileProgressListener(imagePath));
    }

    /**
     * Marks one upload done: the counter drops, the picture returns to full opacity and the
     * progress ring hides. A cell that is not on screen is simply skipped.
     */
    private void uploadComplete(String imagePath) {
        mUploadingPictureCount--;
        View view = mGridView.findViewWithTag(imagePath);
        if (view != null) {
            ImageView picIv = (ImageView) view.findViewById(R.id.picture);
            picIv.setAlpha(1f);
            DonutProgress progress = (DonutProgress) view.findViewById(R.id.donut_progress);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Failed uploads also decrement the counter, so a failure never leaves save blocked.
     */
    private void uploadFailure(String imagePath) {
        mUploadingPictureCount--;
        View view = mGridView.findViewWithTag(imagePath);
        if (view != null) {
            DonutProgress progress = (DonutProgress) view.findViewById(R.id.donut_progress);
            progress.setVisibility(View.GONE);
        }
    }

    private void updateProgressBar(String imagePath, double progress) {
        // The progress fraction is scaled to a whole percentage by truncation; 0.375 becomes 37.
        // The picture is dimmed to 0.4 opacity while it uploads.
        int percentageProgress = (int) (progress * 100);
        View view = mGridView.findViewWithTag(imagePath);
        if (view != null) {
            ImageView picIv = (ImageView) view.findViewById(R.id.picture);
            picIv.setAlpha(0.4f);
            DonutProgress donutProgress = (DonutProgress) view.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(percentageProgress);
        }
    }

    /**
     * Shows the dialog during the voice upload. On failure the dialog closes and no row or URL is
     * added.
     */
    private void uploadVoice(String filePath, final int timeLength) {
        mDialog.show();
        UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {

            @Override
            public void onUploadSuccess(String url) {
                // The duration is stored as a query suffix on the URL. A 12-second clip is saved
                // as "<url>?timeLong=12"; playback strips the suffix and showVoice reads the 12
                // back.
                mNetVoiceUrls.add(url+ "?timeLong=" + timeLength);
                addVoice(url, timeLength);
                mDialog.dismiss();
                // The recording area is hidden once a voice has been uploaded and reappears when
                // that voice row is deleted.
                record_layout.setVisibility(View.GONE);
            }

            @Override
            public void onUploadFailure(String errMsg) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Request code for the usage editor started from a medicine row.
     */
    public static final int ADD_USAGE = 32;

    private String mIllHistoryInfoId = "";
    public void fromPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
    }

    public void fromCamera() {
        // Keeps the output URI chosen for the camera shot in mNewPhotoUri.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }

    private Uri mNewPhotoUri;

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Action sheet button 0 takes a photo; any other button picks from the gallery.
        if (index == 0) {
            fromCamera();
        } else {
            fromPhoto();
        }
    }

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, through which
     * other code can reach the public update methods.
     */
    public static CreateCareSummaryActivity instance;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any recording still running, then clears the static handle and both cached tag
        // selections so the next screen starts empty.
        recordCancel();
        instance = null;
        CommonUitls.clearSelectAttention("SelectAttention");
        CacheManager.clearCache(CreateCareSummaryActivity.class.getSimpleName() + "Attention");
        CommonUitls.clearSelectAttention("SelectDisease");
        CacheManager.clearCache(CreateCareSummaryActivity.class.getSimpleName() + "Disease");
    }

    private void recordCancel() {
        if (mRecordController != null) {
            mRecordController.cancel();
        }
    }

    /**
     * Rebuilds voice rows from mNetVoiceUrls, taking each duration from the "?timeLong=" suffix. A
     * URL without the suffix shows just "s".
     */
    private void showVoice() {
        if (mNetVoiceUrls == null || mNetVoiceUrls.isEmpty()) {
            return;
        }
        final int length = mNetVoiceUrls.size();
        String voiceUrl;
        for (int i = 0; i < length; i++) {
            voiceUrl = mNetVoiceUrls.get(i);
            // Stops at the first empty URL, so no rows are built for the entries after it.
            if (TextUtils.isEmpty(voiceUrl)) {
                return;
            }
            int index = voiceUrl.lastIndexOf("?timeLong=");
            String timeStr = "";
            if (index != -1) {
                int prefixLength = "?timeLong=".length();
                timeStr = voiceUrl.substring(index + prefixLength);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
            LinearLayout voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
            TextView timeTv = (TextView) view.findViewById(R.id.time_len);
            ImageView delView = (ImageView) view.findViewById(R.id.delete);
            timeTv.setText(timeStr + "s");
            delView.setVisibility(View.VISIBLE);
            mVoiceLayout.addView(view);

            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mVoiceLayout.indexOfChild((View) v.getParent());
                    // The bound check uses the count captured when the rows were built, not the
                    // current size of mNetVoiceUrls.
                    if (index < length) {
                        String realUrl = mNetVoiceUrls.get(index);
                        int i = realUrl.lastIndexOf("?timeLong=");
                        if (i != -1) {
                            realUrl = realUrl.substring(0, i);
                        }
                        playVoice(realUrl, (ImageView) v.findViewById(R.id.play_anim));
                    }
                }
            });
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mVoiceLayout.indexOfChild((View) v.getParent());
                    mVoiceLayout.removeViewAt(index);
                    mNetVoiceUrls.remove(index);
                    record_layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Plays a voice from the local cache, downloading it first when missing. An empty URL does
     * nothing.
     */
    private void playVoice(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) return;
        // The cache file is named after the URL's last path segment with its extension, inside
        // mVoicesDir.
        String filePath = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
        File file = new File(filePath);
        if (file.exists()) {
            play(filePath, imageView);
        } else {
            // After the download finishes, the file plays from the path the downloader reports.
            // Failed or cancelled downloads play nothing.
            Downloader.getInstance().addDownload(url, new DownloadListener() {
                @Override
                public void onStarted(String s, View view) {

                }

                @Override
                public void onComplete(String uri, String filePath, View view) {
                    Logger.d(TAG, "download voice uri = " + uri);
                    Logger.d(TAG, "download voice filePath = " + filePath);
                    play(filePath, imageView);
                }

                @Override
                public void onFailed(String s, FailReason failReason, View view) {

                }

                @Override
                public void onCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Toggles playback for one row. The row's background must be an AnimationDrawable, which is
     * cast here and runs while the voice plays.
     */
    private void play(String voicePath, ImageView imageView) {
        final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        // Starting a different row first stops the other row's animation, resets it to its first
        // frame and stops the player.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // When playback ends or fails, the animation resets to frame 0 and the current-animation
        // slot is cleared.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onFinishPlay(MediaPlayer mp) {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onSecondsChange(int time) {

            }
        });
        // A second tap on a row that is still playing stops both the animation and the player.
        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(voicePath);
        } else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }
    }

    private List<String> mImageUrls;
    private List<String> mNetVoiceUrls;


    public String mVoicesDir;
    public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/com.bellalia.dgrouppatient";

    {
        // Instance initializers run in source order, so mAppDir is already set when this block
        // builds the voices folder beneath it.
        mVoicesDir = mAppDir + "/voices";
    }

    /**
     * Row index last opened from medListview, read by the GETUSAGEBYID branch.
     */
    private int pos;
    private MedUsageAdapter medUsageAdapter;
    private MedSuggestAdapter medSugAdapter;

    /**
     * Points medSuggDatas at med, so save and the row handlers use med from now on, then asks the
     * suggestion adapter to redraw.
     */
    public void update(List<RecipeDetailList> med) {
        medSuggDatas = med;
        medSugAdapter.notifyDataSetChanged();
    }


    /**
     * Merges picked medicines into medSuggDatas. A goodsId already present only increases that
     * row's quantity; for example, 2 plus 1 picked gives 3. A new id is added as a row prefilled
     * from its first usage entry.
     */
    protected void analysisMedData(List<MedicineInfo> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            boolean addFlag = true;
            // An item without goods is matched with the empty id, so it only merges into a row
            // whose goodsId is "".
            String goodsId = "";
            if (list.get(i).goods != null) {
                goodsId = list.get(i).goods.id;
            }
            for (RecipeDetailList entry : medSuggDatas) {
                if (goodsId.equals(entry.getGoodsId())) {
                    entry.setGoodsNumber(entry.getGoodsNumber() + list.get(i).num);
                    addFlag = false;
                }
            }
            if (addFlag) {
                RecipeDetailList recipeDetailList = new RecipeDetailList();
                // Usage fields are copied only when the medicine has at least one usage entry;
                // only the first entry is used. Times must be numeric when present.
                if (list.get(i).goods_usages_goods != null && list.get(i).goods_usages_goods.size() > 0) {
                    if (!TextUtils.isEmpty(list.get(i).generalUsageDes)) {
                        recipeDetailList.setGeneralUsageDes(list.get(i).generalUsageDes);
                    }
                    recipeDetailList.setPatients(list.get(i).goods_usages_goods.get(0).patients);
                    recipeDetailList.setDoseMothod(list.get(i).goods_usages_goods.get(0).method);

                    if (!TextUtils.isEmpty(list.get(i).goods_usages_goods.get(0).quantity)) {
                        recipeDetailList.setDoseQuantity(list.get(i).goods_usages_goods.get(0).quantity);
                    }
                    if (!TextUtils.isEmpty(list.get(i).goods_usages_goods.get(0).times)) {
                        recipeDetailList.setPeriodTimes(Integer.parseInt(list.get(i).goods_usages_goods.get(0).times));
                    }
                    if (list.get(i).goods_usages_goods.get(0).period != null) {
                        recipeDetailList.setPeriodNum(list.get(i).goods_usages_goods.get(0).period.number);
                        recipeDetailList.setPeriodUnit(list.get(i).goods_usages_goods.get(0).period.unit);
                        recipeDetailList.setDoseUnit(list.get(i).goods_usages_goods.get(0).period.medieUnit);
                    }
                }


                String title = "";
                if (list.get(i).goods != null) {
                    title = list.get(i).goods.title;
                }
                // The display title is chosen by CompareDatalogic from the generic name, trade
                // name and goods title.
                recipeDetailList.setGoodsTitle(CompareDatalogic.getShowName(list.get(i).goods$general_name,
                        list.get(i).goods$trade_name, title));
                recipeDetailList.setGoodsNumber(list.get(i).num);
                recipeDetailList.setGoodsManufacturer(list.get(i).goods$manufacturer);
                recipeDetailList.setGoodsPackSpecification(list.get(i).goods$pack_specification);
                recipeDetailList.setGoodsSpecification(list.get(i).goods$specification);
                recipeDetailList.setImageUrl(list.get(i).image_url);
                if (list.get(i).goods != null) {
                    recipeDetailList.setGoodsId(list.get(i).goods.id);
                }
                medSuggDatas.add(recipeDetailList);
            }
        }
        medSugAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches the buttons registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_attention) {
            MedicalPaths.ActivityAttentionSelect.create().start(mThis);
        } else if (id == R.id.add_med_suggestion) {

            // Installs the static DataChanges callback before opening the medicine picker, so
            // picks made there reach analysisMedData on this screen.
            DataChanges.info = new DateChangeInterface() {
                @Override
                public void DateChangeNotify(List<MedicineInfo> infolist) {//数据改变监听器
                    analysisMedData(infolist);
                }
            };
            Intent intent3 = new Intent(context, PreparedMedieActivity.class);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The picker is always given a doctorGroupid extra, empty when no group is set.
            if (TextUtils.isEmpty(mGroupId)) {
                intent3.putExtra("doctorGroupid", "");
            } else {
                intent3.putExtra("doctorGroupid", mGroupId);
            }
            context.startActivity(intent3);
        } else if (id == R.id.cancel) {
            if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                mMedSuggPopWindow.dismiss();
            }
        } else if (id == R.id.change_group_layout) {
            Intent intent = new Intent();// 跳转到分组列表
            intent.setAction("com.bellalia.ui.treatment.ChangeGroupActivity");
            // Opens the group picker with the cached group list and the current id; the choice
            // comes back under REQUEST_CODE_CHANGE_GROUP.
            intent.putExtra("doctorGroups", (Serializable) mGroupListDatas);
            intent.putExtra("groupId", mGroupId);
            startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP);
        } else if (id == R.id.push_to_guide) {
            // Push-to-guide submits with isNeedHelp "1".
            isSubmitGuide = false;
            pushToGuide = true;
            save();
        } else if (id == R.id.finish) {
            // Plain finish and countersign submit without isNeedHelp; countersign additionally
            // clears isSubmitGuide.
            pushToGuide = false;
            save();
        } else if (id == R.id.countersign_and_finish) {
            isSubmitGuide = false;
            pushToGuide = false;
            save();
        }
    }


    /**
     * Writes a usage chosen elsewhere into row pos, replacing its period, dose and patients
     * fields. Times is kept when empty, and dose days reset to 0.
     */
    public void updateUsage(Usage usage, int pos) {
        medSuggDatas.get(pos).setPeriodNum(usage.getPeriodNum());
        medSuggDatas.get(pos).setPeriodUnit(usage.getPeriodTime());
        if (!TextUtils.isEmpty(usage.getTimes())) {
            medSuggDatas.get(pos).setPeriodTimes(Integer.parseInt(usage.getTimes()));
        }
        medSuggDatas.get(pos).setPatients(usage.getPatients());
        medSuggDatas.get(pos).setDoseMothod(usage.getMethod());
        medSuggDatas.get(pos).setDoseQuantity(String.valueOf(usage.getQuantity()));
        medSuggDatas.get(pos).setDoseUnit(usage.getUnitText());
        medSuggDatas.get(pos).setDoseDays(0);
        medSugAdapter.notifyDataSetChanged();
        if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
            mMedSuggPopWindow.dismiss();
        }
    }
}
