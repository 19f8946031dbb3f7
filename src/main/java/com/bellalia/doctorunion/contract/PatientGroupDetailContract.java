/*
 * Declares the roles for viewing and changing one patient group by circleId. It covers loading the
 * group, checking join status, modifying the group through a fastjson JSONObject, and setting a
 * report status.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface PatientGroupDetailContract {
    interface IView extends BaseContract.IView {
        void updateData(PatientGroupInfo info);

        void getJoinGroupStatus(JoinGroupInfo info);

        /**
         * Takes the PatientGroupInfo that the model's modifyGroup callback returns.
         */
        void success(PatientGroupInfo data);
        /**
         * This overload carries no result. setReportStatus's Boolean is the only model result in
         * this contract whose type no view method takes.
         */
        void success();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getJoinGroupStatus(String circleId);
        void getPatientGroupInfo(String circleId);
        void modifyGroup(JSONObject params);
        void setReportStatus(String circleId,int status);
    }

    interface IModel extends BaseContract.IModel {
        void getJoinGroupStatus(String circleId, ResponseCallBack<JoinGroupInfo> cb);
        void getPatientGroupInfo(String circleId, ResponseCallBack<PatientGroupInfo> cb);
        void modifyGroup(JSONObject params, ResponseCallBack<PatientGroupInfo> cb);
        void setReportStatus(String circleId,int status, ResponseCallBack<Boolean> cb);
    }
}
