/*
 * Declares creating a union from a JSONObject, uploading an avatar file and fetching a community
 * list. createUnion's model callback yields a String, matching the view's success(String).
 * getCommunityList yields CommunityInfo entries, matching updateCommunityData.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CommunityInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.io.File;
import java.util.List;

public interface CreateSimplerUnionContract {
    interface IView extends BaseContract.IView {
        void success(String id);

        void onUploadStart(String serverId);

        void onUploadComplete(String imgUrl);

        void onUploadFail(String serviceId);

        void onUploadProgress(double progress);

        void updateCommunityData(List<CommunityInfo> data);

    }

    interface IPresenter extends BaseContract.IPresenter {
        void createUnion(JSONObject params);

        /**
         * Has no IModel method; the view's four onUpload hooks are the only outputs declared for
         * it.
         */
        void executeUploadAvatarTask(File imgFile);

        void getCommunityList();
    }

    interface IModel extends BaseContract.IModel {
        void createUnion(JSONObject params, ResponseCallBack<String> callBack);

        void getCommunityList(ResponseCallBack<List<CommunityInfo>> callBack);

    }
}
