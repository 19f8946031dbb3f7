/*
 * Backs a union management screen: loading union info, dissolving a union, uploading an image
 * file, and saving image or cover URLs. Model calls answer through ResponseCallBack. The upload
 * has no model method and instead reports to the view through start, progress, complete and fail
 * callbacks keyed by a taskId.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.io.File;

public interface UnionManagerContract {
    interface IView extends BaseContract.IView {

        void showUnionData(DoctorUnionInfo unionInfo);

        void dissolveUnionSuccess();

        void onUploadProgress(int taskId, double progress);

        void onUploadComplete(int taskId, String url);

        void onUploadFail(int taskId, String errorMessage);

        void onUploadStart(int taskId, String path);
    }

    interface IPresenter extends BaseContract.IPresenter {

        void getUnionInfo(String unionId);

        void dissolveUnion(String unionId);

        /**
         * The taskId given here is the first argument of every upload callback on the view, so
         * concurrent uploads can be told apart.
         */
        void executeUploadAvatarTask(int taskId, String flag, File file);

        void modifyImg(String imgUrl, String unionId);

        void modifyCover(String coverUrl, String unionId);

    }

    interface IModel extends BaseContract.IModel {

        void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> callBack);

        void dissolveUnion(String unionId, ResponseCallBack<Boolean> callBack);

        void modifyImg(String imgUrl, String unionId, ResponseCallBack<Boolean> callBack);

        void modifyCover(String coverUrl, String unionId, ResponseCallBack<Boolean> callBack);

    }
}
