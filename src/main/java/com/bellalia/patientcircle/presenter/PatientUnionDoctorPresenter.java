/*
 * Presenter for a doctor's circle page. It forwards each view request to the model, which is the
 * class that getRealModel returns. Each asynchronous callback turns the server response into a
 * single view call, and sometimes a toast. Queries that need a yes/no answer treat anything other
 * than a result code of 1 as "no". Follow and unfollow wrap their request in showLoading and
 * hideLoading, and getAllData fires the page's four initial queries together.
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
import com.bellalia.patientcircle.contract.PatientUnionDoctorContract;
import com.bellalia.patientcircle.model.PatientUnionDoctorModel;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;

import java.util.List;

/**
 *
 * 描述：PatientUnionDoctor Presenter
 *
 */

public class PatientUnionDoctorPresenter extends BasePresenter<PatientUnionDoctorContract.IView, PatientUnionDoctorContract.IModel> implements PatientUnionDoctorContract.IPresenter {

    /**
     * Names the model implementation that this presenter is paired with, PatientUnionDoctorModel.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PatientUnionDoctorModel.class;
    }

    @Override
    public void getDoctorInfo(String doctorId) {
        // On success the doctor details go straight to the view.
        mMode.getDoctorInfo(doctorId, new NormalResponseCallback<PatientDoctorInfo>(){
            @Override
            public void onSuccessful(String desc, PatientDoctorInfo data) {
                mViewer.getDoctorInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String desc, ResponseBean<PatientDoctorInfo> data) {
                // The server's message is shown when it has one; otherwise the generic data_failed
                // string is used. The view is then told the load failed so it can leave its
                // loading state.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }
        });
    }

    /**
     * 获取圈子信息
     * @param unionId
     */
    @Override
    public void getUnionInfo(String unionId) {
        // Same success and failure handling as getDoctorInfo, but for the circle's details.
        mMode.getUnionInfo(unionId, new NormalResponseCallback<DoctorUnionInfo>(){
            @Override
            public void onSuccessful(String desc, DoctorUnionInfo doctorUnionInfo) {
                mViewer.getUnionInfo(doctorUnionInfo);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String desc, ResponseBean<DoctorUnionInfo> data) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 判断当前用户是否关注了该医生加入的圈子
     */
    @Override
    public void isAttention(String doctorId) {
        mMode.isAttention(doctorId, new SimpleResponseCallback<Boolean>(){

            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {
                // Both checks must pass to report "following". For example, resultCode 1 with data
                // false, or resultCode 0 with data true, both take the else branch.
                if (responseBean.resultCode == 1 && responseBean.data) {
                    mViewer.isAttention(true);
                } else {
                    // Non-success answers are routed through onFailure so that "not following" is
                    // reported from one place.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, s, responseBean);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                // Any failure is shown as "not following" with no toast, because this is a silent
                // background check.
                mViewer.isAttention(false);
            }
        });
    }

    /**
     * 关注圈子
     * @param unionId     圈子ID
     */
    @Override
    public void attentionUnion(String unionId, String doctorName) {
        // Shows a loading indicator before the request; onFinish below hides it.
        showLoading();
        mMode.attentionUnion(unionId, doctorName, new SimpleResponseCallback<Boolean>(){
            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {
                // Only resultCode 1 counts as success, whatever the Boolean data says. The view
                // gets true, meaning it is now following.
                if (responseBean.resultCode == 1) {
                    mViewer.success(true);
                    // Fills the shared success template with the "add attention" wording, so one
                    // format string serves both follow and unfollow.
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),
                            getAppContext().getResources().getString(R.string.union_add_attention_str)));
                } else {
                    // Error codes inside a successful HTTP response reuse the failure toast below.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, s, responseBean);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                // Here s is the result message. If it is empty, the failure template is filled
                // with the "add attention" wording.
                showToastMsg(TextUtils.isEmpty(s) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),
                        getAppContext().getResources().getString(R.string.union_add_attention_str)) : s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the indicator shown at the start of attentionUnion.
                hideLoading();
            }
        });
    }

    /**
     * 取消关注
     * @param unionId   圈子ID
     */
    @Override
    public void unAttentionUnion(String unionId) {
        showLoading();
        mMode.unAttentionUnion(unionId, new SimpleResponseCallback<Boolean>(){
            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {
                    // Passes false to the same success callback used by attentionUnion, telling
                    // the view it is no longer following.
                    mViewer.success(false);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),
                            getAppContext().getResources().getString(R.string.union_cancel_attention_str)));
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, s, responseBean);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                // Same fallback as attentionUnion's failure toast, but with the "cancel attention"
                // wording.
                showToastMsg(TextUtils.isEmpty(s) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),
                        getAppContext().getResources().getString(R.string.union_cancel_attention_str)) : s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 关注或取消圈子
     * @param unionId   圈子ID
     * @param isAttention true 关注、false 取消关注
     */
    @Override
    public void operationAttention(String unionId, String doctorName, boolean isAttention) {
        // true follows the circle and needs doctorName; false unfollows it and uses only unionId.
        if (isAttention) {
            attentionUnion(unionId, doctorName);
        } else {
            unAttentionUnion(unionId);
        }
    }

    /**
     * 获取医生开通的服务
     * @param doctorId
     */
    @Override
    public void getDoctorService(String unionId, String doctorId) {
        mMode.getDoctorService(unionId, doctorId, new NormalResponseCallback<List<DoctorOpenService>>(){
            @Override
            public void onSuccessful(String desc, List<DoctorOpenService> tabBarInfoList) {
                mViewer.getDoctorService(tabBarInfoList);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String desc, ResponseBean<List<DoctorOpenService>> data) {
                // Unlike the other loads, a failure here only shows a toast and does not call
                // requestDataFailed.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }
        });
    }

    @Override
    public void getAllData(String unionId, String doctorId) {
        // Starts the four loads one after another without waiting for any of them. Each result
        // reaches the view through its own callback, and nothing here combines them.
        getDoctorInfo(doctorId);
        getUnionInfo(unionId);
        isAttention(doctorId);
        getDoctorService(unionId, doctorId);
    }

    @Override
    public void getFragments(String unionId, String doctorId) {
        mMode.getFragments(unionId, doctorId, new NormalResponseCallback<List<TabBarInfo>>(){
            @Override
            public void onSuccessful(String desc, List<TabBarInfo> tabBarInfoList) {
                mViewer.getFragments(tabBarInfoList);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String desc, ResponseBean<List<TabBarInfo>> data) {
                // On failure the view receives null instead of a list and no toast is shown, so
                // the view must handle a null tab list.
                mViewer.getFragments(null);
            }
        });
    }

    @Override
    public void patientHasReport(String patientId, String unionId) {
        mMode.patientHasReport(patientId, unionId, new SimpleResponseCallback<Boolean>(){
            @Override
            public void onSuccessful(String s, ResponseBean<Boolean> responseBean) {
                // true only when resultCode is 1 and data is true. Every other outcome, including
                // a failed request, reports false directly, without going through onFailure.
                if (responseBean.resultCode == 1 && responseBean.data) {
                    mViewer.patientHasReport(true);
                } else {
                    mViewer.patientHasReport(false);
                }
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<Boolean> responseBean) {
                mViewer.patientHasReport(false);
            }
        });
    }
}
