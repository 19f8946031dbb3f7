/*
 * Asks for the image and price list of consult types for one union with a single GET. It has no
 * guest path and hands the asynchronous result to the caller's callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patientcircle.contract.ChoiceConsultTypeContract;
import com.bellalia.patientcircle.model.bean.ConsultTypeInfo;

import java.util.List;

/**
 * Every request goes through the reqLife inherited from BaseModel.
 */
public class ChoiceConsultTypeModel extends BaseModel implements ChoiceConsultTypeContract.IModel {

    @Override
    public void getList(String unionId, ResponseCallBack<List<ConsultTypeInfo>> callBack) {
        final RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .putParam("unionId",unionId)
                .setUrl("pack/stat/getUnionImagePrice");
        reqLife.doAsynRequest(builder,callBack);
    }

}
