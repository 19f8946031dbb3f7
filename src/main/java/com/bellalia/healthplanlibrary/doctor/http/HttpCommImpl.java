/*
 * Implements the doctor-side HttpComm calls of the health plan module, each as one asynchronous
 * request. A method takes a Context, an Android Handler, a what code and its arguments. It builds
 * a fresh MyRequestParams holding the current access_token and the arguments as string fields,
 * then sends it through the shared MyHttpClient singleton: mostly by POST, four times by GET, and
 * once with a raw JSON body. Replies come back in a GsonHttpResponseHandler created with the same
 * handler, what and context, and its parseJson override picks the response bean class for that
 * endpoint. The methods return nothing and the class keeps no fields, so each call stands alone.
 */
package com.bellalia.healthplanlibrary.doctor.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.compat.GsonHttpResponseHandler;
import com.bellalia.common.compat.MyHttpClient;
import com.bellalia.common.compat.MyRequestParams;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DepartmentResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindByLifeScaleIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindFollowUpDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GenerateLinkByCarePlanResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetHelpRecordResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetPatientsResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUnfinishedResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdResponsne;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientCaseListResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCareTemplateStorerResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPackRespnse;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Response;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderResponse;
import com.google.gson.JsonObject;

/**
 * Has no fields. Every method except saveMedicalByOrder reads the token from
 * JumpHelper.method.getToken() at call time, so a token that changes between calls is used by the
 * next request. The what code passed in is handed to each response handler unchanged, so callers
 * that issue several requests on one Handler must give each its own what value to tell the replies
 * apart.
 */
