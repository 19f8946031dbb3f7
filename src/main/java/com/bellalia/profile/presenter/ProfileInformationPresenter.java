/*
 * Drives a profile detail screen: loading a profile, sending reminders, changing a record's
 * receive status and editing profile fields, each as one model request. Every method calls
 * showLoading, hands the model an anonymous callback, and hides loading in that callback's
 * onFinish. Write requests treat result code 1 as success and forward other codes to the same
 * callback's onFailure, which prefers a non-empty server message over a local fallback string.
 * Outcomes reach the view through separate methods (success, receiveSuccess, editSuccess and
 * helperRemindCallBack), so the view can tell which action finished.
 */
package com.bellalia.profile.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.profile.R;
import com.bellalia.profile.contract.ProfileInformationContract;
import com.bellalia.profile.model.CreateProfile;
import com.bellalia.profile.model.ProfileInformationModel;

public class ProfileInformationPresenter extends BasePresenter<ProfileInformationContract.IView, ProfileInformationContract.IModel> implements ProfileInformationContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ProfileInformationModel.class;
    }

    /**
     * Loads one profile by id. On failure the view receives null before the toast, so responseData
     * must cope with a missing CreateProfile.
     */
    @Override
    public void getProfileInfo(String profileId) {
        showLoading();
        mMode.getProfileInfo(profileId, new NormalResponseCallback<CreateProfile>() {
            @Override
            public void onSuccessful(String msg, CreateProfile result) {
                mViewer.responseData(result);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<CreateProfile> respData) {
                mViewer.responseData(null);
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.data_failed) : resultMsg);
            }

            // Loading is hidden here, after super.onFinish, which pairs it with the showLoading at
            // the start of the request.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Sends a reminder with a reason for the given profile. Both outcomes use the shared commit
     * toast strings, and success calls the view's general success.
     */
    @Override
    public void remindPatient(String profileId, String reason) {
        showLoading();
        mMode.remindPatient(profileId, reason, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                if (respData.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_commit_sucess));
                    mViewer.success();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.pp_commit_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Same flow as remindPatient, but without a reason argument.
     */
    @Override
    public void remindDoctor(String profileId) {
        showLoading();
        mMode.remindDoctor(profileId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                if (respData.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_commit_sucess));
                    mViewer.success();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.pp_commit_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Passes the caller's status and reason straight to the model; the presenter checks neither
     * value.
     */
    @Override
    public void recordReceiveStatus(String recordId, int status, String reason) {
        showLoading();
        mMode.recordReceiveStatus(recordId, status, reason, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                // Result code 1 is the only success code; otherwise the same callback's onFailure
                // shows the server message or the commit-failed text.
                if (respData.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_commit_sucess));
                    mViewer.success();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.pp_commit_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Reuses the model's recordReceiveStatus with a fixed status of 3 and an empty reason. On
     * success it calls receiveSuccess instead of success, so the view can tell this apart from a
     * plain recordReceiveStatus call.
     */
    @Override
    public void receiveRecord(String recordId) {
        showLoading();
        mMode.recordReceiveStatus(recordId, 3, "", new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                if (respData.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_commit_sucess));
                    mViewer.receiveSuccess();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ? getAppContext().getResources().getString(R.string.pp_commit_failed) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Same edit flow as the profile editor presenter, but success goes to editSuccess rather than
     * success, which keeps it apart from the reminder and status results.
     */
    @Override
    public void editProfileInfo(JSONObject jsonObject, final String showStr, final boolean isSave) {
        showLoading();
        mMode.editProfileInfo(jsonObject, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                if (respData.resultCode == 1) {
                    showToastMsg(String.format(isSave ? getAppContext().getResources().getString(R.string.pp_success_save_str)
                            : getAppContext().getResources().getString(R.string.pp_success_edit_str), showStr));
                    mViewer.editSuccess();
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                // isSave picks the save or edit failure template and showStr fills it; this
                // applies only when resultMsg is null or empty.
                showToastMsg(TextUtils.isEmpty(resultMsg) ? String.format(isSave ? getAppContext().getResources().getString(R.string.pp_failed_save_str)
                        : getAppContext().getResources().getString(R.string.pp_failed_edit_str), showStr) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Sends a doctor reminder for a patient id, using the notice strings instead of the commit
     * strings.
     */
    @Override
    public void helperRemindDoctor(String patientId) {
        showLoading();
        mMode.helperRemindDoctor(patientId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> respData) {
                if (respData.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_notice_sucess));
                    // The empty message marks the success case for the view.
                    mViewer.helperRemindCallBack(true, "");
                } else {
                    onFailure(respData.resultCode, respData.resultMsg, msg, respData);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> respData) {
                // Failure splits two ways. With no server message, only a local toast appears and
                // the view is not told. With a message, nothing is toasted and the view gets
                // helperRemindCallBack(false, resultMsg) to display it.
                if (TextUtils.isEmpty(resultMsg)) {
                    showToastMsg(getAppContext().getResources().getString(R.string.pp_notice_failed));
                } else {
                    mViewer.helperRemindCallBack(false, resultMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
