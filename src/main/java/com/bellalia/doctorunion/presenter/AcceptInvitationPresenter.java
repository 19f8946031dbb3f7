/*
 * Loads and submits union membership actions for three entry kinds, invitation (1), application
 * (2) and share (3), by forwarding each request to the model and routing its callbacks back to the
 * view. getInfo and applyAddUnion use that integer to pick one of the type-specific methods. All
 * three loaders report to the same view method, getInvitationInfo, where null means the load
 * failed. The three submit methods treat resultCode 1 as success and send any other code through
 * their own onFailure, which shows the server message or a fallback string.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.AcceptInvitationContract;
import com.bellalia.doctorunion.model.AcceptInvitationModel;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.InvitationInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

/**
 * Function: 医联体接受邀请、处理申请、分享页面 Presenter层
 */
public class AcceptInvitationPresenter extends BasePresenter<AcceptInvitationContract.IView, AcceptInvitationContract.IModel>
        implements AcceptInvitationContract.IPresenter {

    /**
     * Pairs this presenter with AcceptInvitationModel as the implementation of its contract's
     * IModel.
     */
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AcceptInvitationModel.class;
    }

    /**
     * 获取医联体邀请信息
     * @param id id
     */
    @Override
    public void getInvitationInfo(String id) {
        // Forwards the id to the model; the result comes back only through the callbacks below,
        // never as a return value.
        mMode.getInvitationInfo(id, new NormalResponseCallback<InvitationInfo>() {
            @Override
            public void onSuccessful(String msg, InvitationInfo data) {
                // The loaded info goes to the view's single entry point, which the invitation,
                // application and share loaders all share.
                mViewer.getInvitationInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<InvitationInfo> responseBean) {
                // Failure calls the same view method with null and shows no toast, so null is the
                // view's only sign that the load failed.
                mViewer.getInvitationInfo(null);
            }

            @Override
            public void onFinish() {
                // Keeps the base callback's finish handling, then hides the loading indicator once
                // the request is over.
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 获取医联体申请信息
     * @param id id
     */
    @Override
    public void getApplyInfo(String id) {
        // Same flow as getInvitationInfo but fetches application data; the result still goes to
        // getInvitationInfo, so the view tells the sources apart only by the type it asked for.
        mMode.getApplyInfo(id, new NormalResponseCallback<InvitationInfo>() {
            @Override
            public void onSuccessful(String msg, InvitationInfo data) {
                mViewer.getInvitationInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<InvitationInfo> responseBean) {
                mViewer.getInvitationInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 获取医联体分享信息
     * @param id id
     */
    @Override
    public void getShareInfo(String id) {
        // Same flow again for share data, also reported through getInvitationInfo with null on
        // failure.
        mMode.getShareInfo(id, new NormalResponseCallback<InvitationInfo>() {
            @Override
            public void onSuccessful(String msg, InvitationInfo data) {
                mViewer.getInvitationInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<InvitationInfo> responseBean) {
                mViewer.getInvitationInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 获取医联体信息
     * @param type 类型(1、邀请 2、申请 3、分享)
     * @param id id
     */
    @Override
    public void getInfo(int type, String id) {
        // Maps the page type to a loader: 1 invitation, 2 application, 3 share; e.g. getInfo(2,
        // "42") calls getApplyInfo("42"). Any other value starts no request, and the view gets no
        // callback.
        switch (type) {
            case 1:
                getInvitationInfo(id);
                break;
            case 2:
                getApplyInfo(id);
                break;
            case 3:
                getShareInfo(id);
            default:
                break;
        }
    }

    /**
     * 获取医联体冻结、解散信息
     * @param id id
     */
    @Override
    public void getDissolveUnionInfo(String id) {
        // Shows the loading indicator, then requests freeze/dissolve info; the view receives the
        // DissolveInfo on success or null on failure.
        showLoading();

        mMode.getDissolveUnionInfo(id, new NormalResponseCallback<DissolveInfo>() {
            @Override
            public void onSuccessful(String msg, DissolveInfo data) {
                mViewer.getDissolveUnionInfo(data);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<DissolveInfo> responseBean) {
                mViewer.getDissolveUnionInfo(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 接受邀请
     * @param id id
     */
    @Override
    public void applyAddUnionInI(String id) {
        // Accepts an invitation; the loading indicator shown here is hidden in onFinish.
        showLoading();

        mMode.applyAddUnionInI(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                // A successful callback only means a response arrived; the business result is in
                // resultCode, where only 1 counts as success.
                if (responseBean.resultCode == 1) {

                    mViewer.applyAddUnionSuccess();
                } else {
                    // Any other code is sent into onFailure with the server's code and message, so
                    // rejected codes and failed requests show the same toast.
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {
                // Shows the server message, or apply_failed_str when the message is null or empty
                // (TextUtils.isEmpty covers both).
                showToastMsg(TextUtils.isEmpty(resultMsg) ?
                        getAppContext().getResources().getString(R.string.apply_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 处理申请
     * @param id id
     */
    @Override
    public void applyAddUnionInA(String id) {
        showLoading();

        mMode.applyAddUnionInA(id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                // On success this variant first shows a toast, the server message or
                // union_apply_success_str, then notifies the view; the other two submit methods
                // notify the view without a toast.
                if (responseBean.resultCode == 1) {

                    showToastMsg(TextUtils.isEmpty(responseBean.resultMsg) ?
                            getAppContext().getResources().getString(R.string.union_apply_success_str) : responseBean.resultMsg);
                    mViewer.applyAddUnionSuccess();
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ?
                        getAppContext().getResources().getString(R.string.apply_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 申请邀请
     * @param id 邀请id
     */
    @Override
    public void applyAddUnionInS(String id, String note) {
        // Submits a request to join through a share, and sends the note along with the id; this is
        // the only submit method that uses the note.
        showLoading();

        mMode.applyAddUnionInS(id, note, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                if (responseBean.resultCode == 1) {

                    mViewer.applyAddUnionSuccess();
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String msg, ResponseBean<Boolean> responseBean) {
                showToastMsg(TextUtils.isEmpty(resultMsg) ?
                        getAppContext().getResources().getString(R.string.apply_failed_str) : resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideLoading();
            }
        });
    }

    /**
     * 接受邀请、处理申请、申请邀请接口
     * @param type 类型(1、邀请 2、申请 3、分享)
     * @param id id
     * @param note note
     */
    @Override
    public void applyAddUnion(int type, String id, String note) {
        // Same type mapping as getInfo: 1 accepts an invitation, 2 handles an application, and 3
        // applies through a share with the note. The note is ignored for 1 and 2, and any other
        // value sends nothing.
        switch (type) {
            case 1:
                applyAddUnionInI(id);
                break;
            case 2:
                applyAddUnionInA(id);
                break;
            case 3:
                applyAddUnionInS(id, note);
            default:
                break;
        }
    }
}
