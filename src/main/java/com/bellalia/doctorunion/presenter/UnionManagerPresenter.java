/*
 * Drives a union's management screen: loading its info, uploading a new avatar or cover image,
 * saving the uploaded URL to the union, and dissolving it. Image changes run as a chain:
 * executeUploadAvatarTask compresses the file, uploads it through UploadEngine7Niu, then calls
 * modifyImg or modifyCover by picture type, and their onFinish hides the loading shown before the
 * upload. Type 1 means avatar and type 2 means cover throughout. For the modify and dissolve
 * calls, resultCode 1 is success; any other code in onSuccessful is rerouted to onFailure with
 * resultMsg as the error text.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionManagerContract;
import com.bellalia.doctorunion.model.UnionManagerModel;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;

public class UnionManagerPresenter extends BasePresenter<UnionManagerContract.IView,UnionManagerContract.IModel> implements UnionManagerContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionManagerModel.class;
    }

    @Override
    public void getUnionInfo(String unionId) {
        // The loading shown here is hidden in both callbacks, since no onFinish is overridden for
        // this request.
        showLoading();
        mMode.getUnionInfo(unionId, new NormalResponseCallback<DoctorUnionInfo>() {
            @Override
            public void onSuccessful(String msg, DoctorUnionInfo data) {
                hideLoading();
                mViewer.showUnionData(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<DoctorUnionInfo> responseBean) {
                hideLoading();
                showToastMsg(TextUtils.isEmpty(errorMsg)?getAppContext().getResources().getString(R.string.data_failed):errorMsg);
            }
        });
    }

    @Override
    public void executeUploadAvatarTask(final int currentPicType, final String unionId, File file) {
        // A missing file returns silently: no toast, no loading and no view callback.
        if(!file.exists()){
            return;
        }
        File compressFile;
        try{
            // 70 is passed as the compression argument; the compressed copy, not the original, is
            // what gets uploaded and reported to the view.
            compressFile = FileUtil.compressImageToFile2(file.getPath(), 70);
        }catch (FileNotFoundException e){
            e.printStackTrace();
            // Type 1 gets the avatar failure text; any other type gets the cover one.
            showToastMsg(currentPicType==1?getAppContext().getString(R.string.upload_avatar_failed):getAppContext().getString(R.string.union_upload_cover_failed));
            return;
        }
        // Loading starts only after compression succeeds, so the early returns above never leave
        // it showing.
        showLoading();
        UploadEngine7Niu.UploadObserver7Niu uploadObserver7Niu=new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String fileUrl) {
                // Loading is not hidden here; for types 1 and 2 it stays up until the modify
                // request's onFinish.
                mViewer.onUploadComplete(currentPicType,fileUrl);
                switch (currentPicType){
                    case 1:
                        modifyImg(unionId,fileUrl);
                        break;
                    case 2:
                        modifyCover(unionId,fileUrl);
                        break;
                }
            }

            @Override
            public void onUploadFailure(String resultMsg) {
                hideLoading();
                mViewer.onUploadFail(currentPicType,resultMsg);
            }
        };
        UploadEngine7Niu.UploadProgress7Niu uploadProgress7Niu=new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                mViewer.onUploadProgress(currentPicType,percent);
            }
        };
        // The view gets the compressed file's path, so it sees the same file that is uploaded.
        mViewer.onUploadStart(currentPicType,compressFile.getAbsolutePath());
        // The same "avatar" argument is passed for both avatar and cover uploads.
        UploadEngine7Niu.uploadFileCommon(compressFile.getPath(),uploadObserver7Niu,"avatar",uploadProgress7Niu);
    }

    @Override
    public void modifyImg(String unionId, final String url) {
        // Shows no loading of its own; when reached from executeUploadAvatarTask, onFinish below
        // hides the loading started there.
        mMode.modifyImg(unionId, url, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if(responseBean.resultCode==1){
                    showToastMsg(getAppContext().getResources().getString(R.string.upload_avatar_success));
                }else {
                    // A resultCode other than 1, such as 0, lands here with resultMsg as errorMsg,
                    // so the view gets the server text as the failure reason.
                    onFailure(responseBean.resultCode,responseBean.resultMsg,msg,responseBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<Boolean> responseBean) {
                // Always reports type 1, matching the avatar case in executeUploadAvatarTask.
                mViewer.onUploadFail(1,errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void modifyCover(String unionId, final String url) {
        mMode.modifyCover(unionId, url, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if(responseBean.resultCode==1){
                    showToastMsg(getAppContext().getResources().getString(R.string.union_upload_cover_success));
                }else {
                    onFailure(responseBean.resultCode,responseBean.resultMsg,msg,responseBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<Boolean> responseBean) {
                // Reports type 2, the cover case; otherwise this mirrors modifyImg.
                mViewer.onUploadFail(2,errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void dissolveUnion(String unionId) {
        showLoading();
        mMode.dissolveUnion(unionId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if(responseBean.resultCode==1){
                    // union_success_tip_str is a format template, filled here with the dissolve
                    // wording.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),getAppContext().getResources().getString(R.string.union_dissolve_tip_str)));
                    hideLoading();
                    mViewer.dissolveUnionSuccess();
                }else {
                    onFailure(responseBean.resultCode,responseBean.resultMsg,msg,responseBean);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, String resultMsg, ResponseBean<Boolean> responseBean) {
                // The loading is hidden here on failure. On success, it is hidden before
                // dissolveUnionSuccess runs.
                hideLoading();
                // Without a server errorMsg, the failure template is filled with the same dissolve
                // wording used for the success toast.
                showToastMsg(TextUtils.isEmpty(errorMsg)?String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),getAppContext().getResources().getString(R.string.union_dissolve_tip_str)):errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
