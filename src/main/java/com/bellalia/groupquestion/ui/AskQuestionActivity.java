/*
 * Lets a user write a question for one chat group, with a title, a detail text, a help type picked
 * from a list the server supplies, and optional photos, and then publishes it. A publish tap
 * validates the input, disables the button, shows the progress dialog and saves the trimmed text.
 * It then starts the picker view's upload, which calls back onStart, onNext for each item and then
 * onComplete. If nothing is uploading, commitQuestion runs at once. commitQuestion adds the group
 * name and serviceId from the local group table, posts the JSON and, on resultCode 1, broadcasts a
 * QuestionEvent and closes the screen.
 */
package com.bellalia.groupquestion.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.GqResponseCallBack;
import com.bellalia.groupquestion.utils.GQUtils;
import com.bellalia.groupquestion.utils.GroupQuestionUtils;
import com.bellalia.groupquestion.utils.MyScrollView;
import com.bellalia.groupquestion.utils.SimpleTextWatcher;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建问题
 */

public class AskQuestionActivity extends BellaLiaBaseActivity implements View.OnClickListener, PhotoUploadInterface {
    private Context mContext;
    private EditText questionTitleEt;
    private EditText questionDetailEt;
    private WechatPickerView wechatPickerView;
    private TextView questionNumberTv;
    private FrameLayout hopeHelpContainer;
    private MyScrollView scrollView;
    private TextView actionbarPublicTv;

    /**
     * Read from the launching intent in init; it stays null when the intent carries no extras. It
     * is used both for the local group lookup and as a request field.
     */
    private String groupId;
    private String questionTitle;
    private String questionContent;
    /**
     * Set only by a selection in the options picker; isInputValid refuses to publish while it is
     * empty.
     */
    private String hopeHelpType;
    /**
     * Rebuilt on each commitQuestion call from the pickers that have an uploadId.
     */
    private String[] questionPicList;

    /**
     * Replaced by the server's list in getSuggestionHelp; the picker's selected index is looked up
     * in this same list.
     */
    public List<String> needHopeList = new ArrayList<>();

    public static final String GROUP_ID = "group_id";
    private TextView hopeHelpTv;

    private OptionsPickerView<String> mOptionsPicker1;

