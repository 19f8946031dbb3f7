/*
 * Vertical list of therapy record entries, each with a numbered title, a text box, an operate
 * button and a photo or video picker grid. Each entry takes its own request code from a counter
 * that starts at 600, so the hosting fragment can route picker results back through
 * onActivityResult_2. Setting a callback collects the entries. Grids holding items without an
 * uploadId start uploading first, and pickerViewCount tracks them. Only when that count reaches
 * zero with no failure does the callback receive a TherapyProcess list with text and image URLs.
 * Entries that have neither text nor media are skipped.
 */
package com.bellalia.profile.common.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.model.TherapyProcess;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的档案，编辑和新建的治疗记录列表控件
 */

public class ProfileRecordListView extends LinearLayout {
    /**
     * In delete mode the operate button removes its entry; in edit mode the button reads 编辑 and
     * clicking it does nothing here.
     */
    public static final int OPERATE_TYPE_DELETE = 0;
    //编辑时使用
    public static final int OPERATE_TYPE_EDIT = 1;

    /**
     * Set from the inflating context in onFinishInflate, and used for grid setup, dialogs and
     * toasts.
     */
    private BellaLiaBaseActivity mActivity;
    /**
     * Next request code to hand out; each addItem takes the current value and then increments it.
     */
    private int requestCodePicture = 600;
    /**
     * Read when an entry is built, for its button label, and on each click; changing it later does
     * not relabel entries that already exist.
     */
    private int operateType = 0;

    public ProfileRecordListView(@NonNull Context context) {
        super(context);
    }

