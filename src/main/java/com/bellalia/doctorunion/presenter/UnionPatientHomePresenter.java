/*
 * Drives a patient-facing union home screen: each public method sends one request through the
 * model (mMode) and hands the parsed result, or null or false on failure, to the view (mViewer).
 * getAllData starts six of these requests at once, and each reports to its own view method. The
 * yes/no queries (isAttention, isMembership, hasMembership) treat only resultCode 1 with a true
 * payload as yes, and send every other reply through their own onFailure, so both paths end in a
 * single view call. Failure toasts prefer the server's message and fall back to a resource string
 * when it is empty.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionPatientHomeContract;
import com.bellalia.doctorunion.model.UnionPatientHomeModel;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.doctorunion.model.bean.CommendTopicInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPatientHomePresenter extends BasePresenter<UnionPatientHomeContract.IView,UnionPatientHomeContract.IModel> implements UnionPatientHomeContract.IPresenter{

    /**
     * Names the model class paired with this presenter; every request below goes to it through
     * mMode.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionPatientHomeModel.class;
    }

    @Override
    public void getUnionInfo(String id) {
        // On failure the toast shows the server's msg when it is non-empty and otherwise the
        // data_failed resource; requestDataFailed then tells the view that no union info arrived.
        mMode.getUnionInfo(id, new NormalResponseCallback<DoctorUnionInfo>() {
            @Override
            public void onSuccessful(String msg, DoctorUnionInfo data) {
                mViewer.getUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<DoctorUnionInfo> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
                mViewer.requestDataFailed();
            }

            // Adds nothing to the base callback's finish handling; no loading indicator is shown
            // for this request.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void getCommendTopicList(String id) {
        // Failure only toasts: the view's getCommendTopicList is not called at all, so no null
        // list reaches it.
        mMode.getCommendTopicList(id, new NormalResponseCallback<List<CommendTopicInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CommendTopicInfo> data) {
                mViewer.getCommendTopicList(data);
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<List<CommendTopicInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }
        });
    }

    @Override
    public void getCommendServiceList(String id, int limit) {
        // limit is forwarded to the model unchanged; as with the topic list, failure only toasts
        // and the view is not called.
        mMode.getCommendServiceList(id, limit, new NormalResponseCallback<List<CommendServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<CommendServiceInfo> data) {
                mViewer.getCommendServiceList(data);
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<List<CommendServiceInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? getAppContext().getResources().getString(R.string.data_failed) : msg);
            }
        });
    }

    @Override
    public void isAttention(String id) {
        // A reply counts as followed only when resultCode is 1 and data is true; for example,
        // resultCode 1 with data false, or resultCode 0, is routed to onFailure, so the view sees
        // false whether the server said no or the request itself failed.
        mMode.isAttention(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1 && bean.data) {
                    mViewer.isAttention(true);
                } else {
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Boolean> bean) {
                mViewer.isAttention(false);
            }
        });
    }

    @Override
    public void attentionUnion(String id) {
        // Shows the loading indicator before the request; onFinish below hides it again.
        showLoading();
        mMode.attentionUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                // Only resultCode is checked here, not the Boolean payload; on 1 the view gets
                // success(true) and the success template is filled with the add-attention label.
                if (bean.resultCode == 1){
                    mViewer.success(true);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),getAppContext().getResources().getString(R.string.union_add_attention_str)));
                }else {
                    // Passes the server's resultMsg as the failure message, so a non-empty
                    // resultMsg is toasted as is instead of the formatted failure text.
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Boolean> bean) {
                // Example: an empty msg yields the union_failed_tip_str template with
                // union_add_attention_str inserted by String.format.
                showToastMsg(TextUtils.isEmpty(msg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),getAppContext().getResources().getString(R.string.union_add_attention_str)) : msg);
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
        // Mirrors attentionUnion with the cancel-attention label; on success it reports
        // success(false), which sets it apart from attentionUnion's success(true).
        showLoading();
        mMode.unAttentionUnion(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1){
                    mViewer.success(false);
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.union_success_tip_str),getAppContext().getResources().getString(R.string.union_cancel_attention_str)));
                }else {
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Boolean> bean) {
                showToastMsg(TextUtils.isEmpty(msg) ? String.format(getAppContext().getResources().getString(R.string.union_failed_tip_str),getAppContext().getResources().getString(R.string.union_cancel_attention_str)) : msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void operationAttention(String id, boolean isAttention) {
        if (isAttention){
            attentionUnion(id);
        }else {
            unAttentionUnion(id);
        }
    }

    @Override
    public void getAllData(String id, int limit) {
        getUnionInfo(id);
        getCommendTopicList(id);
        isAttention(id);
        getUnionServiceInfo(id);
        getSymptomData(id);
        getPatientGroupList(id);
    }

    @Override
    public void isMembership(String id, String doctorId) {
        // Same yes/no rule as isAttention: only resultCode 1 with data true yields true, and
        // anything else, including a failed request, reports false. Both ids go to the model
        // unchanged.
        mMode.isMembership(id, doctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1 && bean.data) {
                    mViewer.isMembership(true);
                } else {
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Boolean> bean) {
                mViewer.isMembership(false);
            }
        });
    }

    @Override
    public void hasMembership(String id, String doctorId) {
        // Same rule as isMembership, reported through the view's hasMembership instead.
        mMode.hasMembership(id, doctorId, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1 && bean.data) {
                    mViewer.hasMembership(true);
                } else {
                    onFailure(bean.resultCode,bean.resultMsg,msg,bean);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<Boolean> bean) {
                mViewer.hasMembership(false);
            }
        });
    }

    @Override
    public void getDissolveUnionInfo(String id) {
        showLoading();
        // A failed request hands null to the view and shows no toast, so the view must accept a
        // null DissolveInfo.
        mMode.getDissolveUnionInfo(id, new NormalResponseCallback<DissolveInfo>() {
            @Override
            public void onSuccessful(String msg, DissolveInfo data) {
                mViewer.getDissolveUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<DissolveInfo> bean) {
                mViewer.getDissolveUnionInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void getSymptomData(String id) {
        // Failure passes null to getSymptomList without a toast, so the view has to handle null as
        // well as a list.
        mMode.getSymptomData(id, new NormalResponseCallback<List<SymptomInfo>>() {
            @Override
            public void onSuccessful(String msg, List<SymptomInfo> data) {
                mViewer.getSymptomList(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<List<SymptomInfo>> bean) {
                mViewer.getSymptomList(null);
            }
        });
    }

    @Override
    public void getShareUnionInfo(String id) {
        showLoading();
        // On failure the view gets null first and then the toast; the loading indicator shown
        // above is hidden in onFinish.
        mMode.getShareUnionInfo(id, new NormalResponseCallback<ShareInfo>() {
            @Override
            public void onSuccessful(String msg, ShareInfo data) {
                mViewer.getShareUnionInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String data, ResponseBean<ShareInfo> bean) {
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
    public void getUnionServiceInfo(String id) {
        // Failure reports null to the view with no toast.
        mMode.getUnionServiceInfo(id, new NormalResponseCallback<List<UnionServiceInfo>>() {
            @Override
            public void onSuccessful(String msg, List<UnionServiceInfo> data) {
                mViewer.getUnionServiceInfo(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<List<UnionServiceInfo>> bean) {
                mViewer.getUnionServiceInfo(null);
            }
        });
    }

    @Override
    public void getPatientGroupList(String id) {
        mMode.getPatientGroupList(id, new NormalResponseCallback<List<PatientGroupInfo>>() {
            @Override
            public void onSuccessful(String msg, List<PatientGroupInfo> data) {
                // total starts at 0 and is read only when the list is non-empty, so a null or
                // empty list is reported with 0 and msg is never parsed.
                int total = 0;
                if (data != null && data.size() > 0) {
                    // the total count is only available in the raw response
                    try {
                        // Expects msg to hold JSON whose data object carries total; for
                        // {"data":{"total":12,...}} total becomes 12. A missing key or malformed
                        // JSON throws JSONException, which is printed and leaves total at 0.
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject json = jsonObject.getJSONObject("data");
                        total = json.getInt("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mViewer.getPatientGroupList(data,total);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<List<PatientGroupInfo>> bean) {
                // Failure reports a null list with a total of 0.
                mViewer.getPatientGroupList(null,0);
            }
        });
    }

    @Override
    public void getJoinGroupStatus(String id) {
        showLoading();
        // Same shape as getShareUnionInfo: null plus toast on failure, with the loading indicator
        // hidden in onFinish.
        mMode.getJoinGroupStatus(id, new NormalResponseCallback<JoinGroupInfo>() {
            @Override
            public void onSuccessful(String msg, JoinGroupInfo data) {
                mViewer.getJoinGroupStatus(data);
            }

            @Override
            public void onFailure(int code, String msg, String data,
                                  ResponseBean<JoinGroupInfo> bean) {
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

}
