/*
 * Sends the app's HTTP requests, one method per server call, on behalf of the HttpComm interface.
 * Each method builds a fresh MyRequestParams, fills it from its arguments, and posts it through
 * the shared MyHttpClient singleton to an endpoint constant. It attaches an anonymous
 * GsonHttpResponseHandler built from the caller's Handler and message code. Every method returns
 * void, so a result can reach the caller only through that handler. Its parseJson override picks
 * the result: a typed bean made by JsonMananger.jsonToBean from the reply's JSON text, or the base
 * handler's own default when the override just calls super.
 */
package com.bellalia.patientcircle.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.compat.GsonHttpResponseHandler;
import com.bellalia.common.compat.MyHttpClient;
import com.bellalia.common.compat.MyRequestParams;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByNameResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindPackDrugViewResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GenerateLinkByCarePlanResponse;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.http.bean.AppendCareUrlResponse;
import com.bellalia.patientcircle.http.bean.AutodiagnoseDiseaseResponse;
import com.bellalia.patientcircle.http.bean.BloodNormalModel;
import com.bellalia.patientcircle.http.bean.DiseasesResponse;
import com.bellalia.patientcircle.http.bean.DoctorRecommendResponse;
import com.bellalia.patientcircle.http.bean.EvaluateGetTopSixResponse;
import com.bellalia.patientcircle.http.bean.FindByParentResponse;
import com.bellalia.patientcircle.http.bean.FindFollowUpDetailResponse;
import com.bellalia.patientcircle.http.bean.GetByIdResponse;
import com.bellalia.patientcircle.http.bean.GetEvaluationItemResponse;
import com.bellalia.patientcircle.http.bean.GroupRecommendedResponse;
import com.bellalia.patientcircle.http.bean.QueryFeeBillByOrderResponse;
import com.google.gson.JsonObject;

/**
 * Holds no fields, so one instance can serve any number of calls; all state lives in the per-call
 * params and handler objects, and the only things shared are the MyHttpClient and UserSp
 * singletons.
 */
public class HttpCommImpl implements HttpComm {

