/*
 * Runs step one of a diagnosis record: it collects images or videos in a picker grid, a
 * consultation way, a consultation time and a medical record number, then opens the second step.
 * The record arrives in the arguments, and updateView copies it into the widgets. The next button
 * checks each field and then uploads any grid items not yet uploaded. The upload callbacks
 * (onStartCall, onNextCall, uploadCache and the grid's onComplete) count down pickerViewCount, and
 * next() runs when it reaches zero. next() writes the choices back into the shared
 * DiagnosisRecordInfo and replaces this fragment with DiagnosisRecordSecondFragment.
 */
package com.bellalia.doctorunion.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.DiagnosisRecordActivity;
import com.bellalia.doctorunion.common.DiagnosisRecordTimeDialog;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.ConsultationWayInfo;
import com.bellalia.doctorunion.model.bean.DiagnosisRecordInfo;
import com.bellalia.doctorunion.views.dialog.SeeDoctorModeDialog;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 问诊知情同意书单独界面,第一步,上传资料
 *
 */
public class DiagnosisRecordFirstFragment extends BellaliaBaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the context, so the host must be a DiagnosisRecordActivity or the
     * cast throws; next() needs it for the fragment manager.
     */
    private DiagnosisRecordActivity activity;
    protected View rootView;
    protected LinearLayout recordImgLayout;
    protected TextView recordImgTipTxt;
    protected WechatPickerView recordGrid;
    protected LinearLayout seeDoctorModeLayout;
    protected TextView seeDoctorModeTxt;
    protected LinearLayout seeDoctorTimeLayout;
    protected TextView seeDoctorTimeTxt;
    protected TextView nextBtn;
    protected TextView uploadImgTipTxt;

    /**
     * Record read from the arguments under "extra_info". updateView and the time and mode dialogs
     * write into it, and next() passes the same object to step two. Stays null without arguments,
     * and then the mode picker does nothing.
     */
    private DiagnosisRecordInfo info;

    /**
     * Consultation way shown on screen. It is picked in updateView and replaced by the mode
     * dialog, and it must be non-null with a title before next can proceed.
     */
    private ConsultationWayInfo seeDoctorModeInfo;

    /**
     * Created on first use and reused, so later opens only move its current selection.
     */
    private SeeDoctorModeDialog seeDoctorModeDialog;
    protected EditText caseHistoryNoEt;
    protected LinearLayout caseHistoryNoLayout;
    /**
     * Request code the grid asked for. The fragment always launches with its own fixed code, and
     * onActivityResult hands this stored value back to the grid.
     */
    private int pickerRequestCode = 12347;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 101;
    /**
     * Uploads started but not yet reported complete: checkGridNeedUpload adds one, onComplete
     * subtracts one, and next() runs once it is zero or less.
     */
    private int pickerViewCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.activity = (DiagnosisRecordActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView must run before updateView, which writes into the views; initData must run
        // before updateView, which reads info.
        View view = inflater.inflate(R.layout.union_diagnosis_record_first, container, false);
        initView(view);
        initData();
        updateView();
        initClick();
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop/pick result is forwarded, with the grid's own request code swapped back
        // in.
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            recordGrid.onActivityResult_2(pickerRequestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next_btn) {
            // Drops rapid repeat taps so one press cannot start the upload twice.
            if (CommonUtils.isFastClick()) {
                return;
            }
            //检查知情同意书相册中图片是否需要上传,并开始上传图片
            List<WechatPickerModel> datas = recordGrid.getDatas();
            // Each failed check shows a toast and stops. The checks run in order: images, mode,
            // time, record number. Most toasts reuse the field's hint as the message, and the
            // image check uses the tip text.
            if (datas == null || datas.size() == 0) {
                ToastUtil.showToast(getContext(), uploadImgTipTxt.getText().toString());
                return;
            }
            if (seeDoctorModeInfo == null || TextUtils.isEmpty(seeDoctorModeInfo.wayTitle)) {
                ToastUtil.showToast(getContext(), seeDoctorModeTxt.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(seeDoctorTimeTxt.getText().toString())) {//判断时间
                ToastUtil.showToast(getContext(), seeDoctorTimeTxt.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(caseHistoryNoEt.getText().toString())) {//判断病历号
                ToastUtil.showToast(getContext(), caseHistoryNoEt.getHint().toString());
                return;
            }
            // When an upload starts, next() is deferred to the grid's onComplete; otherwise all
            // items already have upload ids and the flow moves on at once.
            boolean needUpload = checkGridNeedUpload(recordGrid);
            if (!needUpload) {
                next();
            }

        } else if (id == R.id.see_doctor_mode_txt) {
            // Without a record there are no consultation ways to offer.
            if (info == null) {
                return;
            }
            openSeeDoctorModeDialog();

        } else if (id == R.id.see_doctor_time_txt) {
            openSeeDoctorTimeDialog();

        }
    }

    private void initData() {
        if (getArguments() == null) {
            return;
        }
        this.info = (DiagnosisRecordInfo) getArguments().getSerializable("extra_info");
    }

    private void initView(View view) {

        this.nextBtn = view.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);

        recordImgTipTxt = (TextView) view.findViewById(R.id.record_img_tip_txt);
        recordGrid = (WechatPickerView) view.findViewById(R.id.record_grid);
        recordGrid.getAddAdapter().init(9, R.drawable.union_icon_picker_add,
                R.drawable.union_icon_picker_del, true);
        recordGrid.setPhotoMode(257);
        recordImgLayout = (LinearLayout) view.findViewById(R.id.record_img_layout);

        seeDoctorModeTxt = (TextView) view.findViewById(R.id.see_doctor_mode_txt);
        seeDoctorModeTxt.setOnClickListener(this);

        seeDoctorModeLayout = (LinearLayout) view.findViewById(R.id.see_doctor_mode_layout);

        seeDoctorTimeTxt = (TextView) view.findViewById(R.id.see_doctor_time_txt);
        seeDoctorTimeTxt.setOnClickListener(this);

        seeDoctorTimeLayout = (LinearLayout) view.findViewById(R.id.see_doctor_time_layout);
        uploadImgTipTxt = (TextView) view.findViewById(R.id.upload_img_tip_txt);

        caseHistoryNoEt = (EditText) view.findViewById(R.id.case_history_no_et);
        caseHistoryNoLayout = (LinearLayout) view.findViewById(R.id.case_history_no_layout);


    }
    /**
     * The add button's intent is launched from this fragment so its result comes back through
     * onActivityResult; the upload callbacks drive the progress dialog and the step change.
     */
    private void initClick() {
        recordGrid.setOnClickAddBtnListener(new WechatPickerView.OnClickAddBtnListener() {
            @Override
            public void onClickAddBtnListener(Intent intent, int requestCode) {
                // Remembered so onActivityResult can give the grid the code it expects.
                pickerRequestCode = requestCode;
                startActivityForResult(intent, REQUEST_CODE_PICK_CROP_PHOTO);
            }
        });
        recordGrid.setUiAndListener(getActivity(), new PhotoUploadInterface() {
            @Override
            public void onStart(int pos) {
                onStartCall(pos);
            }

            @Override
            public void onNext(int pos, final WechatPickerModel bean, final PhotoStateInterface updateInterface) {
                onNextCall(pos, bean, updateInterface);
            }

            @Override
            public void onComplete(int pos, List<WechatPickerModel> checkList) {
                // Closes the dialog opened in onStartCall. pos at or beyond the list size counts
                // as every item processed; otherwise a failure toast shows and the user must press
                // next again, which restarts uploads for items still lacking an upload id.
                dismissDialog();
                pickerViewCount--;
                if (checkList != null && pos >= checkList.size()) {
                    uploadCompleteAndNext();
                } else {
                    ToastUtil.showToast(getContext(), R.string.union_upload_img_failed_tip_str);
                }
            }
        });
    }


    private void updateView() {
        if (info == null) {
            return;
        }
        recordImgTipTxt.setText(TextUtils.isEmpty(info.picUrlsMsg) ? "" : info.picUrlsMsg);

        // If no way is marked selected, the first is marked and used. For example, ways [A, B]
        // with none selected leaves A selected and shown.
        seeDoctorModeInfo = DiagnosisRecordUtils.selectSeeDoctorMode(info.consultationWays);
        if (seeDoctorModeInfo == null) {
            if (info.consultationWays != null && info.consultationWays.size() > 0) {
                info.consultationWays.get(0).selected = true;
                seeDoctorModeInfo = info.consultationWays.get(0);
            }
        }

        seeDoctorModeTxt.setText((seeDoctorModeInfo != null && !TextUtils.isEmpty(seeDoctorModeInfo.wayTitle)) ? seeDoctorModeInfo.wayTitle : "");

        // A time of 0 means unset and leaves the field empty so the empty-time check catches it.
        seeDoctorTimeTxt.setText((info.consultationTime != 0) ? TimeUtils.china_long_2_str(info.consultationTime) : "");
        caseHistoryNoEt.setText(DiagnosisRecordUtils.isEmpty(info.medicalRecordNo));

        // Gives picUrls an empty list instead of null.
        if (info.picUrls == null) {
            info.picUrls = new ArrayList<>();
        }
        if (info.picUrls != null && info.picUrls.size() != 0) {
            //更新照片相册
            recordGrid.getAddAdapter().addData(DiagnosisRecordUtils.getWechatPickerModelList(info.picUrls));
        }
    }

    /**
     * The dialog writes the chosen time into the text view, and onFinish parses that text back
     * into info.consultationTime, so the record always matches the field.
     */
    private void openSeeDoctorTimeDialog() {
        String time = seeDoctorTimeTxt.getText().toString().trim();
        DiagnosisRecordTimeDialog.showSeeDoctorTimeDialog(getContext(), seeDoctorTimeTxt, time, new DiagnosisRecordTimeDialog.FinishListener() {
            @Override
            public void onFinish() {
                if (info == null) {
                    return;
                }
                info.consultationTime = TimeUtils.china_2_long(seeDoctorTimeTxt.getText().toString().trim());
            }
        });
    }

    /**
     * The first open builds the dialog and its listener. Later opens reset the selection flags to
     * the current way and move the dialog to the index returned by resetSeeDoctorMode.
     */
    private void openSeeDoctorModeDialog() {
        if (seeDoctorModeDialog == null) {
            this.seeDoctorModeDialog = new SeeDoctorModeDialog(getContext(), info.consultationWays);
            seeDoctorModeDialog.setOnSelectedItemListener(new SeeDoctorModeDialog.OnSelectedItemListener() {
                @Override
                public void onSelectedItem(int position, String value, ConsultationWayInfo info) {
                    seeDoctorModeInfo = info;
                    // The listener's parameter shadows the field, so the record is reached through
                    // the qualified this.
                    DiagnosisRecordUtils.resetSeeDoctorMode(DiagnosisRecordFirstFragment.this.info.consultationWays, info);
                    seeDoctorModeTxt.setText(value);
                }
            });
        } else {
            int i = DiagnosisRecordUtils.resetSeeDoctorMode(info.consultationWays, seeDoctorModeInfo);
            seeDoctorModeDialog.adapter.setCurrentValue(i);
        }

        this.seeDoctorModeDialog.show();
    }


    private void onStartCall(int pos) {

        showDialog();
    }

    /**
     * A null item is reported as failed. A video whose first frame has no remote URL goes to
     * uploadCache, which calls back here after the frame upload; the second pass then uploads the
     * video's local path. Images are compressed first, and if compression throws
     * FileNotFoundException the original local path is uploaded.
     */
    private void onNextCall(final int pos, final WechatPickerModel bean, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (bean == null) {
            updateInterface.onComplete(pos, false, null, bean);
            return;
        }

        String path = bean.localPath;
        if (bean.isVideo()) {
            if (TextUtils.isEmpty(bean.getVideoInfo().firstFrame)) {
                uploadCache(pos, bean, updateInterface);
                return;
            }
        } else {
            try {
                path = FileUtil.compressImage(path, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String downloadUrl) {
                updateInterface.onComplete(pos, true, downloadUrl, bean);
            }

            @Override
            public void onUploadFailure(String msg) {
                updateInterface.onComplete(pos, false, null, bean);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                // Turns the fraction into a whole percent, truncating: 0.427 becomes 42.
                updateInterface.onProgress((int) (percent * 100), bean);
            }
        });
    }

    /**
     * Uploads the video's local first frame and stores the returned URL as firstFrame, so the
     * re-entered onNextCall skips this branch. A failed frame upload fails the item.
     */
    private void uploadCache(final int pos, final WechatPickerModel bean, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (TextUtils.isEmpty(bean.getVideoInfo().firstFrame)) {
            UploadEngine7Niu.uploadFileCommon(bean.getVideoInfo().localFirstFrame,
                    new UploadEngine7Niu.UploadObserver7Niu() {
                        @Override
                        public void onUploadSuccess(String downloadUrl) {
                            //上传成功,返回url
                            bean.getVideoInfo().firstFrame = downloadUrl;//设置url
                            onNextCall(pos, bean, updateInterface);
                        }

                        @Override
                        public void onUploadFailure(String msg) {
                            updateInterface.onComplete(pos, false, null, bean);
                        }
                    }, "patient");
        } else {
            onNextCall(pos, bean, updateInterface);
        }
    }

    private void uploadCompleteAndNext() {
        // Advances only when no grid upload is still pending.
        if (pickerViewCount <= 0) {
            //进入第二步
            next();
        }
    }

    /**
     * Any item with an empty uploadId triggers startUpload for the whole grid, and the counter
     * grows by one per grid, not per item. An empty grid needs nothing.
     */
    private boolean checkGridNeedUpload(WechatPickerView view) {
        List<WechatPickerModel> datas = view.getDatas();
        if (datas == null || datas.size() == 0) {
            return false;
        }
        boolean needUpload = false;
        for (WechatPickerModel data : datas) {
            if (TextUtils.isEmpty(data.uploadId)) {
                needUpload = true;
                break;
            }
        }
        if (needUpload) {
            view.startUpload();
            pickerViewCount++;
        }
        return needUpload;
    }

    /**
     * Copies the grid's URLs, the chosen way and the record number into info; the time is already
     * there from the dialog. The transaction replaces containerView under tag "secondStep" and
     * goes on the back stack, so back returns to this step.
     */
    private void next() {
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (transaction == null) {
            return;
        }
        info.picUrls = DiagnosisRecordUtils.getImgUrls(recordGrid.getDatas());
        info.consultationWay = seeDoctorModeInfo;
        info.medicalRecordNo = caseHistoryNoEt.getText().toString();
        DiagnosisRecordSecondFragment fragment = new DiagnosisRecordSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_info", info);
        fragment.setArguments(bundle);
        transaction.replace(R.id.containerView, fragment, "secondStep");
        transaction.addToBackStack("secondStep");
        transaction.commit();
    }

}
