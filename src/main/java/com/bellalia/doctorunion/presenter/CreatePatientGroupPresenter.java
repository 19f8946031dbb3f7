/*
 * Handles a patient group's avatar upload and the create and edit requests for the group.
 * executeUploadAvatarTask compresses a picked image, then uploads the compressed copy through
 * UploadEngine7Niu, forwarding start, progress, success and failure to the view. createGroup and
 * modifyGroup send a JSON parameter object through the model class named in getRealModel. On
 * resultCode 1 they show a success toast and pass the response data to the view's success method;
 * any other code falls into the same failure toast as a request failure.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CreatePatientGroupContract;
import com.bellalia.doctorunion.model.CreatePatientGroupModel;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;

public class CreatePatientGroupPresenter extends BasePresenter<CreatePatientGroupContract.IView, CreatePatientGroupContract.IModel> implements CreatePatientGroupContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CreatePatientGroupModel.class;
    }

    @Override
    public void executeUploadAvatarTask(File file) {
        // A missing file returns silently: no toast and no view callback, so the view hears
        // nothing about this attempt.
        if (!file.exists()) return;
        File targetFile;
        try {
            // 压缩70
            targetFile = FileUtil.compressImageToFile2(file.getPath(), 70);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here, before showLoading, means there is no loading indicator to hide when
            // compression fails.
            showToastMsg(getAppContext().getString(R.string.upload_avatar_failed));
            return;
        }
        showLoading();
        UploadEngine7Niu.UploadObserver7Niu observer = new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String imgUrl) {
                // Both observer outcomes hide the loading indicator themselves, since this upload
                // does not go through a callback with onFinish.
                hideLoading();
                mViewer.onUploadComplete(imgUrl);
            }

            @Override
            public void onUploadFailure(String msg) {
                hideLoading();
                mViewer.onUploadFail(msg);
            }
        };

        UploadEngine7Niu.UploadProgress7Niu progressListener = new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                mViewer.onUploadProgress(percent);
            }
        };
        // The view is given the compressed file's absolute path before the upload starts, not the
        // path of the file that was passed in.
        mViewer.onUploadStart(targetFile.getAbsolutePath());
        UploadEngine7Niu.uploadFileCommon(targetFile.getPath(), observer, "avatar", progressListener);
    }

    @Override
    public void createGroup(JSONObject params) {
        showLoading();
        mMode.createGroup(params, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<String> result) {
                if (result.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_create_tip_str)));
                    mViewer.success(result.data);
                } else {
                    // A non-1 resultCode is sent to onFailure so both failure kinds share one
                    // toast: the server's resultMsg, or the create-failed template when that is
                    // empty.
                    onFailure(result.resultCode, result.resultMsg, msg, result);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<String> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_create_tip_str)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void modifyGroup(JSONObject params) {
        showLoading();
        mMode.modifyGroup(params, new SimpleResponseCallback<PatientGroupInfo>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<PatientGroupInfo> result) {
                if (result.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_editor)));
                    // Edit success hands the returned PatientGroupInfo to the same view method
                    // that create uses for its String data.
                    mViewer.success(result.data);
                } else {
                    onFailure(result.resultCode, result.resultMsg, msg, result);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<PatientGroupInfo> entity) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_editor)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
