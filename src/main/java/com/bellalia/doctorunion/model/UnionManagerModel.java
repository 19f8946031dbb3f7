/*
 * Reads and changes a union from the management side: a basic data lookup, logo and cover updates,
 * and dissolution. The logo and cover changes reuse the editData endpoint, which takes an id plus
 * the fields to change, and each sends just one field. All calls hand their RequestBean to the
 * inherited reqLife with a callback.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.contract.UnionManagerContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class UnionManagerModel extends BaseModel implements UnionManagerContract.IModel {

    /**
     * Fetches the union's basic data as a single DoctorUnionInfo, with unionId as a GET query
     * parameter.
     */
    @Override
    public void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/manager/basicData");

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * Sends only logoUrl with the union id, so no other field goes out in this request.
     */
    @Override
    public void modifyImg(String id, String logoUrl, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam("logoUrl", logoUrl)
                .putParam("id", id)
                .setUrl("doctor-union/union/manager/editData");

        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Same as modifyImg, but writes unionCover instead of logoUrl.
     */
    @Override
    public void modifyCover(String id, String unionCover, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam("unionCover", unionCover)
                .putParam("id", id)
                .setUrl("doctor-union/union/manager/editData");

        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Dissolution goes out as a GET carrying unionId and the user id read from DcUserDB when the
     * call is made.
     */
    @Override
    public void dissolveUnion(String unionId, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("doctor-union/unions/dissolve");

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