    @Override
    public void queryBindBankAccount(Context context, Handler handler, int what) {
        // Unlike the other requests here, this one sets no access_token and no other field, so the
        // body carries only what the MyRequestParams constructor adds itself.
        MyRequestParams params = new MyRequestParams(context);
        MyHttpClient.getInstance().post(context, params, "", new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject json) {
                return null;
            }
        });
    }

    @Override
    public void diseaseTypeFindByName(Context context, Handler handler, int what, String parentId) {
        // No request is sent for this lookup.
    }

    @Override
    public void queryOrders(Context context, Handler handler, int what, String orderStatus,
                            int pageIndex, int userId, int type) {
        // The type argument is not written into the request; only orderStatus, pageIndex and
        // userId go out beside the token.
        MyRequestParams params = new MyRequestParams(context);
        // The token is read from UserSp on every call rather than cached, so a token stored after
        // login is used by the next request without rebuilding this object.
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // String.valueOf on a String argument resolves to valueOf(Object), so a null orderStatus
        // is sent as the four-letter text "null" rather than being left out.
        params.set("orderStatus", String.valueOf(orderStatus));
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("userId", String.valueOf(userId));
        MyHttpClient.getInstance().post(context, params,Constants.QUERY_ORDER_LIST, new GsonHttpResponseHandler(handler, what, context) {

            @Override
            protected FindOrderResponse parseJson(JsonObject json) {
                // String.valueOf(json) calls JsonObject.toString, turning the parsed tree back
                // into JSON text, which jsonToBean then maps onto FindOrderResponse; the same
                // round trip is used by every typed parser in this class.
                return JsonMananger.jsonToBean(String.valueOf(json), FindOrderResponse.class);
            }
        });
    }

    @Override
    public void deptfindByParent(Context context, Handler handler, int what,String parentId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The parentId is passed through unchanged; no check is made here, so an empty or null id
        // is handed to MyRequestParams as it is.
        params.set("parentId", parentId);
        MyHttpClient.getInstance().post(context, params, Constants.DEPTFINDBYPARENT, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindByParentResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindByParentResponse.class);
            }
        });
    }

    @Override
    public void getDiseaseByParent(Context context, Handler handler, int what,String parentId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("parentId", parentId);
        // Posts to the same GETDISEASE endpoint with the same fields as getDisease; the two differ
        // only in the bean the reply is mapped into, FindByParentResponse here and
        // DiseaseByDeptResponse there.
        MyHttpClient.getInstance().post(context, params, Constants.GETDISEASE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindByParentResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindByParentResponse.class);
            }
        });
    }

    @Override
    public void getDisease(Context context, Handler handler, int what, String parentId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("parentId", parentId);
        MyHttpClient.getInstance().post(context, params, Constants.GETDISEASE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected DiseaseByDeptResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), DiseaseByDeptResponse.class);
            }
        });
    }

    @Override
    public void diseaseTypeFindByDept(Context context, Handler handler, int what,String deptId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Keyed by deptId rather than parentId, while the reply is mapped into the same
        // DiseaseByDeptResponse as getDisease, getCommonDisease and getCheckSuggest.
        params.set("deptId", deptId);
        MyHttpClient.getInstance().post(context, params, Constants.DISEASETYPEFINDBYDEPT, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected DiseaseByDeptResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), DiseaseByDeptResponse.class);
            }
        });
    }

    @Override
    public void queryUserInfo(Context context, Handler handler, int what,String[] ids) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The ids go out comma-joined, e.g. {"12", "34"} as "12,34"; the reply is passed on as JSON.
        params.set("userIds", TextUtils.join(",", ids));
        // The endpoint comes from the health plan library's Constants class, written with its full
        // name because the Constants imported at the top of this file is a different class.
        MyHttpClient.getInstance().post(context, params, com.bellalia.healthplanlibrary.patient.Constants.QUERY_USER_INFO, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject json) {
                // An override that only calls super leaves the base handler's default parsing in
                // place, so the caller gets whatever GsonHttpResponseHandler produces by default
                // instead of a typed bean.
                return super.parseJson(json);
            }
        });
    }

    @Override
    public void appendCareUrl(Context context, Handler handler, int what,String orderId, String type, String dateTime,String orderCareId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        params.set("type", type);
        params.set("dateTime", dateTime);
        // The orderCareId argument goes out under the key careItemId, whereas
        // generateLinkByCarePlan sends the same-named argument under orderCareId; keep each key as
        // it is when editing either method.
        params.set("careItemId", orderCareId);
        MyHttpClient.getInstance().post(context, params, Constants.APPENDCAREURL, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected AppendCareUrlResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), AppendCareUrlResponse.class);
            }
        });
    }

    @Override
    public void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId,String type,
                                       String dateTime,String orderCareId) {
        // Takes the same four values as appendCareUrl and builds the same body except for the care
        // id's key, but posts to a different endpoint and maps the reply into
        // GenerateLinkByCarePlanResponse.
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        params.set("type", type);
        params.set("dateTime", dateTime);
        params.set("orderCareId", orderCareId);
        MyHttpClient.getInstance().post(context, params, Constants.GENERATELINKBYCAREPLAN , new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected GenerateLinkByCarePlanResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GenerateLinkByCarePlanResponse.class);
            }
        });
    }

    @Override
    public void sendOvertimeMsg(Context context, Handler handler, int requestID, String gid) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("gid", gid);

        // requestID has the same role that what has in the other methods: it is the code handed to
        // the response handler with the caller's Handler.
        MyHttpClient.getInstance().post(context, params, Constants.SENDOVERTIME_MSG , new GsonHttpResponseHandler(handler,requestID,context){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    @Override
    public void findFollowUpTemplateDetail(Context context, Handler handler, int what, String packId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Looks up the follow-up template by pack; findFollowUpTemplateDetailByOrderId reaches the
        // same FindFollowUpDetailResponse shape through an order id and a separate endpoint.
        params.set("packId", packId);

        MyHttpClient.getInstance().post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAIL , new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindFollowUpDetailResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindFollowUpDetailResponse.class);
            }
        });
    }

    @Override
    public void findFollowUpTemplateDetailByOrderId(Context context, Handler handler, int what, String orderId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Same reply type as the pack-based lookup above, but keyed by orderId, so callers holding
        // only an order can fetch the template without knowing its pack.
        params.set("orderId", orderId);

        MyHttpClient.getInstance().post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAILBYORDERID , new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindFollowUpDetailResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindFollowUpDetailResponse.class);
            }
        });
    }

    @Override
    public void findPackDrugView(Context context, Handler handler, int what, String packId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The pack-level drug view; findOrderDrug below is its order-level counterpart, with its
        // own endpoint and response bean.
        params.set("packId", packId);

        MyHttpClient.getInstance().post(context, params, Constants.FINDPACKDRUGVIEW , new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindPackDrugViewResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindPackDrugViewResponse.class);
            }
        });
    }

    @Override
    public void findOrderDrug(Context context, Handler handler, int what, String orderId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Keyed by orderId and mapped into FindOrderDrugResponse.
        params.set("orderId", orderId);

        MyHttpClient.getInstance().post(context, params, Constants.FINDORDERDRUG , new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected FindOrderDrugResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindOrderDrugResponse.class);
            }
        });
    }

    @Override
    public void evaluateGetTopSix(Context context, Handler handler, int what, String userId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The argument named userId is sent under the key doctorId, so callers must pass the
        // doctor's id here.
        params.set("doctorId", userId);
        MyHttpClient.getInstance().post(context, params, Constants.EVALUATE_GETTOPSIX, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected EvaluateGetTopSixResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), EvaluateGetTopSixResponse.class);
            }
        });
    }

    @Override
    public void evaluateGetEvaluationItem(Context context, Handler handler, int requestID, String orderId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Uses the requestID naming for the message code like sendOvertimeMsg, and asks for the
        // evaluation items tied to one order.
        params.set("orderId", orderId);
        MyHttpClient.getInstance().post(context, params, Constants.EVALUATE_GETITEM, new GsonHttpResponseHandler(handler,requestID,context){
            @Override
            protected GetEvaluationItemResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GetEvaluationItemResponse.class);
            }
        });
    }

    @Override
    public void addDialogueImg(Context context, Handler handler, int what, String userId, String imgIds,String orderId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The userId argument is sent as guideId, and imgIds goes out as a single string exactly
        // as given, so the caller must already have joined the image ids into the form the server
        // expects.
        params.set("guideId", userId);
        params.set("imgs", imgIds);
        params.set("orderId", orderId);

        // Writes the three sent values to the debug log through Logger before the request is
        // posted.
        Logger.d("yehj", "guideId=="+userId+"===orderId=="+orderId+"==imgs=="+imgIds);
        MyHttpClient.getInstance().post(context, params, Constants.addDialogueImg, new GsonHttpResponseHandler(handler,what,context){

            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    @Override
    public void getById(Context context, Handler handler, int what, String userId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The key is written with a capital I, unlike getUrlById which uses lowercase id; the two
        // keys are kept exactly as the code has them.
        params.set("Id", userId);

        MyHttpClient.getInstance().post(context, params, Constants.getById, new GsonHttpResponseHandler(handler,what,context){

            @Override
            protected GetByIdResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json),GetByIdResponse.class);
            }
        });
    }

    @Override
    public void queryFeeBillByOrder(Context context, Handler handler, int what, String orderId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        MyHttpClient.getInstance().post(context, params, Constants.QUERYFEEBILLBYORDER, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected QueryFeeBillByOrderResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json),QueryFeeBillByOrderResponse.class);
            }
        });
    }

    @Override
    public void getCommonDiseases(Context context, Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The paging is fixed: every call asks for page 0 with 20 items, and there is no argument
        // to fetch later pages.
        params.set("pageIndex", String.valueOf(0));
        params.set("pageSize", String.valueOf(20));

        MyHttpClient.getInstance().post(context, params, Constants.GET_COMMON_DISEASES, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected DiseasesResponse parseJson(JsonObject json) {

                // Mapped into DiseasesResponse, a different bean from the DiseaseByDeptResponse
                // that the singular getCommonDisease produces.
                return JsonMananger.jsonToBean(String.valueOf(json),DiseasesResponse.class);
            }
        });
    }

    @Override
    public void getGroupRecommendedList(Context context, Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Sends only the token, so the list returned depends on the logged-in account alone.
        MyHttpClient.getInstance().post(context, params, Constants.GET_GROUP_RECOMMENDED, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected GroupRecommendedResponse parseJson(JsonObject json) {

                return JsonMananger.jsonToBean(String.valueOf(json),GroupRecommendedResponse.class);
            }
        });
    }

    @Override
    public void cancelOrder(Context context, Handler handler, int what, String orderId, String msg, String cancelType) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // All three cancel fields are plain strings passed through unchanged; cancelType is not
        // checked or converted here.
        params.set("orderId", orderId);
        params.set("msg", msg);
        params.set("cancelType", cancelType);

        MyHttpClient.getInstance().post(context, params, Constants.DOCTOR_ASSISTANT_CANCEL_ORDER, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected Object parseJson(JsonObject json) {

                return super.parseJson(json);
            }
        });
    }

    @Override
    public void getRecommendDocList(Context context, String userId, boolean orderDoc, int pageIndex, int pageSize, Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The userId argument is sent under the key groupId.
        params.set("groupId", userId);
        // The boolean becomes the text "true" or "false" under the key isApp; for example orderDoc
        // false sends isApp=false.
        params.set("isApp", String.valueOf(orderDoc));
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        MyHttpClient.getInstance().post(context, params, Constants.GET_RECOMMEND_DOCTOR, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected DoctorRecommendResponse parseJson(JsonObject json) {

                return JsonMananger.jsonToBean(String.valueOf(json),DoctorRecommendResponse.class) ;
            }
        });
    }

    @Override
    public void getIntegralDoctorList(Context context,int pageIndex, int pageSize,Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("pageSize", String.valueOf(pageSize));
        MyHttpClient.getInstance().post(context, params, Constants.GET_INTEGRAL_DOCTOR, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected DoctorRecommendResponse parseJson(JsonObject json) {

                return JsonMananger.jsonToBean(String.valueOf(json),DoctorRecommendResponse.class) ;
            }
        });
    }

    @Override
    public void isOverPayTimeTwoDays(Context context, Handler handler, int requestID, String orderId) {

        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Only the order id is sent; the yes or no answer comes back through the base handler's
        // default parsing rather than a typed bean.
        params.set("orderId", orderId);
        MyHttpClient.getInstance().post(context, params, Constants.DOCTOR_ASSISTANT_IS_OVER_PAY_TIME_TWO_DAYS, new GsonHttpResponseHandler(handler,requestID,context){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }
    @Override
    public void getGroupMedicalKnowledgeList(Context context, Handler handler, int what, String groupId,String pageIndex,String pageSize) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("groupId", groupId);
        params.set("pageIndex", pageIndex);
        params.set("pageSize", pageSize);
        MyHttpClient.getInstance().post(context, params, Constants.GROUP_KNOWLEDGE, new GsonHttpResponseHandler(handler,what,context){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    @Override
    public void getDiseaseList(Context context, String symptomsCode,int pageIndex, int pageSize, Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("symptomsCode", symptomsCode);
        // -1 means the paging value is left out of the request
        if (pageIndex != -1)
        {
            params.set("pageIndex", String.valueOf(pageIndex));
        }
        if (pageSize != -1)
        {
            params.set("pageSize", String.valueOf(pageSize));
        }

        MyHttpClient.getInstance().post(context, params, Constants.AUTO_DIAGNOSE_GET_DISEASE_LIST, new GsonHttpResponseHandler(handler, what, context){
            @Override
            protected Object parseJson(JsonObject json) {
                // The declared return type is Object, yet the value built is an
                // AutodiagnoseDiseaseResponse, so the handler still receives a typed bean.
                return JsonMananger.jsonToBean(String.valueOf(json), AutodiagnoseDiseaseResponse.class);
            }
        });
    }

    @Override
    public void cacheBeServicedUser(Context context, Handler handler, int what) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Sends only the token to CACHEBESERVICEDUSER.
        MyHttpClient.getInstance().post(context, params, Constants.CACHEBESERVICEDUSER, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected BaseResponse parseJson(JsonObject json) {
                // The reply is mapped into the generic BaseResponse rather than a dedicated bean.
                return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
            }
        });
    }

    @Override
    public void wxQrScanning(Context context, Handler handler, int what, String tk) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The tk value is forwarded unchanged beside the access token, and the reply keeps the
        // base handler's default parsing.
        params.set("tk", tk);
        MyHttpClient.getInstance().post(context, params, Constants.WX_QR_SCANNING, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    @Override
    public void getUrlById(Context context, Handler handler, int what, String id) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The lowercase key id is used here, while getById sends Id.
        params.set("id", id);
        MyHttpClient.getInstance().post(context, params, Constants.GET_URL_BY_ID, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected BaseResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
            }
        });
    }

    @Override
    public void getCommonDisease(Context context, Handler handler, int what, String doctorId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Differs from getCommonDiseases: this one is keyed by doctorId, posts to
        // GET_COMMON_DISEASE and maps the reply into DiseaseByDeptResponse instead of
        // DiseasesResponse.
        params.set("doctorId",doctorId);
        MyHttpClient.getInstance().post(context, params, Constants.GET_COMMON_DISEASE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected DiseaseByDeptResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), DiseaseByDeptResponse.class);
            }
        });
    }

    @Override
    public void getCheckSuggest(Context context, Handler handler, int what,String parentId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Browses check suggestions by parentId into DiseaseByDeptResponse; searchCheckSuggest
        // below looks them up by free text into DiseaseByNameResponse.
        params.set("parentId",parentId);
        MyHttpClient.getInstance().post(context, params, Constants.GET_CHECKSUGGEST, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected DiseaseByDeptResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), DiseaseByDeptResponse.class);
            }
        });
    }

    @Override
    public void searchCheckSuggest(Context context, Handler handler, int what,String text) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The search text goes out as typed, with no trimming or length check.
        params.set("text",text);
        MyHttpClient.getInstance().post(context, params, Constants.SEARCH_CHECKSUGGEST, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected DiseaseByNameResponse parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), DiseaseByNameResponse.class);
            }
        });
    }

    @Override
    public void commitUseDrug(Context context, Handler handler, int requestID,String drugCase ,String drugInfos,String pics ,String orderId,String gid) {
        // drugInfos and pics are single strings sent as given, so any list they hold must already
        // be encoded by the caller.
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("drugCase", drugCase);
        params.set("drugInfos", drugInfos);
        params.set("pics",pics);
        params.set("orderId",orderId);
        params.set("gid",gid);
        // Logs the endpoint constant at error level through android.util.Log before posting.
        Log.e("yt","constants:"+Constants.COMMIT_USE_DRUG);
        MyHttpClient.getInstance().post(context, params,Constants.COMMIT_USE_DRUG,new GsonHttpResponseHandler(handler, requestID, context) {
            @Override
            protected Object parseJson(JsonObject json) {
                // The whole reply is logged at error level before it is mapped into BaseResponse.
                Log.e("yt","response:"+json);
                return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
            }
        });
    }

    @Override
    public void commitCheckProject(Context context, Handler handler, int requestID,String gid,String orderId, String checkupId, String checkupName, long checkTime, String result, String pics) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("gid", gid);
        params.set("orderId", orderId);
        params.set("checkupId", checkupId);
        params.set("checkupName", checkupName);
        // The long is turned into text by concatenation; for example 1500L is sent as "1500". No
        // unit conversion is done here.
        params.set("checkTime",checkTime+"");
        params.set("result",result);
        params.set("pics",pics);
        Log.e("yt","constants:"+Constants.COMMIT_CHECK_PROJECT);
        MyHttpClient.getInstance().post(context, params,Constants.COMMIT_CHECK_PROJECT,new GsonHttpResponseHandler(handler, requestID, context) {
            @Override
            protected Object parseJson(JsonObject json) {
                Log.e("yt","response:"+json);
                return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
            }
        });
    }

    @Override
    public void getCheckItemByClassify(Context context, Handler handler, int requestID,String checkUpId,String patientId) {
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // Both ids are passed as strings without checks.
        params.set("patientId", patientId);
        params.set("checkUpId", checkUpId);
        MyHttpClient.getInstance().post(context, params,Constants.GET_CHECKITEM_BYCLASSIFY,new GsonHttpResponseHandler(handler, requestID, context) {
            @Override
            protected BloodNormalModel parseJson(JsonObject json) {
                // The reply is mapped into BloodNormalModel, a model class rather than one of the
                // Response beans used by the other methods.
                return JsonMananger.jsonToBean(String.valueOf(json), BloodNormalModel.class);
            }
        });
    }

}
