/*
 * Declares the model, view and presenter roles for a doctor's profile screen. Each presenter
 * request has a matching model method that answers through a ResponseCallBack. The view receives
 * the unwrapped value, so a Boolean from the model arrives as a boolean at hasMembership or
 * isAttention. getAllData groups the loads under one doctor id, and requestDataFailed is the
 * view's only failure method.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;

import java.util.List;

public interface DoctorInfoContract {
    interface IModel extends BaseContract.IModel {
        void getDoctorInfo(String doctorId, ResponseCallBack<PatientDoctorInfo> callBack);

        void getDoctorService(String doctorId, ResponseCallBack<List<DoctorOpenService>> callBack);

        void hasMembership(String patientId, ResponseCallBack<Boolean> callBack);

        void operationDoctor(String doctorId, String isAttention, ResponseCallBack<Boolean> callBack);

        void isAttention(String doctorId, ResponseCallBack<Boolean> callBack);

        void patientHasReport(String patientId, String doctorId, ResponseCallBack<Boolean> callBack);

        void getFragments(String doctorId, ResponseCallBack<List<TabBarInfo>> callBack);

        void getJoinUnionList(String doctorId, ResponseCallBack<List<DoctorUnionInfo>> callBack);
    }

    interface IView extends BaseContract.IView {
        void getDoctorInfo(PatientDoctorInfo doctorInfo);

        void getDoctorService(List<DoctorOpenService> list);

        void hasMembership(boolean has);

        /**
         * success takes a boolean matching the Boolean callback of operationDoctor, and
         * updateJoinUnionData takes the list type of getJoinUnionList. The other view methods
         * share their model call's name.
         */
        void success(boolean success);

        void isAttention(boolean attention);

        void patientHasReport(boolean patientHasReport);

        void getFragments(List<TabBarInfo> fragments);

        void updateJoinUnionData(List<DoctorUnionInfo> list);

        void requestDataFailed();
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getAllData(String doctorId);

        void getDoctorInfo(String doctorId);

        void getDoctorService(String doctorId);

        void hasMembership(String patientId);

        /**
         * isAttention is passed as a String rather than a boolean, so its accepted values are set
         * by the model implementation and the server, not by this interface.
         */
        void operationDoctor(String doctorId, String isAttention);

        void isAttention(String doctorId);

        void patientHasReport(String patientId, String doctorId);

        void getFragments(String doctorId);

        void getJoinUnionList(String doctorId);
    }
}
