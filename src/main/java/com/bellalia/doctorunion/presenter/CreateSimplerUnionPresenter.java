/*
 * Backs the simple union creation screen: it loads the community list, uploads an avatar image and
 * submits the create request. Requests go through the model class named in getRealModel and show a
 * loading indicator that onFinish hides. The avatar upload compresses the image first and hides
 * the indicator from its own observer. Create results carry the whole ResponseBean, so the code
 * checks resultCode and treats any code other than 1 as a failure.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CreateSimplerUnionContract;
import com.bellalia.doctorunion.model.CreateSimplerUnionModel;
import com.bellalia.doctorunion.model.bean.CommunityInfo;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CreateSimplerUnionPresenter extends BasePresenter<CreateSimplerUnionContract.IView, CreateSimplerUnionContract.IModel> implements CreateSimplerUnionContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CreateSimplerUnionModel.class;
    }

    @Override
    public void getCommunityList() {
        showLoading();
        mMode.getCommunityList(new NormalResponseCallback<List<CommunityInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CommunityInfo> result) {
                mViewer.updateCommunityData(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String errorMsg, ResponseBean<List<CommunityInfo>> entity) {
                // A failed community load gives the view null and shows no toast.
                mViewer.updateCommunityData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 创建联盟
     */
    @Override
    public void createUnion(JSONObject params) {
        showLoading();
        mMode.createUnion(params, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<String> result) {
                // Only resultCode 1 counts as success; the view receives the response's data
                // string.
                if (result.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_create_tip_str)));
                    mViewer.success(result.data);
                } else {
                    // Routing through onFailure shows the server's resultMsg, or the formatted
                    // create-failed text when that message is empty.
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
    public void executeUploadAvatarTask(File file) {
        // A file that does not exist ends the call with no feedback to the user or the view.
        if (!file.exists()) return;
        // targetFile is assigned once inside the try; because the catch returns, the compiler
        // knows it is set after the block.
        final File targetFile;
        try {
            // 压缩70
            targetFile = FileUtil.compressImageToFile2(file.getPath(), 70);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToastMsg(getAppContext().getString(R.string.upload_avatar_failed));
            return;
        }
        // The indicator is shown only once a compressed file exists, so the early returns above
        // leave nothing to hide.
        showLoading();
        UploadEngine7Niu.UploadObserver7Niu observer = new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String imgUrl) {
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
        // The view is told the compressed copy's path before the upload starts. Progress then
        // arrives through progressListener, and the observer's success and failure methods each
        // hide the indicator.
        mViewer.onUploadStart(targetFile.getAbsolutePath());
        UploadEngine7Niu.uploadFileCommon(targetFile.getPath(), observer, "avatar", progressListener);
    }
}