    /**
     * Puts groupId under GROUP_ID, the key init reads back.
     */
    public static Intent createIntent(Context context, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_ID, groupId);
        Intent intent = new Intent(context, AskQuestionActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gq_activity_ask_question);
        init();
        initView();
        setupView();
        // Preloads the help types without opening the picker, so the first tap on the help row can
        // show it at once when the request has already finished.
        getSuggestionHelp(false);
    }

    @Override
    public void onBackPressed() {
        // The confirmation appears only if the title or the detail has non-whitespace text; photos
        // alone do not trigger it.
        if ((questionTitleEt != null && questionTitleEt.getText().toString().trim().length() > 0)
                || (questionDetailEt != null && (questionDetailEt.getText().toString().trim().length() > 0))) {
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.gq_tips_back_cancel_content)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GroupQuestionUtils.hideSoftKeyboard(AskQuestionActivity.this);
                            // Calls the superclass directly, because calling this override again
                            // would re-run the check and reopen the dialog.
                            AskQuestionActivity.super.onBackPressed();
                        }
                    })
                    .show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent route) {
        // Passes picker results to the photo view so that chosen or captured media reach its
        // adapter.
        wechatPickerView.onActivityResult_2(requestCode, resultCode, route);
    }

    public void init() {
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                groupId = bundle.getString(GROUP_ID);
            }
        }
    }

    public void initView() {
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        actionbarPublicTv = (TextView) findViewById(R.id.actionbar_public_tv);
        questionTitleEt = (EditText) findViewById(R.id.question_title_et);
        questionDetailEt = (EditText) findViewById(R.id.question_detail_et);
        wechatPickerView = (WechatPickerView) findViewById(R.id.photo_add_view);
        questionNumberTv = (TextView) findViewById(R.id.question_detail_number_tv);
        hopeHelpContainer = (FrameLayout) findViewById(R.id.hope_help_container);
        hopeHelpTv = (TextView) findViewById(R.id.hope_help_tv);
    }

    public void setupView() {
        //初始化图片添加view
        wechatPickerView.getAddAdapter().init(
                9,
                R.drawable.wechatpicker_ic_select_picture,
                R.drawable.wechatpicker_ic_picker_del,
                true);
        mOptionsPicker1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                hopeHelpType = needHopeList.get(options1);
                hopeHelpTv.setText(hopeHelpType);
            }
        })
                .setCyclic(false, true, true)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.sure))
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#3462FF"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setSubCalSize(20)
                .setTextColorOut(Color.parseColor("#a6a6a6"))
                .setTextColorCenter(Color.parseColor("#222222"))
                .build();

        questionDetailEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, e.g. "37/500"; this listener only updates
                // the counter.
                questionNumberTv.setText(s.toString().length() + "/500");
            }
        });
        // Hides the keyboard whenever the scroll view reports that it should.
        scrollView.setOnHideSoftMethodListener(new MyScrollView.OnHideSoftMethodListener() {
            @Override
            public void onHideSoftMethod() {
                GroupQuestionUtils.hideSoftKeyboard(AskQuestionActivity.this);
            }
        });
        // The publish, help-type and cancel views all go to onClick, which tells them apart by id.
        actionbarPublicTv.setOnClickListener(this);
        hopeHelpContainer.setOnClickListener(this);
        findViewById(R.id.actionbar_cancel_tv).setOnClickListener(this);
        wechatPickerView.setUiAndListener(this, this);
        wechatPickerView.setItemColor(ContextCompat.getColor(mContext, R.color.wp_picker_item_color));
        wechatPickerView.setPhotoMode(257);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_cancel_tv) {
            onBackPressed();
        } else if (v.getId() == R.id.actionbar_public_tv) {
            if (isInputValid()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("groupId", groupId);
                TrackProcessKt.trackInfo("群提问列表页", "前往提问", getClass().getName(), JSON.toJSONString(params));
                // The button stays disabled until onComplete reports an upload shortfall or the
                // publish request answers, which stops repeated submissions.
                actionbarPublicTv.setEnabled(false);
                showDilog();
                // commitQuestion sends these two saved values. The editors are then overwritten
                // with what GQUtils.telephonePrivateOption returns, and any exception there is
                // only printed, so publishing goes on.
                questionTitle = questionTitleEt.getText().toString().trim();
                questionContent = questionDetailEt.getText().toString().trim();
                try {
                    String maskedTitle = GQUtils.telephonePrivateOption(questionTitle);
                    String maskedContent = GQUtils.telephonePrivateOption(questionContent);
                    questionTitleEt.setText(maskedTitle);
                    questionDetailEt.setText(maskedContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When an upload starts, commitQuestion is reached later through onComplete
                // instead.
                boolean uploading = wechatPickerView.startUpload();
                //如果没在上传则需要调用
                if (!uploading) {
                    commitQuestion();
                }
            }
        } else if (v.getId() == R.id.hope_help_container) {
            GroupQuestionUtils.hideSoftKeyboard(AskQuestionActivity.this);
            // If the list has not loaded yet, the request is made again with needShow true, so the
            // picker opens when the data arrives.
            if (needHopeList != null && needHopeList.size() > 0) {
                mOptionsPicker1.show();
            } else {
                getSuggestionHelp(true);
            }
        }
    }

//****************************用于图片的上传************************************

    //一项开始上传的时候回调，可以在这里做一些显示进度条的操作之类的
    @Override
    public void onStart(int position) {
        // mDialog comes from the base activity and is the same dialog the publish path shows.
        ProgressDialogUtil.show(mDialog);
    }

    //每一项开始上传前都会回调，需要开发者完成的上传，若完成了可手动完成本次上传
    //无论上传成功或失败，都必须调用返回信息，否则逻辑无法处理
    @Override
    public void onNext(final int position, final WechatPickerModel picker, final PhotoStateInterface
            stateInterface) {

        // A null item is still reported, as a failure, so the picker view can go on to the next
        // item.
        if (picker == null) {
            stateInterface.onComplete(position, false, null, picker);
            return;
        }
        String localPath = picker.localPath;
        // Only non-empty paths that do not start with "http" are uploaded; http paths are already
        // remote, and an empty path is reported as a failure further down.
        if (!TextUtils.isEmpty(localPath) && !localPath.startsWith("http")) {
            String path = localPath;
            try {
                File file = new File(localPath);
                String mimeType = new MimetypesFileTypeMap().getContentType(file);
                // GIFs and the adapter's original-resource mode skip compression; other images go
                // through FileUtil.compressImage with 80. If the file is not found, path keeps the
                // uncompressed localPath.
                if ("image/gif".equals(mimeType)
                        || wechatPickerView.getAddAdapter().isUseOriginalResource()) {
                    path = localPath;
                } else {
                    //压缩图片
                    path = FileUtil.compressImage(localPath, 80);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //接收数据的事件
            UploadEngine7Niu.UploadObserver7Niu fileCallBack = new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String downloadUrl) {
                    Log.e("uploadFileCommon", "onUploadSuccess" + downloadUrl);
                    // Every outcome must reach stateInterface.onComplete, otherwise the picker
                    // cannot finish the batch.
                    stateInterface.onComplete(position, true, downloadUrl, picker);
                    if (!ok && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onUploadFailure(String error) {
                    Log.e("uploadFileCommon", "onUploadFailure" + error);
                    stateInterface.onComplete(position, false, null, picker);
                    if (!ok && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            };
            //传输进度的回调
            UploadEngine7Niu.uploadFileCommon(path, fileCallBack, "community", new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double progress) {
                    // The fraction is scaled to a whole percentage, e.g. 0.42 becomes 42.
                    stateInterface.onProgress((int) (progress * 100), picker);
                }
            });
        } else {
            stateInterface.onComplete(position, false, null, picker);
            if (!ok && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    private boolean ok = true;

    @Override
    public void onComplete(final int successCount, List<WechatPickerModel> mPickers) {
        ProgressDialogUtil.dismiss(mDialog);
        int localPicCount = countLocalPic(mPickers);
        // Remote (http) and empty-path items are reported to onNext as failures, so success is
        // compared with the number of local files and not with the list size. For example, 3
        // pickers with one http URL give 2 local files, so successCount 1 re-enables the button
        // and shows a toast, while 2 publishes.
        if (successCount < localPicCount) {
            if (actionbarPublicTv != null) {
                actionbarPublicTv.setEnabled(true);
            }
            // The wording depends on whether the adapter is in video mode.
            String toast = wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试";
            ToastUtil.showToast(mContext, toast);
        } else {
            commitQuestion();
        }
    }

    /**
     * 图片中有http地址也有本地文件地址，统计出需要上传的图片文件数量
     */
    private int countLocalPic(List<WechatPickerModel> list) {
        // Counts the items that need no upload and subtracts them from the total. For example, 4
        // items, one with an http path and one with an empty path, give 4 − 2 = 2.
        int count = 0;
        for (WechatPickerModel pic : list) {
            String localPath = pic.localPath;
            if (TextUtils.isEmpty(localPath) || localPath.startsWith("http")) {
                count++;
            }
        }
        return list.size() - count;//总的减掉不需要上传的
    }

    private List<String> getImgUrls(List<WechatPickerModel> list) {
        List<String> picUrlsList = new ArrayList<String>();
        if (list == null || list.isEmpty()) {
            return picUrlsList;
        }
        for (int i = 0; i < list.size(); i++) {
            WechatPickerModel pickImge = list.get(i);
            // Keeps the picker order and skips null items and items without an uploadId.
            if (pickImge != null && !TextUtils.isEmpty(pickImge.uploadId)) {
                picUrlsList.add(pickImge.uploadId);
            }
        }
        return picUrlsList;
    }

    public boolean isInputValid() {
        // The checks run in order and only the first failure is shown: the title needs at least 5
        // trimmed characters, the detail at least 15, and a help type must be chosen.
        if (questionTitleEt.getText().toString().trim().length() < 5) {
            ToastUtil.show(mContext, mContext.getString(R.string.gq_tips_question_title_numer));
            return false;
        }
        if (questionDetailEt.getText().toString().trim().length() < 15) {
            ToastUtil.show(mContext, mContext.getString(R.string.gq_tips_question_content_numer));
            return false;
        }
        if (TextUtils.isEmpty(hopeHelpType)) {
            ToastUtil.show(mContext, mContext.getString(R.string.gq_tips_select_help_type));
            return false;
        }
        return true;
    }

    /**
     * 获取建议帮助列表
     */
    public void getSuggestionHelp(final boolean needShow) {
        // A GET whose data is a list of help-type strings. A null response or null data leaves the
        // old list and the picker unchanged.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.GET)
                .setUrl("dap-basepost/groupQuestion/getQuestionTypeParams");
        DcNet.with(this)
                .doAsynRequest(builder, new GqResponseCallBack<List<String>>() {
                    @Override
                    public void onSuccessful(String method, ResponseBean<List<String>> responseBean) {
                        if (responseBean != null && responseBean.data != null) {
                            // The picker is fed before it is shown, and its title is cleared.
                            needHopeList = responseBean.data;
                            mOptionsPicker1.setPicker(needHopeList);
                            mOptionsPicker1.setTitleText("");
                            if (needShow) {
                                mOptionsPicker1.show();
                            }
                        }
                    }
                });
    }

    /**
     * 提交问题
     */
    public void commitQuestion() {
        String groupName = "";
        String unionId = "";
        List<WechatPickerModel> mPickers = wechatPickerView.getDatas();
        // Reset first so that pictures from an earlier attempt are not sent again.
        questionPicList = null;
        if (mPickers != null && mPickers.size() > 0) {
            List<String> imgList = getImgUrls(mPickers);
            if (imgList != null && imgList.size() > 0) {
                // Left null when no entry has an uploadId, so "pics" then carries no pictures.
                questionPicList = imgList.toArray(new String[imgList.size()]);
            }
        }

        // If the group row is missing, groupName and unionId stay empty strings; otherwise unionId
        // comes from the "serviceId" field of the row's param JSON.
        ChatGroupDao dao = new ChatGroupDao();
        ChatGroupPo po = dao.queryForId(groupId);
        if (po != null) {
            groupName = po.name;
            JSONObject extraJson = JSON.parseObject(po.param);
            if (extraJson != null) {
                unionId = extraJson.getString("serviceId");
            }

        }
        JSONObject obj = new JSONObject();
        obj.put("groupId", groupId);
        obj.put("unionId", unionId);
        obj.put("groupName", groupName);
        obj.put("title", questionTitle);
        obj.put("questionType", hopeHelpType);
        obj.put("content", questionContent);
        // With no uploaded pictures questionPicList is null here, so "pics" carries no pictures.
        obj.put("pics", questionPicList);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.POST)
                .setUrl("dap-basepost/groupQuestion/askQuestion")
                .putParamJson(obj);

        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String method, ResponseBean<String> responseBean) {
                // The button is enabled again whatever the result, so the user can retry after a
                // server-side rejection.
                if (actionbarPublicTv != null) {
                    actionbarPublicTv.setEnabled(true);
                }
                if (responseBean != null) {
                    // Only resultCode 1 counts as success. Any other code shows the server's
                    // resultMsg and keeps the screen open with the input intact.
                    if (responseBean.resultCode == 1) {
                        ToastUtil.show(mContext, getString(R.string.gq_tips_publish_success));
                        EventBus.getDefault().post(new QuestionEvent("ask_question"));
                        GroupQuestionUtils.hideSoftKeyboard(AskQuestionActivity.this);
                        finish();
                    } else {
                        ToastUtil.show(mContext, responseBean.resultMsg);
                    }
                }
                // Closes the progress dialog on this success callback, including when responseBean
                // is null.
                dismissDialog();
            }
        });
    }
}
