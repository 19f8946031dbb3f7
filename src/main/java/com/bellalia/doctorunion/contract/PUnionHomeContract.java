/*
 * Declares the roles for a union's home screen, built from many separate queries that are mostly
 * keyed by a union id. Most presenter methods have a same-named model method that adds a callback.
 * Boolean model results feed view methods such as isAttention and isDoctorInUnion that take a
 * primitive boolean, and unboxing a null would throw NullPointerException.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorByTypeInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface PUnionHomeContract {
    interface IView extends BaseContract.IView {
        void isAttention(boolean isAttention);

        void getUnionInfo(DoctorUnionInfo info);

        void getJoinGroupStatus(JoinGroupInfo info);

        void getDoctorList(DoctorByTypeInfo info);

        void requestDataFailed();

        void isDoctorInUnion(boolean inUnion);

        /**
         * Besides the PatientGroupInfo that the model delivers, this takes an int type that the
         * model's getPatientGroupList callback does not supply.
         */
        void getPatientGroupList(PatientGroupInfo info, int type);

        void getShareUnionInfo(ShareInfo data);

        void getDissolveUnionInfo(DissolveInfo data);

        void success(boolean result);

        void updateServiceList(List<UnionServiceInfo> list);

        void showActivityIcon(boolean show);

        void unionHasOpenReport(boolean result);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void isAttention(String unionId);

        void getUnionInfo(String unionId);

        void getJoinGroupStatus(String unionId);

        void getDoctorList(String unionId);

        void isDoctorInUnion(String unionId,String doctorId);

        void getPatientGroupList(String unionId);

        /**
         * Unlike attentionUnion and unAttentionUnion, this single method takes the desired state
         * as a boolean, and it has no same-named model method.
         */
        void operationAttention(String unionId, boolean isAttention);

        /**
         * Has no model counterpart of its own; the model offers only the individual queries.
         */
        void getAllData(String unionId);

        void getShareUnionInfo(String unionId);

        void getDissolveUnionInfo(String unionId);

        void getServiceList(String unionId);

        void attentionUnion(String id);

        void unAttentionUnion(String id);

        void hasPsoriasisDoctor(String id);

        void unionHasOpenReport();
    }

    interface IModel extends BaseContract.IModel {
        void isAttention(String unionId, ResponseCallBack<Boolean> cb);

        void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> cb);

        void getJoinGroupStatus(String unionId, ResponseCallBack<JoinGroupInfo> cb);

        void getDoctorList(String unionId, ResponseCallBack<DoctorByTypeInfo> cb);

        void getPatientGroupList(String unionId, ResponseCallBack<PatientGroupInfo> cb);

        void getShareUnionInfo(String unionId, ResponseCallBack<ShareInfo> cb);

        void getDissolveUnionInfo(String unionId, ResponseCallBack<DissolveInfo> cb);

        void getServiceList(String unionId, ResponseCallBack<List<UnionServiceInfo>> cb);

        void attentionUnion(String unionId, ResponseCallBack<Boolean> cb);

        void unAttentionUnion(String unionId, ResponseCallBack<Boolean> cb);

        void hasPsoriasisDoctor(String doctorId, ResponseCallBack<Boolean> cb);

        /**
         * The order here is doctorId then unionId, the reverse of the presenter's
         * isDoctorInUnion(unionId, doctorId), so passing the arguments through in place would swap
         * them.
         */
        void isDoctorInUnion(String doctorId, String unionId, ResponseCallBack<Boolean> cb);

        /**
         * Takes no union id, and neither does the presenter's unionHasOpenReport, so no argument
         * here selects which union is checked.
         */
        void unionHasOpenReport( ResponseCallBack<Boolean> cb);
    }
}
