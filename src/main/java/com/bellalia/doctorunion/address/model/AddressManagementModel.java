/*
 * Fetches the user's saved address list by sending a request to GET_ADDRESS_MANAGE_LIST through
 * the inherited reqLife, which delivers the result asynchronously to the given callback.
 */
package com.bellalia.doctorunion.address.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.address.common.AddressConstants;
import com.bellalia.doctorunion.address.contract.AddressManagementContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**<p>Title:AddressManagementModel.java<／p>
 * <p>Description:地址管理模块<／p>
 */
public class AddressManagementModel extends BaseModel implements AddressManagementContract.IModel {

    @Override
    public void getAddressList(ResponseCallBack<List<AddressManageInfo>> callBack) {
        // Only the path is set; no parameters or method are added.
        RequestBean.Builder request = RequestBean.builder()
                .setUrl(AddressConstants.GET_ADDRESS_MANAGE_LIST);
        reqLife.doAsynRequest(request , callBack);
    }
}
