/*
 * Reads one health-care pack and manages the signed-in user's saved state for it. A pack can be
 * looked up by its id or by doctor and union. The collection calls check, add or delete the saved
 * entry through UnionConstants paths. Every call goes through the inherited reqLife and reports
 * back to the callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.contract.HealthCareDetailContract;
import com.bellalia.patientcommunity.model.HomePageVo;

public class HealthCareDetailModel extends BaseModel implements HealthCareDetailContract.IModel {
    /**
     * Looks the pack up directly by packId.
     */
    @Override
    public void getHealthCareInfo(String packId, ResponseCallBack<HealthCareInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl("pack/getPackById")
                .putParam("packId", packId);
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * Overload that finds the pack from doctor and union, with packType fixed to "2".
     */
    @Override
    public void getHealthCareInfo(String doctorId, String unionId, ResponseCallBack<HealthCareInfo> callBack) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl("pack/getPack")
                .putParam("doctorId", doctorId)
                .putParam("unionId", unionId)
                .putParam("packType", "2");
        reqLife.doAsynRequest(builder,callBack);
    }

    /**
     * type "6" goes with the targetId, and the user id comes from DcUserDB when the call is made.
     */
    @Override
    public void isCollection(String targetId, ResponseCallBack<HomePageVo> callback) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("targetId", targetId)
                .putParam("type", "6")
                .setUrl(UnionConstants.HEALTH_CARE_IS_COLLECTION);
        reqLife.doAsynRequest(builder,callback);
    }

    /**
     * The only POST here; the caller supplies the whole JSON body, so its fields must already
     * match what HEALTH_CARE_ADD_COLLECTION expects.
     */
    @Override
    public void collection(String json, ResponseCallBack<Boolean> callback) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("POST")
                .putParamJson(json)
                .setUrl(UnionConstants.HEALTH_CARE_ADD_COLLECTION);
        reqLife.doAsynRequest(builder,callback);
    }

    /**
     * Deletes by collectionId, the id of the saved entry, not by the pack id.
     */
    @Override
    public void deleteCollection(String collectionId, ResponseCallBack<Boolean> callback) {
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("collectionId", collectionId)
                .setUrl(UnionConstants.HEALTH_CARE_DELETE_COLLECTION);
        reqLife.doAsynRequest(builder,callback);
    }
}
