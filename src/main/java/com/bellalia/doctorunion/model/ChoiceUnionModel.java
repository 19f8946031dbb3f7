/*
 * Fetches the unions offered for a given pack type from /pack/getUnionPacks and returns a List of
 * UnionInPackInfo.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.doctorunion.contract.ChoiceUnionContract;
import com.bellalia.doctorunion.model.bean.UnionInPackInfo;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class ChoiceUnionModel extends BaseModel
        implements ChoiceUnionContract.IModel {


    @Override
    public void getUnionList(int packType,ResponseCallBack<List<UnionInPackInfo>> callBack) {
        // packType is passed as an int, unlike the paging values in other models, which are
        // converted to strings before being added.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("packType",packType)
                .setUrl("/pack/getUnionPacks");
        reqLife.doAsynRequest(builder, callBack);
    }
}
