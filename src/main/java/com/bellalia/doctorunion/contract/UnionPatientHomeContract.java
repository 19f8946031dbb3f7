/*
 * Specifies a union home page. It pulls union info, recommended topics and services, the union's
 * services, symptoms, patient groups, join status, share data and dissolve info, along with
 * attention and membership checks. Each IModel call takes its ids and one ResponseCallBack, and
 * most result types reach an IView method of the same name; getUnionInfo, for example, carries
 * DoctorUnionInfo on both. The presenter adds getAllData and operationAttention, and neither has a
 * model method of its own. requestDataFailed is the shared failure path.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.doctorunion.model.bean.CommendTopicInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionPatientHomeContract {
    interface IView extends BaseContract.IView {
        /**
         * Takes a boolean outcome, unlike the parameterless success methods of the other contracts
         * here.
         */
        void success(boolean success);

        void getUnionInfo(DoctorUnionInfo unionInfo);

        void getCommendTopicList(List<CommendTopicInfo> list);

        void getCommendServiceList(List<CommendServiceInfo> infoList);

        void getUnionServiceInfo(List<UnionServiceInfo> serviceList);

        /**
         * The view's symptom method is getSymptomList, while presenter and model use
         * getSymptomData.
         */
        void getSymptomList(List<SymptomInfo> list);

        void isAttention(boolean data);

        void isMembership(boolean data);

        void hasMembership(boolean data);

        /**
         * Receives a totalCount with the list, while the model's getPatientGroupList callback
         * yields only the list.
         */
        void getPatientGroupList(List<PatientGroupInfo> data, int totalCount);

        void getJoinGroupStatus(JoinGroupInfo data);

        void getShareUnionInfo(ShareInfo shareInfo);

        void getDissolveUnionInfo(DissolveInfo data);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {

        /**
         * Takes the desired state as a boolean. The model offers attentionUnion and
         * unAttentionUnion as separate calls for the two directions.
         */
        void operationAttention(String unionId, boolean value);

        void getUnionInfo(String unionId);

        void getCommendTopicList(String unionId);

        void getCommendServiceList(String unionId, int role);

        void getUnionServiceInfo(String unionId);

        void getSymptomData(String unionId);

        void isAttention(String unionId);

        void attentionUnion(String unionId);

        void unAttentionUnion(String unionId);

        void isMembership(String unionId, String doctorId);

        void hasMembership(String unionId, String doctorId);

        void getPatientGroupList(String unionId);

        void getJoinGroupStatus(String groupId);

        void getShareUnionInfo(String unionId);

        void getDissolveUnionInfo(String unionId);

        /**
         * Unlike the single fetches, getAllData takes role as well, the same int that
         * getCommendServiceList needs.
         */
        void getAllData(String unionId, int role);
    }

    interface IModel extends BaseContract.IModel {

        void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> callback);

        void isMembership(String unionId, String doctorId, ResponseCallBack<Boolean> callBack);

        void hasMembership(String unionId, String doctorId, ResponseCallBack<Boolean> callBack);

        void attentionUnion(String unionId, ResponseCallBack<Boolean> callback);

        void unAttentionUnion(String unionId, ResponseCallBack<Boolean> callback);

        void isAttention(String unionId, ResponseCallBack<Boolean> callback);

        void getCommendTopicList(String unionId, ResponseCallBack<List<CommendTopicInfo>> callback);

        void getDissolveUnionInfo(String unionId, ResponseCallBack<DissolveInfo> callback);

        void getCommendServiceList(String unionId, int role, ResponseCallBack<List<CommendServiceInfo>> callback);

        void getUnionServiceInfo(String unionId, ResponseCallBack<List<UnionServiceInfo>> callback);

        void getSymptomData(String unionId, ResponseCallBack<List<SymptomInfo>> callback);

        void getPatientGroupList(String unionId, ResponseCallBack<List<PatientGroupInfo>> callback);

        void getJoinGroupStatus(String groupId, ResponseCallBack<JoinGroupInfo> callback);

        void getShareUnionInfo(String unionId, ResponseCallBack<ShareInfo> callback);

    }
}