    public ProfileRecordListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileRecordListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This cast requires the view to be inflated inside a BellaLiaBaseActivity. A view built in
        // code skips this method, so mActivity stays null.
        mActivity = (BellaLiaBaseActivity) getContext();
    }

    /**
     * 操作类型 删除/编辑
     *
     * @param operateType
     */
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    /**
     * A null or empty list still adds one blank entry, so the form starts with one record;
     * otherwise one entry is added per record, with its images converted to picker models.
     */
    public void addItems(Fragment fragment, List<TherapyProcess> mList) {
        if (mList == null || mList.size() == 0) {
            addItem(fragment);
        } else {
            int len = mList.size();
            for (int i = 0; i < len; i++) {
                TherapyProcess mTherapyProcess = mList.get(i);
                addItem(fragment, mTherapyProcess.desc, PSCommonUtils.getWechatPickerModelList(mTherapyProcess.processImages));
            }
        }
    }

    public void addItem(Fragment fragment) {
        addItem(fragment, "", null);
    }

    public void addItem(Fragment fragment, String desc, ArrayList<WechatPickerModel> mList) {
        View convertView = inflate(getContext(), R.layout.view_profile_record_item, null);
        ItemHolder itemHolder = new ItemHolder(convertView, operateType);
        // Post-increment, so the first entry gets 600 and the second 601.
        itemHolder.index = requestCodePicture++;
        // The number comes from the child count before this view is added, so the third entry
        // reads (3).
        itemHolder.recordTipText.setText("治疗经过记录(" + (getChildCount() + 1) + ")");
        itemHolder.recordText.setText(desc);
        if (mList != null) {
            itemHolder.recordGrid.getAddAdapter().addData(mList);
        }
        // The holder is stored as the view tag; deleteItem, onActivityResult_2 and getDataList
        // skip any child without one.
        convertView.setTag(itemHolder);
        addView(convertView);
        setItemListener(fragment, convertView, itemHolder);
    }


    private void setItemListener(final Fragment fragment, View convertView, ItemHolder holder) {
        holder.recordGrid.setOnClickAddBtnListener(new WechatPickerView.OnClickAddBtnListener() {
            @Override
            public void onClickAddBtnListener(Intent intent,int requestCode) {
                // The grid's own request code goes into one field shared by all entries, while the
                // fragment gets this entry's index; onActivityResult_2 matches on the index and
                // passes the saved code back to the grid.
                ProfileRecordListView.this.pickerRequestCode = requestCode;
                fragment.startActivityForResult(intent, holder.index);
            }
        });
        setItemListener(convertView, holder);
    }

    private void setItemListener(View convertView, final ItemHolder itemHolder) {
        itemHolder.operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateType == OPERATE_TYPE_DELETE) {
                    //删除当前item
                    removeView(convertView);
                    // Runs after removeView, so the remaining entries are renumbered from 1;
                    // deleting entry (2) of three turns (3) into (2).
                    deleteItem();
                    postInvalidate();
                }
            }
        });

        itemHolder.recordGrid.setUiAndListener(mActivity, new PhotoUploadInterface() {
            @Override
            public void onStart(int counts) {
                onStartCall(counts);
            }

            @Override
            public void onNext(int pos, WechatPickerModel pathModel, PhotoUploadInterface.PhotoStateInterface updateInterface) {
                onNextCall(pos, pathModel, updateInterface);
            }

            // Called when a grid's upload round ends. A null list, or a pos below the list size,
            // means the round stopped before the last item: the round is marked failed and nothing
            // is sent. Otherwise completeAllUpload sends the data once the started grids have
            // finished.
            @Override
            public void onComplete(int pos, List<WechatPickerModel> mList) {
                ProgressDialogUtil.dismiss(mActivity.mDialog);
                // The count drops on failure too, so pickerViewCount still returns to zero after a
                // failed round.
                pickerViewCount--;
                if(mList == null || pos< mList.size()){
                    uploadFailed = true;
                    ToastUtil.showToast(mActivity, itemHolder.recordGrid.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试");
                }else {
                    completeAllUpload();
                }
            }
        });
    }

    /**
     * Called after removeView, so getChildCount already excludes the removed entry.
     */
    private void deleteItem() {
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View convertView = getChildAt(i);
            if (convertView != null && convertView.getTag() != null) {
                ItemHolder itemHolder = (ItemHolder) convertView.getTag();
                itemHolder.recordTipText.setText("治疗经过记录(" + (i + 1) + ")");
            }
        }
    }

    private void onStartCall(int counts) {
        ProgressDialogUtil.show(mActivity);
    }

    /**
     * Uploads one picker item and reports the result to the grid through updateInterface. A null
     * model is reported as a failure at once. A video whose first frame has not been uploaded goes
     * through uploadCache first. A photo is compressed before upload.
     */
    private void onNextCall(final int pos, final WechatPickerModel pathModel, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (pathModel == null) {
            updateInterface.onComplete(pos, false, null, pathModel);
            return;
        }
        String filePath = pathModel.localPath;
        //如果是视频
        if (pathModel.isVideo()) {
            if (TextUtils.isEmpty(pathModel.getVideoInfo().firstFrame)) {//如果没有第一帧的图片，要先上传第一帧的图片
                uploadCache(pos, pathModel, updateInterface);
                return;
            }
        } else {//如果是照片，要压缩照片上传
            try {
                // If compression throws FileNotFoundException, filePath keeps the original local
                // path and that file is uploaded.
                filePath = FileUtil.compressImage(filePath, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Success passes the URL to the grid; failure passes no URL. Progress is multiplied by 100
        // and truncated, so 0.425 becomes 42.
        UploadEngine7Niu.uploadFileCommon(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                updateInterface.onComplete(pos, true, url, pathModel);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(pos, false, null, pathModel);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                updateInterface.onProgress((int) (percent * 100), pathModel);
            }
        });

    }

    /**
     * 先上传第一帧的图片
     */
    private void uploadCache(final int pos, final WechatPickerModel pathModel, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        //如果第一帧图已经上传过了，有第一帧的图片信息，直接上传
        if (!TextUtils.isEmpty(pathModel.getVideoInfo().firstFrame)) {
            // Because firstFrame is set, onNextCall goes straight to the video upload and does not
            // come back here.
            onNextCall(pos, pathModel, updateInterface);
            return;
        }
        //先上传第一帧图片
        UploadEngine7Niu.uploadFileCommon(pathModel.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                //保存第一帧图片的地址
                pathModel.getVideoInfo().firstFrame = url;
                //上传视频
                onNextCall(pos, pathModel, updateInterface);
            }

            // If the first frame fails to upload, the whole item fails and the video itself is not
            // uploaded.
            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(pos, false, null, pathModel);
            }
        }, "patient");
    }

    /**
     * Request code the grid passed when it last opened the picker; one value is shared by every
     * entry.
     */
    private int pickerRequestCode = 12347;

    //是否要拦截Activity的回调方法 拦截-true 不拦截-false
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Compares the incoming code with each tagged entry's index and forwards the first match
        // to that entry's grid; with no match it returns false so the caller can handle the
        // result.
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View convertView = getChildAt(i);
            if (convertView != null && convertView.getTag() != null) {
                ItemHolder itemHolder = (ItemHolder) convertView.getTag();
                if (requestCode == itemHolder.index) {
                    //交给图片选择控件处理
                    itemHolder.recordGrid.onActivityResult_2(pickerRequestCode, resultCode, data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Grids whose upload round has started and not yet completed; checkGridNeedUpload adds one and
     * onComplete subtracts one.
     */
    private int pickerViewCount = 0;

    //本轮是否有控件上传失败
    private boolean uploadFailed = false;

    /**
     * Collects again with isResultBack false, so each entry with media takes its URLs from the
     * grid without starting new uploads, and uploadFailed is left unchanged.
     */
    public void completeAllUpload() {
        //如果pickerView中的图片全部上传完，则pickerViewCount=0
        if (pickerViewCount <= 0 && !uploadFailed) {
            getDataList(false);
        }
    }


    private ProfileRecordCallback mRecordCallback;

    public interface ProfileRecordCallback {
        public void getTherapyList(List<TherapyProcess> mList);
    }

    /**
     * Setting the callback starts a collection round straight away; the callback fires now if no
     * upload is needed, otherwise after the uploads finish.
     */
    public void setRecordCallback(ProfileRecordCallback mRecordCallback) {
        this.mRecordCallback = mRecordCallback;
        getDataList(true);
    }

    private void getDataList(boolean isResultBack) {
        if (isResultBack) {
            // A new round clears any earlier failure so that completeAllUpload can send again.
            uploadFailed = false;
        }
        int len = getChildCount();
        List<TherapyProcess> therapyProcessList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            View convertView = getChildAt(i);
            if (convertView != null && convertView.getTag() != null) {
                ItemHolder itemHolder = (ItemHolder) convertView.getTag();
                String contentStr = itemHolder.recordText.getText().toString();
                List<WechatPickerModel> pickerViewList = itemHolder.recordGrid.getDatas();
                boolean imageFlag = false;

                if (pickerViewList != null && pickerViewList.size() > 0) {
                    imageFlag = true;
                }
                // An entry needs text or at least one media item to be kept, so the list sent can
                // be empty.
                if (!TextUtils.isEmpty(contentStr) || imageFlag) {
                    TherapyProcess mTherapyProcess = new TherapyProcess();
                    mTherapyProcess.desc = contentStr;
                    therapyProcessList.add(mTherapyProcess);
                    if (imageFlag) {
                        // 需要上传时先开始上传，图片地址等上传完成后再取
                        if (!isResultBack || !checkGridNeedUpload(itemHolder.recordGrid)) {
                            // On the first pass, a grid that still needs upload leaves
                            // processImages unset; the later pass from completeAllUpload builds a
                            // fresh list that has the URLs.
                            mTherapyProcess.processImages = PSCommonUtils.getImgUrls(pickerViewList);
                        }
                    }
                }
            }
        }

        // While any grid is still uploading, the partly filled list is dropped and the callback is
        // not called.
        if (pickerViewCount > 0) {
            return;
        }
        if (mRecordCallback != null) {
            mRecordCallback.getTherapyList(therapyProcessList);
        }
    }


    /**
     * 检查图片是否需要上传，需要上传则直接上传，返回值为是否需要上传
     */
    private boolean checkGridNeedUpload(WechatPickerView wechatPickerView) {
        // An item with an empty uploadId counts as not uploaded. One such item is enough to start
        // that grid's upload and add one to pickerViewCount, so two grids needing upload raise the
        // count to 2.
        List<WechatPickerModel> pickerViewList = wechatPickerView.getDatas();
        boolean flag = false;
        if (pickerViewList == null || pickerViewList.size() == 0) {
            return false;
        }
        for (WechatPickerModel wechatPickerModel : pickerViewList) {
            if (TextUtils.isEmpty(wechatPickerModel.uploadId)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            wechatPickerView.startUpload();
            pickerViewCount++;
        }
        return flag;
    }


    /**
     * Views of one entry together with its request code, kept as that entry view's tag.
     */
    private static class ItemHolder {
        TextView recordTipText;
        TextView operateText;
        EditText recordText;
        WechatPickerView recordGrid;

        int index;

        public ItemHolder(View convertView, int operateType) {
            recordTipText = (TextView) convertView.findViewById(R.id.recordTipText);
            operateText = (TextView) convertView.findViewById(R.id.operateText);
            recordText = (EditText) convertView.findViewById(R.id.recordText);
            recordGrid = (WechatPickerView) convertView.findViewById(R.id.recordGrid);
            operateText.setText(operateType == OPERATE_TYPE_DELETE ? "删除" : "编辑");
            recordGrid.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
            recordGrid.setPhotoMode(257);
        }
    }


}
