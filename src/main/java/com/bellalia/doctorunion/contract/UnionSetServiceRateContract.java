/*
 * Drives setting service rates. The presenter loads a group's services as a list of
 * UnionServiceInfo and submits edited rates as one fastjson JSONArray. The save's model callback
 * is typed Object rather than Boolean, and the view has a parameterless success method.
 */
package com.bellalia.doctorunion.contract;

import com.alibaba.fastjson.JSONArray;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionSetServiceRateContract {
    interface IView extends BaseContract.IView {

        void updateData(List<UnionServiceInfo> data);

        void success();

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getServiceData(String groupId);

        void editServiceRate(JSONArray jsonArray);
    }

    interface IModel extends BaseContract.IModel {

        void getServiceData(String groupId, ResponseCallBack<List<UnionServiceInfo>> callBack);

        void editServiceRate(JSONArray jsonArray, ResponseCallBack<Object> callBack);
    }
}
