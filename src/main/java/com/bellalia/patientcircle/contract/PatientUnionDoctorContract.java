/*
 * Declares the model, view and presenter roles for a doctor's page viewed inside a union, plus
 * following or unfollowing that union. Presenter requests mirror model calls whose
 * ResponseCallBack results land in view methods of the same name. The exceptions are
 * attentionUnion and unAttentionUnion, whose Boolean results match the view's success. getAllData
 * groups the loads for one union id and circle doctor id, and requestDataFailed is the one failure
 * hook.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;

import java.util.List;

public interface PatientUnionDoctorContract {
    interface IModel extends BaseContract.IModel {
        void getDoctorInfo(String doctorId, ResponseCallBack<PatientDoctorInfo> callBack);

        void patientHasReport(String unionId, String doctorId, ResponseCallBack<Boolean> callBack);

        void getFragments(String unionId, String doctorId, ResponseCallBack<List<TabBarInfo>> callBack);

        /**
         * The model's getDoctorService names its doctor id circleDoctorId, while its
         * patientHasReport and getFragments call theirs doctorId. The presenter uses
         * circleDoctorId throughout.
         */
        void getDoctorService(String unionId, String circleDoctorId, ResponseCallBack<List<DoctorOpenService>> callBack);

        void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> callBack);

        void attentionUnion(String unionId, String state, ResponseCallBack<Boolean> callBack);

        void unAttentionUnion(String unionId, ResponseCallBack<Boolean> callBack);

        void isAttention(String unionId, ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView {
        void getDoctorInfo(PatientDoctorInfo doctorInfo);

        void patientHasReport(boolean patientHasReport);

        void success(boolean success);

        void getFragments(List<TabBarInfo> fragments);

        void getDoctorService(List<DoctorOpenService> list);

        void getUnionInfo(DoctorUnionInfo unionInfo);

        void isAttention(boolean attention);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getDoctorInfo(String doctorId);

        void getAllData(String unionId, String circleDoctorId);

        void patientHasReport(String unionId, String circleDoctorId);

        void getFragments(String unionId, String circleDoctorId);

        void getDoctorService(String unionId, String circleDoctorId);

        void getUnionInfo(String unionId);

        void attentionUnion(String unionId, String state);

        void unAttentionUnion(String unionId);

        /**
         * operationAttention adds a boolean to the union id and state, so an implementation can
         * route to attentionUnion or unAttentionUnion. Only attentionUnion takes the state string.
         */
        void operationAttention(String unionId, String state, boolean attention);

        void isAttention(String unionId);
    }
}
