/*
 * Drives the union home screen: each method passes a union id to the model chosen in getRealModel
 * and turns the reply into a call on the view. getAllData starts the page-load requests together,
 * while follow, unfollow, share, join-status and doctor-membership requests run on demand. Calls
 * that show a loading indicator hide it again from their callback's onFinish.
 * NormalResponseCallback handlers get the unwrapped data, but SimpleResponseCallback handlers get
 * the whole ResponseBean, so they test resultCode == 1 themselves and send other codes into their
 * own onFailure. Failures mostly hand null or false to the view, sometimes with a toast.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PUnionHomeContract;
import com.bellalia.doctorunion.model.PUnionHomeModel;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorByTypeInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

public class PUnionHomePresenter extends BasePresenter<PUnionHomeContract.IView, PUnionHomeContract.IModel> implements PUnionHomeContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return PUnionHomeModel.class;
    }

    @Override
    public void getUnionInfo(String id) {
        // Success forwards the union data unchanged. On failure the toast shows the server
        // message, or the generic data_failed text when that message is null or empty, and then
        // the view is told the load failed.
        mMode.getUnionInfo(id, new NormalResponseCallback<DoctorUnionInfo>() {
            @Override
            public void onSuccessful(String desc, DoctorUnionInfo data) {
                mViewer.getUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<DoctorUnionInfo> response) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void isAttention(String id) {
        // Reports true only when resultCode is 1 and data is true. Any other reply is rerouted to
        // onFailure, so a non-1 code, a false answer and a failed request all reach the view as
        // false.
        mMode.isAttention(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                if (response.resultCode == 1 && response.data) {
                    mViewer.isAttention(true);
                } else
                    onFailure(response.resultCode, response.resultMsg, desc, response);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {
                mViewer.isAttention(false);
            }
        });
    }

    @Override
    public void attentionUnion(String id) {
        // The loading indicator shown here is hidden in onFinish below.
        showLoading();
        mMode.attentionUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                // Only resultCode 1 counts; unlike isAttention, the data value is not checked.
                // success gets true here and false in unAttentionUnion, so the view can tell which
                // action went through. The toast fills union_success_tip_str with the
                // add-attention label.
                if (response.resultCode == 1) {
                    mViewer.success(true);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),getAppContext().getResources().getString(R.string.union_add_attention_str)));
                }
                else
                    onFailure(response.resultCode, response.resultMsg, desc, response);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {
                // A null or empty server message falls back to union_failed_tip_str formatted with
                // the same add-attention label used on success.
                showToastMsg(TextUtils.isEmpty(msg)
                        ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_add_attention_str))
                        : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void unAttentionUnion(String id) {
        showLoading();
        // Mirrors attentionUnion but uses the cancel-attention label in both toasts and passes
        // false to success.
        mMode.unAttentionUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                if (response.resultCode == 1) {
                    mViewer.success(false);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str), getAppContext().getResources().getString(R.string.union_cancel_attention_str)));
                }
                else
                    onFailure(response.resultCode, response.resultMsg, desc, response);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {
                showToastMsg(TextUtils.isEmpty(msg)
                        ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str), getAppContext().getResources().getString(R.string.union_cancel_attention_str))
                        : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void operationAttention(String id, boolean attention) {
        // true follows and false unfollows; both paths show loading and toast the outcome.
        if (attention)
            attentionUnion(id);
        else
            unAttentionUnion(id);
    }

    @Override
    public void getAllData(String id) {
        // Starts six independent requests, each reporting through its own view method. None reads
        // another's result, and none of them shows a loading indicator.
        getUnionInfo(id);
        isAttention(id);
        getDoctorList(id);
        getPatientGroupList(id);
        getServiceList(id);
        hasPsoriasisDoctor(id);
    }

    @Override
    public void getDissolveUnionInfo(String id) {
        // No toast here: a failed lookup only passes null to the view, which must cope with a null
        // DissolveInfo.
        mMode.getDissolveUnionInfo(id, new NormalResponseCallback<DissolveInfo>() {
            @Override
            public void onSuccessful(String desc, DissolveInfo data) {
                mViewer.getDissolveUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<DissolveInfo> response) {
                mViewer.getDissolveUnionInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void getShareUnionInfo(String id) {
        showLoading();
        // On failure the view receives null first, and then the toast shows the server message or
        // data_failed.
        mMode.getShareUnionInfo(id, new NormalResponseCallback<ShareInfo>() {
            @Override
            public void onSuccessful(String desc, ShareInfo data) {
                mViewer.getShareUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<ShareInfo> response) {
                mViewer.getShareUnionInfo(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getDoctorList(String id) {
        // A failure hands null to the view with no toast, so a missing doctor list gives no
        // message.
        mMode.getDoctorList(id, new NormalResponseCallback<DoctorByTypeInfo>() {
            @Override
            public void onSuccessful(String desc, DoctorByTypeInfo data) {
                mViewer.getDoctorList(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<DoctorByTypeInfo> response) {
                mViewer.getDoctorList(null);
            }
        });
    }

    @Override
    public void getPatientGroupList(String id) {
        mMode.getPatientGroupList(id, new NormalResponseCallback<PatientGroupInfo>() {
            // The second argument is always 0 here, both on success and on failure.
            @Override
            public void onSuccessful(String desc, PatientGroupInfo data) {
                mViewer.getPatientGroupList(data, 0);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<PatientGroupInfo> response) {
                mViewer.getPatientGroupList(null, 0);
            }
        });
    }

    @Override
    public void getJoinGroupStatus(String id) {
        showLoading();
        // Handled the same way as in the group detail and group list presenters: on failure null
        // goes to the view along with a toast, and loading is hidden in onFinish.
        mMode.getJoinGroupStatus(id, new NormalResponseCallback<JoinGroupInfo>() {
            @Override
            public void onSuccessful(String desc, JoinGroupInfo data) {
                mViewer.getJoinGroupStatus(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<JoinGroupInfo> response) {
                mViewer.getJoinGroupStatus(null);
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void getServiceList(String id) {
        // The list is passed on as received; a failure sends null rather than an empty list.
        mMode.getServiceList(id, new NormalResponseCallback<List<UnionServiceInfo>>() {
            @Override
            public void onSuccessful(String desc, List<UnionServiceInfo> data) {
                mViewer.updateServiceList(data);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<List<UnionServiceInfo>> response) {
                mViewer.updateServiceList(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void hasPsoriasisDoctor(String id) {
        mMode.hasPsoriasisDoctor(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                // The icon is shown only for resultCode 1 with data true. Any other successful
                // reply hides it.
                if (response.resultCode == 1 && response.data)
                    mViewer.showActivityIcon(true);
                else
                    mViewer.showActivityIcon(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // This onFailure is empty, so a failed request makes no showActivityIcon call at all.
            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {

            }
        });
    }

    @Override
    public void isDoctorInUnion(String doctorId, String unionId) {
        showLoading();
        // Needs both a doctor id and a union id. A non-1 code, false data or a failure all report
        // false. Unlike isAttention, the non-1 case is handled inline here rather than through
        // onFailure.
        mMode.isDoctorInUnion(doctorId, unionId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                if (response.resultCode == 1 && response.data)
                    mViewer.isDoctorInUnion(true);
                else
                    mViewer.isDoctorInUnion(false);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {
                mViewer.isDoctorInUnion(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void unionHasOpenReport() {
        // Takes no id. Only resultCode 1 with data true reports true, and the empty onFailure
        // means a failed request makes no unionHasOpenReport call on the view.
        mMode.unionHasOpenReport(new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String desc, ResponseBean<Boolean> response) {
                if (response.resultCode == 1 && response.data)
                    mViewer.unionHasOpenReport(true);
                else
                    mViewer.unionHasOpenReport(false);
            }

            @Override
            public void onFailure(int code, String msg, String source, ResponseBean<Boolean> response) {

            }
        });
    }
}
