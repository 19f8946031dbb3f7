/*
 * Implements HttpComm on top of the shared MyHttpClient singleton. Most methods build a
 * MyRequestParams, add the access_token from JumpHelper.method.getToken() and then their own
 * arguments, and send them to an endpoint from Constants. Each call hands over a
 * GsonHttpResponseHandler built from the caller's Handler, message code and context. Its parseJson
 * override chooses the response class, usually by turning the JsonObject back into a string and
 * passing it to JsonMananger.jsonToBean. The methods return nothing, so callers get no result from
 * the call itself.
 */
package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bellalia.common.compat.GsonHttpResponseHandler;
import com.bellalia.common.compat.MyHttpClient;
import com.bellalia.common.compat.MyRequestParams;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByNameResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GenerateLinkByCarePlanResponse;
import com.google.gson.JsonObject;

public class HttpCommImpl implements HttpComm {
    @Override
    public void queryBindBankAccount(Context context, Handler handler, int what) {
        // Sends only what new MyRequestParams(context) contains, with no access token, and
        // parseJson returns null, so no response bean is built.
        MyHttpClient.getInstance().post(context, new MyRequestParams(context), "", new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return null;
            }
        });
    }

    @Override
    public void registerDeviceToken(Context context, Handler handler, int what, String android_mi_push, String serial, String model) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("serial", serial);
        myRequestParams.set("model", model);
        // parseJson defers to GsonHttpResponseHandler's own parsing instead of naming a response
        // class.
        myHttpClient.post(context, myRequestParams, Constants.REGISTER_DEVICE_TOKEN, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return super.parseJson(data);
            }
        });
    }

    @Override
    public void getCheckSuggest(Context context, Handler handler, int what, String parentId) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("parentId", parentId);
        // The parentId argument picks which suggestion items to fetch; the reply is parsed as
        // DiseaseByDeptResponse.
        myHttpClient.post(context, myRequestParams, Constants.GET_CHECKSUGGEST, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return JsonMananger.jsonToBean(String.valueOf(data), DiseaseByDeptResponse.class);
            }
        });
    }
    
    @Override
    public void searchCheckSuggest(Context context, Handler handler, int what, String text) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("text", text);
        // Same flow as getCheckSuggest, but it sends free text as the key text and parses the
        // reply as DiseaseByNameResponse.
        myHttpClient.post(context, myRequestParams, Constants.SEARCH_CHECKSUGGEST, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return JsonMananger.jsonToBean(String.valueOf(data), DiseaseByNameResponse.class);
            }
        });
    }

    @Override
    public void commitCheckProject(Context context, Handler handler, int what, String gid,String orderId,String checkupId,String checkupName,long checkTime,String result,String pics) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("gid", gid);
        myRequestParams.set("orderId", orderId);
        myRequestParams.set("checkupId", checkupId);
        myRequestParams.set("checkupName", checkupName);
        // The epoch-style long is sent as its decimal string, for example 1500000000000 becomes
        // "1500000000000"; every other value here is already a String.
        myRequestParams.set("checkTime", checkTime+"");
        myRequestParams.set("result", result);
        myRequestParams.set("pics", pics);
        // Logs the endpoint here and the raw reply below at error level under the tag yt.
        Log.e("yt", "constants:" + Constants.COMMIT_CHECK_PROJECT);
        myHttpClient.post(context, myRequestParams, Constants.COMMIT_CHECK_PROJECT, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                Log.e("yt", "response:" + data);
                // Parsed as a plain BaseResponse, so only the base fields of the reply are kept.
                return JsonMananger.jsonToBean(String.valueOf(data), BaseResponse.class);
            }
        });
    }

    @Override
    public void getCheckItemByClassify(Context context, Handler handler, int what, String orderId, String patientId) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("patientId",patientId);
        // The orderId argument goes out under the key checkUpId, not orderId.
        myRequestParams.set("checkUpId", orderId);
        // This is the only GET here, and get takes the URL before the params, the reverse of
        // post's argument order.
        myHttpClient.get(context, Constants.GET_CHECKITEM_BYCLASSIFY, myRequestParams, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return JsonMananger.jsonToBean(String.valueOf(data), BloodNormalModel.class);
            }
        });
    }

    @Override
    public void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId, String type, String dateTime, String orderCareId) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("orderId",orderId);
        myRequestParams.set("type",type);
        myRequestParams.set("dateTime", dateTime);
        myRequestParams.set("orderCareId", orderCareId);
        // Sends four plain string arguments and parses the reply as
        // GenerateLinkByCarePlanResponse.
        myHttpClient.post(context, myRequestParams, Constants.GENERATELINKBYCAREPLAN, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return JsonMananger.jsonToBean(String.valueOf(data), GenerateLinkByCarePlanResponse.class);

            }
        });
    }

    @Override
    public void findOrderDrug(Context context, Handler handler, int what, String orderId) {
        MyHttpClient myHttpClient = MyHttpClient.getInstance();
        MyRequestParams myRequestParams = new MyRequestParams(context);
        myRequestParams.set("access_token", JumpHelper.method.getToken());
        myRequestParams.set("orderId", orderId);
        // Sends only the token and orderId, and parses the reply as FindOrderDrugResponse.
        myHttpClient.post(context, myRequestParams, Constants.FINDORDERDRUG, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject data) {
                return JsonMananger.jsonToBean(String.valueOf(data), FindOrderDrugResponse.class);
            }
        });
    }

}
