/*
 * Sends edits of a union's data and settings. Each method builds one request, marked JSON, or POST
 * for service settings, and hands it to the inherited reqLife, whose callback receives a Boolean.
 * The overloads differ only in how fields are supplied: a single key and value, two key and value
 * pairs, or a ready JSONObject.
 */
package com.bellalia.doctorunion.model;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

public class UnionInfoEditModel extends BaseModel implements UnionInfoEditContract.IModel {

    /**
     * Changes one union field: the caller-chosen key holds value, and id carries unionId alongside
     * it to the editData endpoint.
     */
    @Override
    public void editUnionInfo(String unionId, String key, String value, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam(key, value)
                .putParam("id", unionId)
                .setUrl("doctor-union/union/manager/editData");

        reqLife.doAsynRequest(builder, responseCallBack);
    }

    /**
     * Sends the caller's JSONObject as given and adds nothing to it. Any union id therefore has to
     * be in the object already.
     */
    @Override
    public void editUnionInfo(JSONObject jsonObject, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParamJson(jsonObject)
                .setUrl("doctor-union/union/manager/editData");
        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Updates one fee field named by key, sending unionId and id with it.
     */
    @Override
    public void editMembershipFee(String unionId, String id, String key, String value, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam(key, value)
                .putParam("unionId", unionId)
                .putParam("id", id)
                .setUrl("doctor-union/union/fee");

        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Same endpoint as the single-field overload, but writes payer under key1 and payee under key2
     * in one request.
     */
    @Override
    public void editMembershipFee(String unionId, String id, String key1, String payer, String key2, String payee, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("JSON")
                .putParam(key1, payer)
                .putParam(key2, payee)
                .putParam("unionId", unionId)
                .putParam("id", id)
                .setUrl("doctor-union/union/fee");

        reqLife.doAsynRequest(builder, responseCallBack);

    }

    /**
     * Unlike the other edits, this one is sent as POST to the pack settings path with the caller's
     * JSONObject.
     */
    @Override
    public void editServiceInfo(JSONObject jsonObject, ResponseCallBack<Boolean> responseCallBack) {
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .putParamJson(jsonObject)
                .setUrl("pack/union/packSetting");

        reqLife.doAsynRequest(builder, responseCallBack);
    }
}
