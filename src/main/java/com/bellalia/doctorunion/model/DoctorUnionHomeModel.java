/*
 * Gathers the requests for a union home screen: union details, leaving, dissolving, the membership
 * check, user status, details of a dissolved union, the usual union id, the service list and the
 * pending-approval count. Each method builds one RequestBean and hands it, with its typed
 * callback, to the inherited reqLife helper. No state is kept between calls. The methods that take
 * no unionId read the user id from DcUserDB when the request is built, so each call uses whoever
 * is signed in at that moment.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.contract.DoctorUnionHomeContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UserStatusModel;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public class DoctorUnionHomeModel extends BaseModel implements DoctorUnionHomeContract.IModel {

    @Override
    public void getUnionInfo(String unionId, ResponseCallBack<DoctorUnionInfo> callBack) {
        // The union id forms the last path segment, and a null unionId is concatenated as the text
        // "null".
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("doctor-union/unions/" + unionId);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void exitUnion(String unionId, ResponseCallBack<Boolean> callBack) {
        // No method is set here, so the request goes out with the builder's default and carries
        // only unionId.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/members/leave");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void dissolveUnion(String unionId, ResponseCallBack<Boolean> callBack) {
        // Sends the union id together with the current user id, the latter under the key spelled
        // userID.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("doctor-union/unions/dissolve");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void hasUnion(ResponseCallBack<Boolean> callBack) {
        // Needs no argument. The user id comes from DcUserDB and goes under the key userId, and
        // the answer arrives as a Boolean.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userId", DcUserDB.getUserId())
                .setUrl("doctor-union/union/members/isjoin");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getUserStatus(ResponseCallBack<UserStatusModel> callBack) {
        // The user id is keyed as userID again, and the response is a UserStatusModel.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userID", DcUserDB.getUserId())
                .setUrl("doctor-union/union/manager/getAuthorityStatusAndServiceStatus");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getDissolveUnionInfo(String unionId, ResponseCallBack<DissolveInfo> callBack) {
        // unionId goes into the path, and the response is typed DissolveInfo.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("doctor-union/unions/deletedUnionDetails/" + unionId);
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getNormalUnionId(ResponseCallBack<String> callBack) {
        // The current user id goes under doctorId, and the response is a single String id.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("doctorId", DcUserDB.getUserId())
                .setUrl("doctor-union/union/members/getOftenUnionId");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getServiceList(String unionId, ResponseCallBack<List<UnionServiceInfo>> callBack) {
        // isShow is always sent as false alongside the union id.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("unionId", unionId)
                .putParam("isShow", false)
                .setUrl("pack/union/getPacks");
        reqLife.doAsynRequest(builder, callBack);
    }

    @Override
    public void getInvitationCount(String unionId, ResponseCallBack<Integer> callBack) {
        // String.format places unionId in the middle of the path, so a null value becomes "null".
        // The response is an Integer count.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(String.format("doctor-union/join-records/apply/union/%s/pending-approval-count", unionId));
        reqLife.doAsynRequest(builder, callBack);
    }

}
