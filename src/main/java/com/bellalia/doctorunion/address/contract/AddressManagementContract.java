/*
 * Defines the model, view and presenter roles for the address list screen, where the presenter
 * asks the model for the user's addresses and hands the resulting list to the view.
 */
package com.bellalia.doctorunion.address.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**<p>Title:AddressManagementContract.java<／p>
 * <p>Description:地址管理内容约束<／p>
 */
public interface AddressManagementContract {

    interface IModel extends BaseContract.IModel{
        void getAddressList(ResponseCallBack<List<AddressManageInfo>> callBack);
    }

    interface IView extends BaseContract.IView{
        /**
         * Called with null when the request fails.
         */
        void getAddressListData(List<AddressManageInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getAddressList();
    }
}
