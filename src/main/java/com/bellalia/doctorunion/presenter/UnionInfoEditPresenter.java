/*
 * Saves edits to a union's details, its membership fee and its service fee through
 * UnionInfoEditModel. Every method follows one pattern: show a loading indicator, send the change,
 * and treat resultCode 1 as success (toast plus mViewer.success()). Any other code goes to
 * onFailure, and onFinish hides the indicator. Failure messages prefer the server's description;
 * otherwise they fill the edit_failed_str template with the caller's showStr, the label of what
 * was edited.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.model.UnionInfoEditModel;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

public class UnionInfoEditPresenter extends BasePresenter<UnionInfoEditContract.IView, UnionInfoEditContract.IModel> implements UnionInfoEditContract.IPresenter {
    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return UnionInfoEditModel.class;
    }

    /**
     * 编辑单个字段
     *
     * @param unionId   联盟id
     * @param fieldName 字段名称
     * @param newValue  新的值
     * @param showStr   用于提示的字段值
     */
    @Override
    public void editUnionInfo(String unionId, String fieldName, String newValue, final String showStr) {
        // Paired with hideLoading in the callback's onFinish, so the indicator stays up only while
        // this request is pending.
        showLoading();
        mMode.editUnionInfo(unionId, fieldName, newValue, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                // Success is judged by resultCode alone, and the Boolean payload is never read.
                // Unlike the other edits, the success toast here is a fixed string that does not
                // include showStr.
                if (bean.resultCode == 1) {
                    showToastMsg(getAppContext().getResources().getString(R.string.im_res_group_name_update_success));
                    mViewer.success();
                } else {
                    // Non-1 codes reuse onFailure, so a rejected edit takes the same message path
                    // as a failed request.
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                // For example, showStr "name" with an empty description gives edit_failed_str
                // formatted with "name"; a non-empty description is shown as it is.
                String errorMsg = TextUtils.isEmpty(description) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str), showStr) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs the base callback's end handling first, then hides the indicator shown at
                // the start of the edit.
                hideLoading();
            }
        });
    }

    /**
     * 编辑联盟信息
     *
     * @param data    需要编辑的数据
     * @param showStr 提示语
     */
    @Override
    public void editUnionInfo(JSONObject data, final String showStr) {
        // Sends all changed fields at once as a JSON object; the success toast fills
        // edit_success_str with showStr.
        showLoading();
        mMode.editUnionInfo(data, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.edit_success_str), showStr));
                    mViewer.success();
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str), showStr) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 保存收费信息方法
     *
     * @param unionId    联盟id
     * @param newMoney   新的费用
     * @param newPeriod  新的年限
     * @param id         收费项目id
     * @param showStr    提示语
     */
    @Override
    public void editMembershipFee(String unionId, String newMoney, String newPeriod, String id, final String showStr) {
        // Saves the fee amount and period for the charge item with the given id; amount and period
        // are passed to the model as strings without checks here.
        showLoading();
        mMode.editMembershipFee(unionId, newMoney, newPeriod, id, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.edit_success_str), showStr));
                    mViewer.success();
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str), showStr) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public void editMembershipFee(String unionId, String newMoney, String newPeriod, String id, String remark, String payType, final String showStr) {
        // Same as the overload above, but it also sends remark and payType; the result handling is
        // identical.
        showLoading();
        mMode.editMembershipFee(unionId, newMoney, newPeriod, id,remark,payType, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.edit_success_str), showStr));
                    mViewer.success();
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str), showStr) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 服务费收费项目
     *
     * @param jsonObject 需要修改的值组成的json对象
     * @param showStr    提示语
     */
    @Override
    public void editServiceInfo(JSONObject jsonObject, final String showStr) {
        // Saves service-fee items from the given JSON object, with the same success and failure
        // messages as the fee edits.
        showLoading();
        mMode.editServiceInfo(jsonObject, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String url, ResponseBean<Boolean> bean) {
                if (bean.resultCode == 1) {
                    showToastMsg(String.format(getAppContext().getResources().getString(R.string.edit_success_str), showStr));
                    mViewer.success();
                } else {
                    onFailure(bean.resultCode, bean.resultMsg, url, bean);
                }
            }

            @Override
            public void onFailure(int statusCode, String description, String url, ResponseBean<Boolean> bean) {
                String errorMsg = TextUtils.isEmpty(description) ? String.format(getAppContext().getResources().getString(R.string.edit_failed_str), showStr) : description;
                showToastMsg(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
