/*
 * Loads the data for a doctor's profile screen and handles following or unfollowing that doctor,
 * through a model that performs each request and a view that receives the results. Each public
 * method hands the model a callback. On success the callback passes the unwrapped data, or a
 * yes/no answer, to the matching view method. On failure it shows a toast, passes null or false to
 * the view, or both. getAllData starts four of these requests for one id, and operationDoctor
 * wraps its request between showLoading and hideLoading.
 */
package com.bellalia.patientcircle.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.DoctorInfoContract;
import com.bellalia.patientcircle.model.DoctorInfoModel;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;

import java.util.List;

/**
 * Presenter bound to the doctor-info view and model contracts; mMode and mViewer are inherited
 * from BasePresenter, not declared here.
 */
public class DoctorInfoPresenter extends BasePresenter<DoctorInfoContract.IView, DoctorInfoContract.IModel> implements DoctorInfoContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        // Names DoctorInfoModel as the concrete model class behind mMode for this presenter.
        return DoctorInfoModel.class;
    }

    @Override
    public void getDoctorInfo(String userId) {
        mMode.getDoctorInfo(userId, new NormalResponseCallback<PatientDoctorInfo>() {
            @Override
            public void onSuccessful(String msg, PatientDoctorInfo doctorInfo) {
                mViewer.getDoctorInfo(doctorInfo);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<PatientDoctorInfo> data) {
                // When the server sends no result message, the localized data_failed text is shown
                // instead: an empty resultMsg gives that fallback, and a non-empty one is shown as
                // received.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                // The toast does not reach the view, so requestDataFailed is the view's only
                // signal that the profile did not load.
                mViewer.requestDataFailed();
            }
        });
    }

    @Override
    public void getDoctorService(String userId) {
        mMode.getDoctorService(userId, new NormalResponseCallback<List<DoctorOpenService>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorOpenService> data) {
                mViewer.getDoctorService(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorOpenService>> data) {
                // Failure goes through the same view method with null, so getDoctorService on the
                // view must accept null as well as a real list.
                mViewer.getDoctorService(null);
            }
        });
    }

    @Override
    public void getJoinUnionList(String userId) {
        mMode.getJoinUnionList(userId, new NormalResponseCallback<List<DoctorUnionInfo>>() {
            @Override
            public void onSuccessful(String msg, List<DoctorUnionInfo> data) {
                mViewer.updateJoinUnionData(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<DoctorUnionInfo>> data) {
                // Unlike getDoctorInfo, a failure here only shows a toast and calls no view
                // method.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }

    @Override
    public void getAllData(String userId) {
        // The four requests are issued one after another, each with its own callback, so the
        // profile, services, unions and follow-state results reach the view separately. The userId
        // is also passed to isAttention as the doctor id.
        getDoctorInfo(userId);
        getDoctorService(userId);
        getJoinUnionList(userId);
        isAttention(userId);
    }

    @Override
    public void isAttention(String doctorId) {
        mMode.isAttention(doctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Only resultCode 1 together with data true counts as followed; resultCode 1 with
                // false, or any other code, is routed to onFailure.
                if (data.resultCode == 1 && data.data) {
                    mViewer.isAttention(true);
                } else {
                    // Reusing onFailure makes every not-followed outcome end in the same
                    // isAttention(false) call.
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                mViewer.isAttention(false);
            }
        });
    }

    @Override
    public void operationDoctor(final String doctorId, final String doctorAction) {
        // Paired with hideLoading in onFinish below.
        showLoading();
        mMode.operationDoctor(doctorId, doctorAction, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Success is judged by resultCode 1 alone; the Boolean payload is not checked for
                // this action.
                if (data.resultCode == 1) {
                    // An action equal to "follow" reports true; any other action string reports
                    // false. The same test picks the add or cancel label for the toast.
                    mViewer.success(doctorAction.equals("follow"));
                    // The success tip is a format string filled with the chosen action label, so
                    // one template serves both follow and unfollow.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), doctorAction.equals("follow") ? getAppContext().getResources().getString(R.string.union_add_attention_str) : getAppContext().getResources().getString(R.string.union_cancel_attention_str)));
                } else {
                    // A code other than 1 goes to onFailure with the server's message, so the user
                    // sees the failure toast and the view's success method is not called.
                    onFailure(data.resultCode, data.resultMsg, msg, data);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                // The server's resultMsg is shown when present; otherwise the failed-tip template
                // is filled with the add or cancel label from the same "follow" test. No view
                // method runs on failure.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), doctorAction.equals("follow") ? getAppContext().getResources().getString(R.string.union_add_attention_str) : getAppContext().getResources().getString(R.string.union_cancel_attention_str)) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the loader opened at the start of operationDoctor; super.onFinish runs
                // first so the base callback's own finish step is kept.
                hideLoading();
            }
        });
    }

    @Override
    public void hasMembership(String doctorId) {
        mMode.hasMembership(doctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Same rule as isAttention: membership is true only for resultCode 1 with data
                // true. Every other outcome reports false and shows no toast.
                if (data.resultCode == 1 && data.data) {
                    mViewer.hasMembership(true);
                } else {
                    mViewer.hasMembership(false);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                mViewer.hasMembership(false);
            }
        });
    }

    @Override
    public void getFragments(String doctorId) {
        mMode.getFragments(doctorId, new NormalResponseCallback<List<TabBarInfo>>() {
            @Override
            public void onSuccessful(String msg, List<TabBarInfo> data) {
                // The tab list is passed to the view as received.
                mViewer.getFragments(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<List<TabBarInfo>> data) {
                // Failure passes null rather than an empty list, so the view must treat null as no
                // tabs.
                mViewer.getFragments(null);
            }
        });
    }

    @Override
    public void patientHasReport(String doctorId, String userId) {
        mMode.patientHasReport(doctorId, userId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> data) {
                // Uses both the doctor id and the user id. It reports true only for resultCode 1
                // with data true; otherwise it reports false, the same as a failed request.
                if (data.resultCode == 1 && data.data) {
                    mViewer.patientHasReport(true);
                } else {
                    mViewer.patientHasReport(false);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> data) {
                mViewer.patientHasReport(false);
            }
        });
    }
}
