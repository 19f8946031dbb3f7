/*
 * Defines the model, view and presenter roles for the address detail screen: the presenter calls
 * the model's asynchronous request methods and reports back to the view through success() after an
 * add, edit or delete, or through getFamilyMemberData for the family member list.
 */
package com.bellalia.doctorunion.address.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.address.model.bean.FamilyMemberInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**
 * <p>Description:地址详情内容约束<／p>
 */
public interface AddressDetailContract {

    interface IModel extends BaseContract.IModel{
        void getFamilyMemberList(ResponseCallBack<List<FamilyMemberInfo>> callBack);
        void addAddress(AddressManageInfo info, ResponseCallBack<Boolean> callBack);
        void editAddress(AddressManageInfo info, ResponseCallBack<Boolean> callBack);
        void deleteAddress(String id, ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView{
        void success();
        /**
         * Receives null when the family member request fails, so implementations must handle a
         * null list.
         */
        void getFamilyMemberData(List<FamilyMemberInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter{
        void getFamilyMemberList();
        void controlAddress(int type, AddressManageInfo info);
        void deleteAddress(String id);
        void addAddress(AddressManageInfo info);
        void editAddress(AddressManageInfo info);
    }
}
