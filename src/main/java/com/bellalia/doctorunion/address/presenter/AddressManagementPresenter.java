/*
 * Loads the saved address list for the address management screen by calling the model and passing
 * the result, or null on failure, to the view's getAddressListData.
 */
package com.bellalia.doctorunion.address.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.address.contract.AddressManagementContract;
import com.bellalia.doctorunion.address.model.AddressManagementModel;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

/**<p>Title:AddressManagementPresenter.java<／p>
 * <p>Description:地址管理控制层<／p>
 */
public class AddressManagementPresenter extends BasePresenter<AddressManagementContract.IView
        , AddressManagementContract.IModel> implements AddressManagementContract.IPresenter {

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return AddressManagementModel.class;
    }

    @Override
    public void getAddressList() {
        // No loading indicator or toast is used here; the view is the only place the outcome is
        // shown.
        mMode.getAddressList(new NormalResponseCallback<List<AddressManageInfo>>() {
            @Override
            public void onSuccessful(String successMessage, List<AddressManageInfo> addressManageInfoList) {
                mViewer.getAddressListData(addressManageInfoList);
            }

            @Override
            public void onFailure(int httpStatusCode, String errorMessage, String failDetailMsg, ResponseBean<List<AddressManageInfo>> response) {
                // Failures of any kind reach the view as a null list, with the status code and
                // error message dropped.
                mViewer.getAddressListData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
