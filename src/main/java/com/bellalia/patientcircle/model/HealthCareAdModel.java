/*
 * Loads recommended health-care doctors in one GET, using the guest path when
 * LoginHelper.isGuest() is true. The result is passed to the callback.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.contract.HealthCareAdContract;

import java.util.List;

public class HealthCareAdModel extends BaseModel implements HealthCareAdContract.IModel {
    /**
     * The limit is "3" and packType is "2", so only health-care packs are asked for, with a cap of
     * three.
     */
    @Override
    public void getHealthCareList(ResponseCallBack<List<CommendServiceInfo>> callBack) {
        String url= LoginHelper.isGuest()?"/pack/guest/recommendDoctors":"/pack/recommendDoctors";
        RequestBean.Builder builder = RequestBean.builder();
        builder.setMethod("GET")
                .setUrl(url)
                .putParam("limit", "3")
                .putParam("packType", "2");
        reqLife.doAsynRequest(builder,callBack);

    }
}
