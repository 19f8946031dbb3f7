/*
 * Builds and sends the address detail requests: each method fills a RequestBean builder with a
 * path from AddressConstants and any parameters, then hands it to the inherited reqLife for an
 * asynchronous call whose result goes to the caller's callback. The model keeps no state of its
 * own; parsing and delivery are left to reqLife and the callback.
 */
package com.bellalia.doctorunion.address.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.address.common.AddressConstants;
import com.bellalia.doctorunion.address.contract.AddressDetailContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.address.model.bean.FamilyMemberInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**<p>Title:AddressDetailModel.java<／p>
 * <p>Description:地址详情模块<／p>
 */
public class AddressDetailModel extends BaseModel implements AddressDetailContract.IModel {


    @Override
    public void getFamilyMemberList(ResponseCallBack<List<FamilyMemberInfo>> callBack) {
        // No parameters are added, so the request path alone describes the call.
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("GET")
                .setUrl(AddressConstants.GET_FAMILY_MEMBER_LIST);
        reqLife.doAsynRequest(request , callBack);
    }

    @Override
    public void addAddress(AddressManageInfo info, ResponseCallBack<Boolean> callBack) {
        // Sends the user id, contact fields, the three address levels, the detail line and the
        // default flag, but not the address id.
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("POST")
                .putParam("userId" , info.getUserId())
                .putParam("name" , info.getName())
                .putParam("telephone" , info.getTelephone())
                .putParam("province" , info.getProvince())
                .putParam("city" , info.getCity())
                .putParam("area" , info.getArea())
                .putParam("detailAddress" , info.getDetailAddress())
                .putParam("defaultAddress" , info.isDefaultAddress())
                .setUrl(AddressConstants.ADD_ADDRESS);
        reqLife.doAsynRequest(request , callBack);
    }

    @Override
    public void editAddress(AddressManageInfo info, ResponseCallBack<Boolean> callBack) {
        // Same parameters as addAddress, with the address id added first.
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("POST")
                .putParam("id" , info.getId())
                .putParam("userId" , info.getUserId())
                .putParam("name" , info.getName())
                .putParam("telephone" , info.getTelephone())
                .putParam("province" , info.getProvince())
                .putParam("city" , info.getCity())
                .putParam("area" , info.getArea())
                .putParam("detailAddress" , info.getDetailAddress())
                .putParam("defaultAddress" , info.isDefaultAddress())
                .setUrl(AddressConstants.EDIT_ADDRESS);
        reqLife.doAsynRequest(request , callBack);
    }

    @Override
    public void deleteAddress(String id, ResponseCallBack<Boolean> callBack) {
        // The id travels twice: as the parameter named id and appended to DELETE_ADDRESS, whose
        // trailing slash gives, for an id of 42, the path health/user/delAddress/42. No method is
        // set here, unlike add and edit.
        RequestBean.Builder request = RequestBean.builder()
                .putParam("id" , id)
                .setUrl(AddressConstants.DELETE_ADDRESS + id);
        reqLife.doAsynRequest(request , callBack);
    }
}