public class HttpCommImpl implements HttpComm {
	//归档
	@Override
	public void lifeScaleDelete(final Context context, final Handler handler, final int what,
								final String doctorId, final String lifeScaleId){
		// Posts a lifeScaleId and doctorId to LIFESCALE_DELETE and maps the reply to a plain
		// BaseResponse, which carries no endpoint-specific data. The same skeleton of client
		// instance, params, token, fields and anonymous handler repeats in every method below;
		// only the fields, the URL and the bean class change.
		MyHttpClient instance = MyHttpClient.getInstance();
		// The params object is created per call from the context, so fields set for one request
		// are never carried into another.
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// Concatenating with an empty string turns a null lifeScaleId into the text "null" instead
		// of leaving the field unset.
		params.set("lifeScaleId", ""+lifeScaleId);
		params.set("doctorId", doctorId);
		// MyHttpClient.post takes the params before the URL, while get takes the URL first, so the
		// argument order differs between the two kinds of call.
		instance.post(context, params, Constants.LIFESCALE_DELETE, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				// String.valueOf is used rather than toString, so a null body becomes the text
				// "null" instead of throwing here; what happens next is up to
				// JsonMananger.jsonToBean.
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	//获取医生的生命体征列表
	@Override
	public void findActiveListByDoctor(final Context context, final Handler handler, final int what,
											final String docterId){
		// Fetches by GET rather than POST, sending only the token and doctorId to
		// FIND_ACTIVE_LIST_BYDOCTOR; the reply maps to FindActiveListByDoctorResponse.
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// A null docterId is sent as the text "null" because of the empty-string prefix.
		params.set("doctorId", ""+docterId);
		instance.get(context, Constants.FIND_ACTIVE_LIST_BYDOCTOR, params, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindActiveListByDoctorResponse.class);
			}
		});
	}

	/**
	 * GET request carrying lifeScaleId, version and doctorId to FIND_BYLIFESCALEID, with the reply
	 * mapped to FindByLifeScaleIdResponse.
	 */
	@Override
	public void findByLifeScaleId(final Context context, final Handler handler, final int what,
										final String lifeScaleId, final String version, final String doctorId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("lifeScaleId", ""+lifeScaleId);
		// version and doctorId are passed through as given, without the empty-string prefix, so
		// only lifeScaleId gets the null-to-text conversion.
		params.set("version", version);
		params.set("doctorId", doctorId);
		instance.get(context, Constants.FIND_BYLIFESCALEID, params, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindByLifeScaleIdResponse.class);
			}
		});
	}

	/**
	 * GET request with the same single doctorId field as findActiveListByDoctor, sent to a
	 * different endpoint; the reply maps to FindGroupLifeScaleListByDoctorResponse.
	 */
	@Override
	public void findGroupLifeScaleListByDoctor(final Context context, final Handler handler, final int what,
											final String docterId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("doctorId", ""+docterId);
		instance.get(context, Constants.FIND_GROUPLIFESCALE_LIST_BYDOCTOR, params, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindGroupLifeScaleListByDoctorResponse.class);
			}
		});
	}

	/**
	 * Posts a life scale and its version to ADD_TO_DOCTOR. The parameter named doctorId goes out
	 * under the key groupId, so callers must pass the value that the server reads as groupId.
	 */
	@Override
	public void addToDoctor(final Context context, final Handler handler, final int what,
										final String lifeScaleId, final String version, final String doctorId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("lifeScaleId", ""+lifeScaleId);
		params.set("version", version);
		params.set("groupId", doctorId);
		instance.post(context, params, Constants.ADD_TO_DOCTOR, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Posts lifeScaleId, version, orderId and doctorId to DOCTOR_SEND_TO_ORDER and maps the reply
	 * to BaseResponse.
	 */
	@Override
	public void doctorSendToOrder(final Context context, final Handler handler, final int what,
								   final String lifeScaleId, final String version, final String orderId,
								   final String doctorId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// Appending an empty string to these String values changes nothing, except that a null
		// becomes "null"; doctorId below gets no such treatment and is set as given.
		params.set("lifeScaleId", lifeScaleId+"");
		params.set("version",version+"");
		params.set("orderId",orderId+"");
		params.set("doctorId", doctorId);
		instance.post(context, params, Constants.DOCTOR_SEND_TO_ORDER, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

    /**
     * Posts a text to a user. The two int arguments are written as decimal strings, for example
     * toUserId 1024 becomes "1024" and smsType 2 becomes "2".
     */
    @Override
    public void sendMessageToPatient(Context context, Handler handler, int what, int toUserId,
									 int smsType,  String text) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
		params.set("toUserId", toUserId+"");
        params.set("smsType", smsType+"");
		params.set("text", text);
		// This override only delegates to the base parseJson, so the reply is parsed however
		// GsonHttpResponseHandler does by default rather than into a specific bean.
		instance.post(context, params , Constants.SEND_MESSAGE_TO_PATIENT, new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
    }

	/**
	 * Posts groupId to GET_GROUP_FEE and maps the reply to GetGroupFeeResponse.
	 */
	@Override
	public void getGroupFee(Context context, Handler handler, int what, String gId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("groupId", gId);
		instance.post(context, params, Constants.GET_GROUP_FEE, new GsonHttpResponseHandler(
				handler, what, context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetGroupFeeResponse.class);
			}
		});
	}

	/**
	 * Posts parentId to GET_CHECKSUGGEST; the reply is mapped to DiseaseByDeptResponse, and that
	 * is the type the caller receives for this what code.
	 */
	@Override
	public void getCheckSuggest(Context context, Handler handler, int what, String parentId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("parentId", parentId);
		instance.post(context, params, Constants.GET_CHECKSUGGEST, new GsonHttpResponseHandler(
				handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), DiseaseByDeptResponse.class);
			}
		});
	}

	/**
	 * Posts packId and patientIds to ADDSENDORDERNOTIFY, with the third argument sent under the
	 * key startTime. patientIds is a single string, so several ids must already be joined by the
	 * caller into whatever form the server accepts.
	 */
	@Override
	public void addSendOrderNotify(Context context, Handler handler, int what,
								   String packageId, String patientIds, String patientNames) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packageId);
		params.set("patientIds", patientIds);
		params.set("startTime", patientNames);
		instance.post(context, params, Constants.ADDSENDORDERNOTIFY, new GsonHttpResponseHandler(
				handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	//建档期间列出所有患者所有人
	@Override
	public void getAllMyPatientsBySelect(final Context context, final Handler handler, final int what) {
		// Sends no field but the token. getPatients posts the same request to the same
		// GET_ALL_MYPATIENTS URL and maps to the same GetPatientsResponse, so the two produce
		// identical requests.
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		instance.post(context, params, Constants.GET_ALL_MYPATIENTS, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetPatientsResponse.class);
			}
		});
	}

	/**
	 * Posts orderId to HELPCONFIRM, with a null-aware reply parse.
	 */
	@Override
	public void helpConfirm(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.HELPCONFIRM, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				// A non-null body is turned into JSON text with JsonObject.toString and mapped to
				// BaseResponse. A null body skips bean mapping and falls back to the base
				// handler's parseJson.
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), BaseResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts orderId to GETHELPRECORD. Non-null replies map to GetHelpRecordResponse, with the same
	 * null fallback as helpConfirm.
	 */
	@Override
	public void getHelpRecord(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.GETHELPRECORD, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetHelpRecordResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts lifeScaleId, version and patientId to GETSCORECURVEBYPATIENT and maps the reply to
	 * GetScoreByCareItemSourceIdResponse.
	 */
	@Override
	public void getScoreCurveByPatient(Context context, Handler handler, int what, String lifeScaleId,
									   String version, String patientId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("lifeScaleId", lifeScaleId);
		params.set("version", version);
		params.set("patientId", patientId);
		instance.post(context, params, Constants.GETSCORECURVEBYPATIENT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetScoreByCareItemSourceIdResponse.class);
			}
		});
	}

	/**
	 * Posts warningId under the key careItemId and doId under the key handler to
	 * CONFIRMDEALWARNING. The reply maps to BaseResponse, or goes to the base parse when the body
	 * is null.
	 */
	@Override
	public void confirmDealWarning(Context context, Handler handler, int what, String warningId, String doId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", warningId);
		// The key handler is a request field name and has nothing to do with the Android Handler
		// parameter of this method.
		params.set("handler", doId);
		instance.post(context, params, Constants.CONFIRMDEALWARNING, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), BaseResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts drugId to Get_USAGE_BYID and maps the reply to GetUsageByDrugIdResponsne.
	 */
	@Override
	public void getUsageByDrugId1(final Context context, final Handler handler, final int what,
									  final String drugId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("drugId", drugId);
		instance.post(context, params, Constants.Get_USAGE_BYID, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetUsageByDrugIdResponsne.class);
			}
		});
	}

	/**
	 * Carries carePlanId in the URL rather than as a field; only the token travels as a parameter,
	 * and the reply goes to the base parser.
	 */
	@Override
	public void overServer(final Context context, final Handler handler, final int what, final String carePlanId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// carePlanId is appended directly with no separator, so for id "42" the URL is
		// FINISH_ORDER_CARE_PLAN followed immediately by 42. The constant must already end with
		// whatever the path needs before the id, and a null id would be appended as "null".
		instance.post(context, params, HealthUrlConstants.FINISH_ORDER_CARE_PLAN + carePlanId, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Uses the same URL scheme as overServer, appending carePlanId to BEGIN_ORDER_CARE_PLAN.
	 * startDate is the one extra field and is sent as given, so the caller fixes its format.
	 */
	@Override
	public void beginService4Plan(final Context context, final Handler handler, final int what,
								   final String carePlanId, final String startDate){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("startDate", startDate);
		instance.post(context, params, HealthUrlConstants.BEGIN_ORDER_CARE_PLAN + carePlanId, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts orderId to GET_ORDER_DETAIL and maps the reply to OrderDetailResponse.
	 */
	@Override
	public void getOrderDetail(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		// Logs the order id at info level under the tag cyc through the common Logger before the
		// request is sent.
		Logger.i("cyc", "---------getOrderDetail----" + orderId);
		instance.post(context, params, Constants.GET_ORDER_DETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), OrderDetailResponse.class);
			}
		});
	}

	/**
	 * The parameter named jsonObject is a String already serialized by the caller. It is sent as
	 * the single form field data, not as a JSON body like saveMedicalByOrder.
	 */
	@Override
	public void savePackDoctor(Context context, Handler handler, int what, String jsonObject) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("data", jsonObject);
		instance.post(context, params, Constants.SAVEPACKDOCTOR, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Posts docterId under the key doctorId to QUERYCARETEMPLATESTORE and maps the reply to
	 * QueryCareTemplateStorerResponse.
	 */
	@Override
	public void queryCareTemplateStore(Context context, Handler handler, int what, String templateType, String docterId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("doctorId", docterId);
		instance.post(context, params, Constants.QUERYCARETEMPLATESTORE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCareTemplateStorerResponse.class);
			}
		});
	}

	/**
	 * Posts doctorId and a page index to QUERYFOLLOWPATIENT and maps the reply to FollowResponse.
	 */
	@Override
	public void queryFollowPatient(Context context, Handler handler, int what, String doctorId, int i) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("doctorId", doctorId);
		// The page argument i is one-based for the caller and sent zero-based: i = 1 sends
		// pageIndex "0" and i = 3 sends "2", while i = 0 would send "-1".
		params.set("pageIndex", String.valueOf(i-1));
		instance.post(context, params, Constants.QUERYFOLLOWPATIENT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FollowResponse.class);
			}
		});
	}

	/**
	 * Posts followId under the key docFollowId to UPDATEFOLLOWUP; the reply is a BaseResponse.
	 */
	@Override
	public void updateFollowUp(Context context, Handler handler, int what, String followId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("docFollowId", followId);
		instance.post(context, params, Constants.UPDATEFOLLOWUP, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Posts patientId, sessionId and docFollowId to SAVEFOLLOWPATIENT and maps the reply to
	 * BaseResponse.
	 */
	@Override
	public void saveFollowPatient(Context context, Handler handler, int what, String patientId, String sessionId, String docFollowId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("patientId", patientId);
		// sessionId goes out under the key spelled seesionId; the key string is what the server
		// receives, so changing it changes the request.
		params.set("seesionId", sessionId);
		params.set("docFollowId", docFollowId);
		instance.post(context, params, Constants.SAVEFOLLOWPATIENT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Posts type as categoryId, genId as groupId, carenName as careName and careId as cares to
	 * SAVECARETEMPLATEBYCARE. The reply is mapped to the patient package's FindOrderResponse.
	 */
	@Override
	public void saveCareTemplateByCare(Context context, Handler handler, int what, String type, String genId, String carenName, String careId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("categoryId", type);
		params.set("groupId", genId);
		params.set("careName", carenName);
		params.set("cares", careId);
		instance.post(context, params, Constants.SAVECARETEMPLATEBYCARE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindOrderResponse.class);
			}
		});
	}

	/**
	 * Posts docterId under the key doctorsId, with a trailing s, to FINDFOLLOWUPTEMPLATES; the
	 * reply maps to QueryFollowTemplateResponse.
	 */
	@Override
	public void queryFollowTemplate(Context context, Handler handler, int what, String type, String docterId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("doctorsId", docterId);
		instance.post(context, params, Constants.FINDFOLLOWUPTEMPLATES, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryFollowTemplateResponse.class);
			}
		});
	}

    /**
     * Posts id to PACKDELETE and maps the reply to BaseResponse.
     */
    @Override
    public void  packDelete(Context context, Handler handler, int what, String id) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("id", id);
        instance.post(context, params, Constants.PACKDELETE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
            }
        });

    }

    /**
     * Posts docterId as doctorId and packId under the key packType to SEL_SERV_PACKAGE; the reply
     * maps to QueryPackRespnse.
     */
    @Override
    public void packCareQuery(Context context, Handler handler, int what, String docterId, String status, String packId) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("doctorId", docterId);
        // The status field is the literal "1" on every call.
        params.set("status", "1");
        params.set("packType", packId);
		instance.post(context, params, Constants.SEL_SERV_PACKAGE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryPackRespnse.class);
            }
        });
    }

    /**
     * Partial update of a service package: id is always sent, and each optional field is added
     * only when its argument has text. The reply maps to BaseResponse.
     */
    @Override
    public void packCareUpdate(Context context, Handler handler, int what, String id, String pName, String pPrice, String package_type, String status, String pDes, String pRemake, String help_times, String reply_times, String leave_message) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("id", id);
        // TextUtils.isEmpty is true for both null and "", so neither can clear a field on the
        // server. For example, pName "Basic" with pPrice "" and every other optional argument null
        // sends only access_token, id and name.
        if (!TextUtils.isEmpty(pName))
            params.set("name", pName);
        if (!TextUtils.isEmpty(pPrice))
            params.set("price", pPrice);
        if (!TextUtils.isEmpty(pDes))
            params.set("description", pDes);
        if (!TextUtils.isEmpty(help_times))
            params.set("helpTimes", help_times);
        if (!TextUtils.isEmpty(reply_times))
            params.set("replyCount", reply_times);
        if (!TextUtils.isEmpty(leave_message))
            params.set("ifLeaveMessage", leave_message);
        instance.post(context, params, Constants.UPDATE_SERV_PACKAGE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
            }
        });
    }

    /**
     * Posts careTemplate as careTemplateId, packId as packType and docterId as groupId to
     * ADD_SERV_PACKAGE; the reply maps to BaseResponse.
     */
    @Override
    public void packCareAdd(Context context, Handler handler, int what, String careTemplate, String packId, String docterId) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("careTemplateId", careTemplate);
        params.set("packType", packId);
        params.set("groupId", docterId);
        instance.post(context, params, Constants.ADD_SERV_PACKAGE, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
            }
        });
    }

    /**
     * Posts templateId to QUERYCARETEMPLATEDETAIL and maps the reply to
     * CareTemplateDetailResponse; queryCarePlanByOne maps a different endpoint to the same bean.
     */
    @Override
    public void queryCareTemplateDetail(Context context, Handler handler, int what, String templateId) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", templateId);
        instance.post(context, params, Constants.QUERYCARETEMPLATEDETAIL, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), CareTemplateDetailResponse.class);
            }
        });
    }

    /**
     * Posts tmplateId as templateId, and the argument named orderId under the key doctorId, to
     * FINDBYTEMPLATEID. The reply uses the QueryCarePlanByOrderNewResponse bean shared with
     * findCarePlanByOrder and findCarePlanByPack.
     */
    @Override
    public void queryCareTemplate(Context context, Handler handler, int what, String tmplateId, String orderId) {
        MyHttpClient instance = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", JumpHelper.method.getToken());
        params.set("templateId", tmplateId);
        params.set("doctorId", orderId);
        instance.post(context, params, Constants.FINDBYTEMPLATEID, new GsonHttpResponseHandler(handler, what, context) {
            @Override
            protected Object parseJson(JsonObject jsonObject) {
                return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanByOrderNewResponse.class);
            }
        });
    }
	/**
	 * Posts orderId as a decimal string, for example 7 as "7", with the treatAdvise, drugAdvise
	 * and attention texts to CREAT_TREATMENT_RECORD, and leaves the reply to the base parser.
	 */
	@Override
	public void createCurrecord(Context context, Handler handler, int what, int orderId, String treatAdvise, String drugAdvise, String attention, String[] images, String[] vioces) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId+"");
		params.set("treatAdvise", treatAdvise);
		params.set("drugAdvise", drugAdvise);
		params.set("attention", attention);

		instance.post(context, params, Constants.CREAT_TREATMENT_RECORD, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});

	}

	/*获取所有科室*/
	@Override
	public void getAllDataById(final Context context, final Handler handler,final int what,final String doctorId){
		// Builds its URL from API_BASE_URL plus a literal path instead of a Constants entry, then
		// posts doctorId; non-null replies map to DepartmentResponse.
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("doctorId", doctorId);
		// Changing API_BASE_URL moves this request along with every Constants URL that is built
		// from it; the literal path part stays fixed here.
		instance.post(context, params, Constants.API_BASE_URL+"group/doctor/getAllDataById", new GsonHttpResponseHandler(handler, what,context){
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				// Unlike the methods that fall back to super.parseJson, a null body here returns
				// null rather than the base handler's parse result.
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), DepartmentResponse.class);
				}
				return null;
			}
		});
	}

	/**
	 * Posts careItemId to GETMEDICALCAREDETAIL. Non-null replies map to
	 * GetMedicalCareDetailResponse, the bean findMedicalCare also uses.
	 */
	@Override
	public void getMedicalCareDetail(Context context, Handler handler, int what, String careItemId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", careItemId);
		instance.post(context, params, Constants.GETMEDICALCAREDETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetMedicalCareDetailResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * careItemId is sent under the key fromId together with type. Non-null replies map to
	 * GetCheckItemDetailResponse, and a null body falls back to the base parse.
	 */
	@Override
	public void getCheckItemDetail(Context context, Handler handler, int what, String careItemId,
								   String type) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("fromId", careItemId);
		params.set("type", type);
		instance.post(context, params, Constants.GETCHECKITEMDETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetCheckItemDetailResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts careItemId to GETCAREITEMDETAIL. Non-null replies map to GetCareItemDetailResponse,
	 * otherwise the base parse is used.
	 */
	@Override
	public void getCareItemDetail(Context context, Handler handler, int what, String careItemId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", careItemId);
		instance.post(context, params, Constants.GETCAREITEMDETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetCareItemDetailResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * attr is sent as answerSheetId alongside careItemId to GETMESSAGE. Replies map to
	 * GetMessageResponse, the same bean getMessagesByPatient yields, so one caller-side reader can
	 * serve both.
	 */
	@Override
	public void getPlanMessage(Context context, Handler handler, int what, String careItemId, String attr) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", careItemId);
		params.set("answerSheetId",attr);
		instance.post(context, params, Constants.GETMESSAGE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetMessageResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts lifeScaleId, version and patientId to GET_MESSAGES_BYPATIENT and maps non-null replies
	 * to GetMessageResponse.
	 */
	@Override
	public void getMessagesByPatient(Context context, Handler handler, int what, String lifeScaleId,
									 String version, String patientId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// The token is added with set but these three fields with put. This method and
		// leaveMessageNew are the two here that mix the two MyRequestParams methods, so any
		// difference between set and put affects only these fields.
		params.put("lifeScaleId", lifeScaleId);
		params.put("version", version);
		params.put("patientId", patientId);
		instance.post(context, params, Constants.GET_MESSAGES_BYPATIENT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetMessageResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * The argument names do not match the keys: lifeScaleId is sent as careItemId and version as
	 * answerSheetId. Non-null replies map to the patient package's AnswerDetailResponse.
	 */
	@Override
	public void getAnswerDetail(Context context, Handler handler, int what, String lifeScaleId, String version) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", lifeScaleId);
		params.set("answerSheetId", version);
		instance.post(context, params, Constants.GETANSWERDETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), AnswerDetailResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Sends getAnswerDetail's two fields under the same keys plus questionType, userId and
	 * patientId to the separate GETANSWERDETAILNEW endpoint, and maps to the same
	 * AnswerDetailResponse.
	 */
	@Override
	public void getAnswerDetailNew(Context context, Handler handler, int what, String lifeScaleId,
								   String version, String questionType, String userId, String patientId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", lifeScaleId);
		params.set("answerSheetId", version);
		params.set("questionType", questionType);
		params.set("userId", userId);
		params.set("patientId", patientId);
		instance.post(context, params, Constants.GETANSWERDETAILNEW, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), AnswerDetailResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts a message for a care item to LEAVEMESSAGE: text, userId, voice URL and duration,
	 * images and the answer sheet id. images is one string, so the caller must join several image
	 * references before the call.
	 */
	@Override
	public void leaveMessage(Context context, Handler handler, int what, String careItemId,
							 String message, String userId, String voiceUrl, String images, String answerSheetId, String voiceDuration) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", careItemId);
		params.set("message", message);
		params.set("userId", userId);
		// Every field is set even when its argument is null or empty. This differs from
		// packCareUpdate, which skips empty values, so the server receives whatever
		// MyRequestParams does with a null value.
		params.set("voiceDuration", voiceDuration);
		params.set("voice", voiceUrl);
		params.set("images", images);
		params.set("answerSheetId", answerSheetId);
		instance.post(context, params, Constants.LEAVEMESSAGE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), BaseResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Sends every field of leaveMessage under the same keys, plus questionType, orderId and
	 * patientId, to LEAVEMESSAGENEW; replies map to BaseResponse with the usual null fallback.
	 */
	@Override
	public void leaveMessageNew(Context context, Handler handler, int what, String careItemId,
								String message, String userId, String voiceUrl, String images,
								String answerSheetId, String voiceDuration, String questionType, String orderId, String patientId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careItemId", careItemId);
		params.set("message", message);
		params.set("userId", userId);
		params.set("voiceDuration", voiceDuration);
		params.set("voice", voiceUrl);
		params.set("images", images);
		params.set("answerSheetId", answerSheetId);
		// The three fields added beyond leaveMessage go in with put instead of set.
		params.put("questionType", questionType);
		params.put("orderId", orderId);
		params.put("patientId", patientId);
		instance.post(context, params, Constants.LEAVEMESSAGENEW, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), BaseResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts orderId to GET_DOCTOR_UNFINISHED; non-null replies map to GetUnfinishedResponse.
	 */
	@Override
	public void getDoctorUnfinished(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.GET_DOCTOR_UNFINISHED, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				if(jsonObject != null){
					return JsonMananger.jsonToBean(jsonObject.toString(), GetUnfinishedResponse.class);
				}
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Sends carePlanId and startDate as form fields to UPDATE_STARTTIME, unlike beginService4Plan
	 * which puts the plan id in the URL. The reply goes to the base parser.
	 */
	@Override
	public void updateStartTime(Context context, Handler handler, int what, String carePlanId, String startDate) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("carePlanId", carePlanId);
		params.set("startDate", startDate);
		instance.post(context, params, Constants.UPDATE_STARTTIME, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Sends schedulePlanId with oldDate and newDate to UPDATE_SCHEDULEDATE. Both dates are
	 * forwarded as the caller's strings with no conversion, so they must already be in the
	 * server's format.
	 */
	@Override
	public void updateScheduleDate(Context context, Handler handler, int what, String schedulePlanId, String oldDate, String newDate) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("schedulePlanId", schedulePlanId);
		params.set("oldDate", oldDate);
		params.set("newDate", newDate);
		instance.post(context, params, Constants.UPDATE_SCHEDULEDATE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * id goes out as templateId together with type to QUERYCAREPLANITEM. The reply maps to
	 * QueryCarePlanItemResponse, also used by findCareTemplateById.
	 */
	@Override
	public void queryCarePlanItem(Context context, Handler handler, int what, String id, String type) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("templateId", id);
		params.set("type", type);
		instance.post(context, params, Constants.QUERYCAREPLANITEM, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanItemResponse.class);
			}
		});
	}

	/**
	 * Posts packId to QUERYCAREPLANBYONE and maps the reply to CareTemplateDetailResponse, the
	 * same bean as queryCareTemplateDetail.
	 */
	@Override
	public void queryCarePlanByOne(Context context, Handler handler, int what, String packId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packId);
		instance.post(context, params, Constants.QUERYCAREPLANBYONE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), CareTemplateDetailResponse.class);
			}
		});
	}

	/**
	 * The argument named orderId is sent as careId and id as type to FINDCARETEMPLATEBYID; the
	 * reply maps to QueryCarePlanItemResponse.
	 */
	@Override
	public void findCareTemplateById(Context context, Handler handler, int what, String orderId, String id) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("careId", orderId);
		params.set("type", id);
		instance.post(context, params, Constants.FINDCARETEMPLATEBYID, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanItemResponse.class);
			}
		});
	}

	/**
	 * Matches getAllMyPatientsBySelect in request and reply: token only, sent to
	 * GET_ALL_MYPATIENTS and mapped to GetPatientsResponse.
	 */
	@Override
	public void getPatients(Context context, Handler handler, int what) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		instance.post(context, params, Constants.GET_ALL_MYPATIENTS, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetPatientsResponse.class);
			}
		});
	}

	/**
	 * Posts orderId to QUERYCAREPLANBYORDER and maps to QueryCarePlanByOrderResponse, while
	 * findCarePlanByOrder maps its reply to QueryCarePlanByOrderNewResponse.
	 */
	@Override
	public void queryCarePlanByOrder(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.QUERYCAREPLANBYORDER, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanByOrderResponse.class);
			}
		});
	}

	/**
	 * Posts orderId to FINDBYORDER. findCarePlanByPack is the same request keyed by packId on
	 * FINDBYPACK, and both map to QueryCarePlanByOrderNewResponse.
	 */
	@Override
	public void findCarePlanByOrder(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.FINDBYORDER, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanByOrderNewResponse.class);
			}
		});
	}

	/**
	 * Posts packId to FINDBYPACK; the reply has the same bean as findCarePlanByOrder.
	 */
	@Override
	public void findCarePlanByPack(Context context, Handler handler, int what, String packId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packId);
		instance.post(context, params, Constants.FINDBYPACK, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), QueryCarePlanByOrderNewResponse.class);
			}
		});
	}

	/**
	 * queryString is sent as pageIndex unchanged. Unlike queryFollowPatient no one-to-zero shift
	 * is applied, so the caller passes the index the server uses.
	 */
	@Override
	public void findCarePlanPage(Context context, Handler handler, int what, String careId, String queryString) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("carePlanId", careId);
		params.set("pageIndex", queryString);
		instance.post(context, params, Constants.FINDPAGE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindCarePlanPageResponse.class);
			}
		});
	}

	/**
	 * Posts templateId and type to QUERYCAREPLANITEMPREVIEW. The reply shares
	 * FindCareOrderGroupByDateResponse with findCareOrderGroupByDate, so a preview and an order's
	 * plan can be read by the same caller-side code.
	 */
	@Override
	public void queryCarePlanItemPreview(Context context, Handler handler, int what, String templateId, String type) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("templateId", templateId);
		params.set("type", type);
		instance.post(context, params, Constants.QUERYCAREPLANITEMPREVIEW, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindCareOrderGroupByDateResponse.class);
			}
		});
	}

	/**
	 * The argument named id is sent under the key type, with orderId, to FINDCAREORDERGROUPBYDATE.
	 */
	@Override
	public void findCareOrderGroupByDate(Context context, Handler handler, int what, String orderId, String id) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		params.set("type", id);
		instance.post(context, params, Constants.FINDCAREORDERGROUPBYDATE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindCareOrderGroupByDateResponse.class);
			}
		});
	}

	/**
	 * Posts orderId, id as type, oldDate and newDate to ADJUSTORDERCAREDATE. The dates are
	 * forwarded as strings without parsing, and the reply maps to BaseResponse.
	 */
	@Override
	public void adjustOrderCareDate(Context context, Handler handler, int what, String orderId, String id, String oldDate, String newDate) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		params.set("type", id);
		params.set("oldDate", oldDate);
		params.set("newDate", newDate);
		instance.post(context, params, Constants.ADJUSTORDERCAREDATE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Posts orderId, id as type, dateTime and orderCareId to GENERATELINKBYCAREPLAN. The reply
	 * maps to GenerateLinkByCarePlanResponse, which appendCareUrl also returns.
	 */
	@Override
	public void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId, String id, String dateTime, String orderCareId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		params.set("type", id);
		params.set("dateTime", dateTime);
		params.set("orderCareId", orderCareId);
		instance.post(context, params, Constants.GENERATELINKBYCAREPLAN, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GenerateLinkByCarePlanResponse.class);
			}
		});
	}

	/**
	 * Posts packId, patientIds and groupId to SENDPAYORDERBYNOTICE. sendPayOrderByNotice2 sends
	 * the same three keys to SENDPAYORDERBYNOTICE2, while sendPayOrderByNotice3 adds orderType and
	 * a dedicated bean.
	 */
	@Override
	public void sendPayOrderByNotice(Context context, Handler handler, int what, String packId, String patientIds, String groupId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packId);
		params.set("patientIds", patientIds);
		params.set("groupId", groupId);
		instance.post(context, params, Constants.SENDPAYORDERBYNOTICE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Three lookups share FindFollowUpDetailResponse: this one by packId on
	 * FINDFOLLOWUPTEMPLATEDETAIL, findFollowUpTemplate by groupId and tmplateId, and
	 * findFollowUpTemplateDetailByOrderId by orderId.
	 */
	@Override
	public void findFollowUpTemplateDetail(Context context, Handler handler, int what, String packId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packId);
		instance.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAIL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindFollowUpDetailResponse.class);
			}
		});
	}

	/**
	 * The argument named orderId is sent under the key groupId, and tmplateId keeps that spelling
	 * as its key.
	 */
	@Override
	public void findFollowUpTemplate(Context context, Handler handler, int what, String orderId, String tmplateId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("groupId", orderId);
		params.set("tmplateId", tmplateId);
		instance.post(context, params, Constants.FINDFOLLOWUPTEMPLATE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindFollowUpDetailResponse.class);
			}
		});
	}

	/**
	 * Posts orderId to FINDFOLLOWUPTEMPLATEDETAILBYORDERID and maps the reply to
	 * FindFollowUpDetailResponse.
	 */
	@Override
	public void findFollowUpTemplateDetailByOrderId(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAILBYORDERID, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), FindFollowUpDetailResponse.class);
			}
		});
	}

	/**
	 * Like adjustOrderCareDate but without a type field: orderId, oldDate and newDate go to
	 * ADJUSTORDERFOLLOWDATE, and the reply is a BaseResponse.
	 */
	@Override
	public void adjustOrderFollowDate(Context context, Handler handler, int what, String orderId, String oldDate, String newDate) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		params.set("oldDate", oldDate);
		params.set("newDate", newDate);
		instance.post(context, params, Constants.ADJUSTORDERFOLLOWDATE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Has the same request shape as generateLinkByCarePlan, except carId goes out as careItemId in
	 * place of orderCareId, on APPENDCAREURL. The reply is the same
	 * GenerateLinkByCarePlanResponse.
	 */
	@Override
	public void appendCareUrl(Context context, Handler handler, int what, String orderId, String id, String dateTime, String carId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		params.set("type", id);
		params.set("dateTime", dateTime);
		params.set("careItemId", carId);
		instance.post(context, params, Constants.APPENDCAREURL, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GenerateLinkByCarePlanResponse.class);
			}
		});
	}

	/**
	 * Uses a HealthUrlConstants URL like overServer, but sends carePlanId as a form field rather
	 * than appending it to the path; the reply maps to GetMedicalCareDetailResponse.
	 */
	@Override
	public void findMedicalCare(final Context context, final Handler handler, final int what,
										final String carePlanId){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("carePlanId", carePlanId);
		instance.post(context, params, HealthUrlConstants.FIND_MEDICAL_CARE, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), GetMedicalCareDetailResponse.class);
			}
		});
	}

	/**
	 * packId is sent under the key carePlanId, and jsonData as a pre-serialized string field, to
	 * SAVEMEDICALBYPACK; the reply maps to BaseResponse.
	 */
	@Override
	public void saveMedicalByPack(final Context context, final Handler handler, final int what,
									final String packId, final String jsonData){
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("carePlanId", packId);
		params.set("jsonData", jsonData);
		instance.post(context, params, Constants.SAVEMEDICALBYPACK, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * The only call that builds no MyRequestParams. The json string is handed to postJson as the
	 * request body and orderId is appended to SAVE_MEDICAL_BY_ORDER, so this method sets no
	 * access_token field.
	 */
	@Override
	public void saveMedicalByOrder(final Context context, final Handler handler, final int what,
									 final String orderId, final String json){
		MyHttpClient instance = MyHttpClient.getInstance();
		// postJson takes the body before the URL, an order unlike post, which takes params first.
		// For orderId "9" the URL is SAVE_MEDICAL_BY_ORDER immediately followed by 9.
		instance.postJson(context, json, HealthUrlConstants.SAVE_MEDICAL_BY_ORDER + orderId,
				new GsonHttpResponseHandler(handler, what, context) {
					@Override
					protected Object parseJson(JsonObject jsonObject) {
						return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
					}
				});
	}

	//查询检验项目里的检验指标
	@Override
	public void getCheckTargetList(Context context, Handler handler, int what, String code) {
		// Sends a GET to CHECK_TARGET with the code as a path segment after a slash; for example
		// code "A12" gives CHECK_TARGET + "/A12". Only the token travels as a parameter, and the
		// reply maps to CheckSuggestItemResponse.
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		// Logs the full URL at error level under the tag yt; the parse override logs the raw reply
		// the same way before mapping it.
		Log.e("yt","constants:"+Constants.CHECK_TARGET+"/"+code);
		instance.get(context, Constants.CHECK_TARGET + "/" + code, params, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				Log.e("yt","response:"+jsonObject);
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), CheckSuggestItemResponse.class);
			}
		});
	}

	/**
	 * Posts gId under the lowercase key gid, orderId, checkupId, checkupName, checkItems as
	 * indicatorIds, the suggested time and attention to COMMIT_CHECK_PROJECT; the reply maps to
	 * BaseResponse.
	 */
	@Override
	public void commitCheckProject(Context context, Handler handler, int what, String gId, String orderId, String checkupId, String checkupName ,
								   String checkItems, long date, String attention) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("gid", gId);
		params.set("orderId", orderId);
		params.set("checkupId", checkupId); //项目id
		params.set("checkupName", checkupName);
		// checkItems is one string, so several indicator ids must be joined by the caller before
		// the call.
		params.set("indicatorIds", checkItems);
		// date is a long turned into a decimal string with no unit conversion, so 123 is sent as
		// "123"; the caller chooses the unit.
		params.set("suggestCheckTime", date+"");
		params.set("attention", attention);
		Log.e("yt","constants:"+Constants.COMMIT_CHECK_PROJECT);
		instance.post(context, params, Constants.COMMIT_CHECK_PROJECT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Sends the same three keys as sendPayOrderByNotice, with packageId as packId, to
	 * SENDPAYORDERBYNOTICE2, and maps the reply to BaseResponse.
	 */
	@Override
	public void sendPayOrderByNotice2(Context context, Handler handler, int what, String packageId, String patientIds, String groupId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packageId);
		params.set("patientIds", patientIds);
		params.set("groupId", groupId);
		instance.post(context, params, Constants.SENDPAYORDERBYNOTICE2, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BaseResponse.class);
			}
		});
	}

	/**
	 * Adds orderType to the notice fields and maps the reply to SendPayOrderByNotice3Response
	 * instead of BaseResponse.
	 */
	@Override
	public void sendPayOrderByNotice3(Context context, Handler handler, int what, String packId, String patientIds, String groupId, String orderType) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("packId", packId);
		params.set("patientIds", patientIds);
		params.set("groupId", groupId);
		params.set("orderType", orderType);
		instance.post(context, params, Constants.SENDPAYORDERBYNOTICE3, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), SendPayOrderByNotice3Response.class);
			}
		});
	}

	/**
	 * Posts orderId to CALL_BY_ORDER; the reply goes to the base parser.
	 */
	@Override
	public void callByOrder(Context context, Handler handler, int what, String orderId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("orderId", orderId);
		instance.post(context, params, Constants.CALL_BY_ORDER, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return super.parseJson(jsonObject);
			}
		});
	}

	/**
	 * Posts checkItemId to GET_CHECK_PROJECT, logs the URL under the tag yt, and maps the reply to
	 * PateintDetailBean.
	 */
	@Override
	public void getCheckProject(Context context, Handler handler, int what, String checkItemId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("checkItemId", checkItemId);
		Log.e("yt","constants:"+Constants.GET_CHECK_PROJECT);
		instance.post(context, params, Constants.GET_CHECK_PROJECT, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), PateintDetailBean.class);
			}
		});
	}

	/**
	 * itemId is sent as checkUpId together with patientId to GET_CHECKITEM_BYCLASSIFY; the reply
	 * maps to BloodNormalModel.
	 */
	@Override
	public void getCheckItemByClassify(Context context, Handler handler, int what, String itemId, String patientId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("patientId", patientId);
		params.set("checkUpId", itemId);
		instance.post(context, params, Constants.GET_CHECKITEM_BYCLASSIFY, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), BloodNormalModel.class);
			}
		});
	}

	/**
	 * groupId is sent under the key doctorId along with patientId to GET_ILL_RECORDS_BY_PATIENTID;
	 * the reply maps to PatientCaseListResponse.
	 */
	@Override
	public void getIllRecordsByPatientId(Context context, Handler handler, int what, String patientId, String groupId) {
		MyHttpClient instance = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token", JumpHelper.method.getToken());
		params.set("patientId", patientId);
		params.set("doctorId", groupId);
		instance.post(context, params, Constants.GET_ILL_RECORDS_BY_PATIENTID, new GsonHttpResponseHandler(handler, what, context) {
			@Override
			protected Object parseJson(JsonObject jsonObject) {
				return JsonMananger.jsonToBean(String.valueOf(jsonObject), PatientCaseListResponse.class);
			}
		});
	}
}
