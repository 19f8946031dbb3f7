/*
 * Fetches the data for a union's QR code screen with one GET request carrying the union id, and
 * returns it through the callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.UnionQRCodeContract;
import com.bellalia.doctorunion.model.bean.UnionQRCodeInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class UnionQRCodeModel extends BaseModel implements UnionQRCodeContract.IModel {

    @Override
    public void getQRData(String unionId, ResponseCallBack<UnionQRCodeInfo> listener) {
        // Only unionId is sent; unlike the patient share request, no user id is added.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl(UnionConstants.GET_DOCTOR_IN_UNION_SHARE_INFO);
        reqLife.doAsynRequest(builder, listener);
    }

}
