/*
 * Wraps the patient-side health plan, order, messaging and question-and-answer server endpoints as
 * synchronous calls that return parsed response beans. Each method takes a fresh RequestParams
 * from getRequestParams, fills it with its arguments under the server's key names, and passes it
 * through getSignParams. It then sends the request through the inherited httpManager with the
 * stored context: most by POST, a few by GET. The target URL comes from getURL or getHealthURL
 * with a relative path, or from a constant, sometimes with an id appended. A non-empty response
 * string becomes a bean through jsonToBean or a new Gson instance; an empty or null string gives
 * null, and transport failures reach the caller as HttpException.
 */
package com.bellalia.healthplanlibrary.patient.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CarePlanItemResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.ExamParam;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderScheduleResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetPackResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetRemainTimeResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreCurvesByPatientResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupInfoRespose;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.LeaveMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps no request state in fields: every method builds its own RequestParams, so calls do not
 * share parameters. The only field is the context handed to each httpManager call.
 */
public class PatientAction extends BaseAction {

    /**
     * Set once in the constructor and passed as the first argument to every httpManager.get or
     * post call in this class.
     */
    private Context mContext;

    /**
     * Hands the context to BaseAction, which supplies getURL, getHealthURL, getRequestParams,
     * getSignParams, jsonToBean and httpManager, and also keeps it locally for the http calls.
     */
    public PatientAction(Context appContext) {
        super(appContext);
        mContext = appContext;
    }

    /**
     * Updates an existing order's patient details. Each argument is sent as given under its own
     * key, except id1, which goes out as patientId.
     */
    public BaseResponse updateCareCorder(String orderId, String id1, String diseaseDesc,
                                         String telephone, String imagePaths, String isSee, String seeDoctorMsg) throws HttpException {
        String url = getURL("pack/order/updateCareCorder");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("patientId", id1);
        params.put("diseaseDesc", diseaseDesc);
        params.put("telephone", telephone);
        params.put("imagePaths", imagePaths);
        params.put("isSee", isSee);
        params.put("seeDoctorMsg", seeDoctorMsg);
        // Same send step used throughout: the filled params pass through getSignParams first, and
        // the resulting signed set is what httpManager posts. Putting a key after this line would
        // leave it out of the request.
        String response = httpManager.post(mContext, url, getSignParams(params));
        // A null or empty body gives null rather than an exception, so callers must check for null
        // as well as catching HttpException; only a non-empty string reaches jsonToBean.
        return !TextUtils.isEmpty(response) ? jsonToBean(response, BaseResponse.class) : null;
    }

    /**
     * Posts the five arguments to im/msg/get and parses the reply only as a plain BaseResponse, so
     * no message-specific bean type is produced here.
     */
    public BaseResponse getMESSAGE(String groupId, String userId, String type, String msgId, String cnt) throws HttpException {
        String url = getURL("im/msg/get");

        RequestParams params = getRequestParams();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("type", type);
        params.put("msgId", msgId);
        params.put("cnt", cnt);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response, BaseResponse.class) : null;
    }

    /**
     * Returns one page of the user's orders. pageIndex is taken from the caller one higher than
     * what is sent.
     */
    public FindOrderResponse queryOrders(String userId, int pageIndex) throws HttpException {
        String url = getURL("pack/order/findOrders");

        RequestParams params = getRequestParams();
        params.put("userId", userId);
        // The page number is lowered by one before sending: pageIndex 1 goes out as "0" and
        // pageIndex 3 as "2". Passing 0 would send "-1".
        params.put("pageIndex", String.valueOf(pageIndex - 1));
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response, FindOrderResponse.class) : null;
    }

    /**
     * Same endpoint as the paged overload, but narrowed to one doctor with a fixed order status.
     * It always asks for the first page only.
     */
    public FindOrderResponse queryOrders(String docId, String userId) throws HttpException {
        String url = getURL("pack/order/findOrders");

        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("doctorId", docId);
        // Both the page index and the orderStatus value are hard-coded strings, so this overload
        // returns the first page for status "2" only.
        params.put("pageIndex", "0");
        params.put("orderStatus", "2");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response, FindOrderResponse.class) : null;
    }

    /**
     * Looks up care plan data by pack id on the health URL.
     */
    public CareTemplateDetailResponse queryCarePlanByOne(String packId) throws HttpException {
        String url = getHealthURL("pack/carePlan/queryCarePlanByOne");
        RequestParams params = getRequestParams();
        params.put("packId", packId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        // Parsed directly with a new Gson instance rather than jsonToBean; the same split shows up
        // in other health-plan methods below.
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                CareTemplateDetailResponse.class) : null;
    }

    /**
     * Fetches the order schedule for one doctor via the main URL.
     */
    public FindOrderScheduleResponse findOrderSchedule(String doctorId) throws HttpException {
        String url = getURL("pack/order/findOrderSchedule");
        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                FindOrderScheduleResponse.class) : null;
    }

    /**
     * Care plan lookup by order id on the older pack/carePlan path, parsed with Gson into
     * QueryCarePlanByOrderResponse.
     */
    public QueryCarePlanByOrderResponse queryCarePlanByOrder(String orderId) throws HttpException {
        String url = getHealthURL("pack/carePlan/queryCarePlanByOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                QueryCarePlanByOrderResponse.class) : null;
    }

    /**
     * Calls m/carePlan/findCarePlanByOrder and parses the result into the patient package's
     * QueryCarePlanByOrderNewResponse.
     */
    public QueryCarePlanByOrderNewResponse findCarePlanByOrder(String orderId) throws HttpException {
        String url = getHealthURL("m/carePlan/findCarePlanByOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                QueryCarePlanByOrderNewResponse.class) : null;
    }

    /**
     * Same endpoint and parameter as findCarePlanByOrder; only the target bean differs, being the
     * doctor package's QueryCarePlanByOrderNewResponse. Changing the request in one method does
     * not change it in the other.
     */
    public com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse findCarePlanByOrderDoc(String orderId) throws HttpException {
        String url = getHealthURL("m/carePlan/findCarePlanByOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse.class) : null;
    }

    /**
     * Fetches a care plan by pack id rather than order id and parses it into the same bean type as
     * findCarePlanByOrder.
     */
    public QueryCarePlanByOrderNewResponse findCarePlanByPack(String packId) throws HttpException {
        String url = getHealthURL("m/carePlan/findByPack");
        RequestParams params = getRequestParams();
        params.put("packId", packId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                QueryCarePlanByOrderNewResponse.class) : null;
    }

    /**
     * Pages care items through the m/anon/careItem/findPage path. pageIndex is sent unchanged
     * through string concatenation, unlike queryOrders, so page 2 goes out as "2".
     */
    public FindCarePlanPageResponse findCarePlanPageNew(String carePlanId, int pageIndex) throws HttpException {
        String url = getHealthURL("m/anon/careItem/findPage");
        RequestParams params = getRequestParams();
        params.put("carePlanId", carePlanId);
        params.put("pageIndex", pageIndex + "");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                FindCarePlanPageResponse.class) : null;
    }

    /**
     * Same parameters and page handling as findCarePlanPageNew, but posts to m/careItem/findPage
     * without the anon segment.
     */
    public FindCarePlanPageResponse findCarePlanPage(String carePlanId,
                                                     int pageIndex) throws HttpException {
        String url = getHealthURL("m/careItem/findPage");
        RequestParams params = getRequestParams();
        params.put("carePlanId", carePlanId);
        params.put("pageIndex", pageIndex + "");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                FindCarePlanPageResponse.class) : null;
    }

    /**
     * Same request as findCarePlanPage; it differs only in returning the doctor package's
     * FindCarePlanPageResponse bean.
     */
    public com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse findCarePlanPageDoc(String carePlanId,
                                                                                                      int pageIndex) throws HttpException {
        String url = getHealthURL("m/careItem/findPage");
        RequestParams params = getRequestParams();
        params.put("carePlanId", carePlanId);
        params.put("pageIndex", pageIndex + "");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse.class) : null;
    }

    /**
     * Posts a template id and type to pack/care/queryCarePlanItem; both strings are sent as given.
     */
    public CarePlanItemResponse queryCarePlanItem(String templateId, String type) throws HttpException {
        String url = getHealthURL("pack/care/queryCarePlanItem");
        RequestParams params = getRequestParams();
        params.put("templateId", templateId);
        params.put("type", type);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                CarePlanItemResponse.class) : null;
    }

    /**
     * Queries a doctor's packs on the main URL. The status and packType values are fixed in code,
     * so callers can only change doctorId.
     */
    public HealthCareResponse packCareQuery(String doctorId) throws HttpException {
        String url = getURL("pack/pack/query");
        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);
        params.put("status", "1");
        params.put("packType", "3");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                HealthCareResponse.class) : null;
    }

    /**
     * Fetches an order's care items grouped by date. The orderRole argument is sent under the key
     * type.
     */
    public FindCareOrderGroupByDateResponse findCareOrderGroupByDate(
            String orderId, String orderRole) throws HttpException {
        String url = getHealthURL("pack/carePlan/findCareOrderGroupByDate");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("type", orderRole);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response, FindCareOrderGroupByDateResponse.class) : null;
    }

    /**
     * Posts the order id to pack/carePlan/findOrderDrug and parses the result into
     * FindOrderDrugResponse.
     */
    public FindOrderDrugResponse findOrderDrug(String orderId) throws HttpException {
        String url = getHealthURL("pack/carePlan/findOrderDrug");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                FindOrderDrugResponse.class) : null;
    }

    /**
     * Sends only the base parameters from getRequestParams, with no caller input, and parses the
     * reply into the IM SDK's GroupInfo2Bean type.
     */
    public GroupInfo2Bean getGuidExist() throws HttpException {
        String url = getURL("guide/exist");
        RequestParams params = getRequestParams();
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GroupInfo2Bean.class) : null;

    }

    /**
     * Asks the health URL for the patient's unfinished items on an order; the reply is parsed with
     * Gson directly.
     */
    public PatientUnfinishedResponse getPatientUnfinished(String orderId) throws HttpException {
        String url = getHealthURL("m/carePlan/getPatientUnfinished");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? new Gson().fromJson(response,
                PatientUnfinishedResponse.class) : null;
    }

    /**
     * Posts the order id with the reason sent under cancelCause. The reply is parsed into the same
     * PatientUnfinishedResponse type as getPatientUnfinished.
     */
    public PatientUnfinishedResponse cancenHelp(String orderId, String reason) throws HttpException {
        String url = getHealthURL("pack/carenew/cancenHelp");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("cancelCause", reason);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                PatientUnfinishedResponse.class) : null;
    }

    /**
     * Posts the order id to pack/carenew/getRemainTime and parses the reply into
     * GetRemainTimeResponse.
     */
    public GetRemainTimeResponse getRemainTime(String orderId) throws HttpException {
        String url = getHealthURL("pack/carenew/getRemainTime");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetRemainTimeResponse.class) : null;
    }

    /**
     * Fetches IM group information for a group id and user, sending gid and userId as given.
     */
    public GroupInfoRespose groupInfo(String gid, String userId) throws HttpException {
        String url = getURL("im/msg/groupInfo");

        RequestParams params = getRequestParams();
        params.put("gid", gid);
        params.put("userId", userId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GroupInfoRespose.class) : null;
    }

    /**
     * The order id is appended to the constant to form the URL, so no order key is put into the
     * params. The request carries only what getRequestParams supplies, and the type argument is
     * not sent.
     */
    public CommonResponse finishServiceByPatient(String orderId, String type) throws HttpException {
        RequestParams params = getRequestParams();
        String url = HealthUrlConstants.FINISH_ORDER_CARE_PLAN + orderId;
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                CommonResponse.class) : null;
    }

    /**
     * The second argument, named phone, is sent under the key docIds alongside the order id.
     */
    public FindDoctorInfoGroupResponse findDoctorInfoGroup(String orderId, String phone) throws HttpException {
        String url = getURL("pack/order/findDoctorInfoGroup");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("docIds", phone);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                FindDoctorInfoGroupResponse.class) : null;
    }

    /**
     * Uses the same response bean as findDoctorInfoGroup but selects by pack id on
     * pack/pack/findDoctorGroupByPackId.
     */
    public FindDoctorInfoGroupResponse findDoctorGroupByPackId(String packId) throws HttpException {
        String url = getURL("pack/pack/findDoctorGroupByPackId");

        RequestParams params = getRequestParams();
        params.put("packId", packId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                FindDoctorInfoGroupResponse.class) : null;
    }

    /**
     * Submits an answer sheet and a leave-message in one call on the pack/carenew path. All five
     * values are put even when empty.
     */
    public BaseResponse submitAndLeaveMsg(String careItemId, String message, String userId, String images,
                                          String answerSheetId) throws HttpException {
        String url = getHealthURL("pack/carenew/submitAndLeaveMsg2");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);
        params.put("answerSheetId", answerSheetId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                BaseResponse.class) : null;
    }

    public BaseResponse submitAndLeaveMsgNew(String careItemId, String message, String userId, String images,
                                             String answerSheetId, String questionType, String orderId, String patientId, String todoId) throws HttpException {
        String url = getHealthURL("m/qa/submitAnswerAndAddLeaveMessage");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);
        params.put("answerSheetId", answerSheetId);
        params.put("questionType", questionType);
        params.put("orderId", orderId);
        params.put("patientId", patientId);
        params.put("todoId", todoId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                BaseResponse.class) : null;
    }

    /**
     * Leaves a message on a care item's answer sheet without submitting it. The reply is parsed as
     * LeaveMessageResponse rather than BaseResponse.
     */
    public LeaveMessageResponse leaveMessage(String careItemId, String message, String userId, String images,
                                             String answerSheetId) throws HttpException {
        String url = getHealthURL("pack/carenew/leaveMessage2");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                LeaveMessageResponse.class) : null;
    }

    public LeaveMessageResponse leaveMessageNew(String careItemId, String message, String userId, String images,
                                                String answerSheetId, String questionType, String orderId, String patientId) throws HttpException {
        String url = getHealthURL("m/qa/addLeaveMessage");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);
        params.put("questionType", questionType);
        params.put("orderId", orderId);
        params.put("patientId", patientId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                LeaveMessageResponse.class) : null;
    }

    /**
     * Posts to a fixed constant URL. The arguments go out under different names: careItemSourceId
     * as lifeScaleId, grade as version, and userId as patientId.
     */
    public GetScoreByCareItemSourceIdResponse getScoreCurveById(String careItemSourceId, String grade, String userId) throws HttpException {
        String url = HealthUrlConstants.GET_SCORE_CURVE_BY_PATIENT;
        RequestParams params = getRequestParams();
        params.put("lifeScaleId", careItemSourceId);
        params.put("version", grade);
        params.put("patientId", userId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetScoreByCareItemSourceIdResponse.class) : null;
    }

    /**
     * Fetches every score curve for one patient; userId is sent as patientId.
     */
    public GetScoreCurvesByPatientResponse getScoreCurvesByPatient(String userId) throws HttpException {
        String url = getHealthURL("pack/care/lifeScale/getScoreCurvesByPatient");
        RequestParams params = getRequestParams();
        params.put("patientId", userId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetScoreCurvesByPatientResponse.class) : null;
    }

    /**
     * Reads a filled answer sheet by care item and sheet id from the pack/carenew path.
     */
    public AnswerDetailResponse getAnswerDetail(String careItemid, String answerSheetId) throws HttpException {
        String url = getHealthURL("pack/carenew/getAnswerDetail");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemid);
        params.put("answerSheetId", answerSheetId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                AnswerDetailResponse.class) : null;
    }

    /**
     * m/qa variant of getAnswerDetail that also sends questionType, userId and patientId. It
     * returns the same AnswerDetailResponse bean.
     */
    public AnswerDetailResponse getAnswerDetailNew(String careItemId, String answerSheetId, String questionType,
                                                   String userId, String patientId) throws HttpException {
        String url = getHealthURL("m/qa/getAnswerDetail");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("questionType", questionType);
        params.put("userId", userId);
        params.put("patientId", patientId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                AnswerDetailResponse.class) : null;
    }

    /**
     * Posts care item and answer sheet ids to m/leaveMessage/getMessage.
     */
    public GetMessageResponse getMessage(String careItemid, String answerSheetId) throws HttpException {
        String url = getHealthURL("m/leaveMessage/getMessage");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemid);
        params.put("answerSheetId", answerSheetId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetMessageResponse.class) : null;
    }

    /**
     * Sent by GET, not POST. The careItemid argument goes out as lifeScaleId, together with the
     * version.
     */
    public GetMessageResponse getMessageByLifeScale(String careItemid, String version) throws HttpException {
        String url = getHealthURL("m/leaveMessage/getMessagesByLifeScale");
        RequestParams params = getRequestParams();
        params.put("lifeScaleId", careItemid);
        params.put("version", version);
        String response = httpManager.get(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetMessageResponse.class) : null;
    }

    /**
     * GET request like getMessageByLifeScale, with the patient id added so messages are selected
     * per patient.
     */
    public GetMessageResponse getMessagesByPatient(String lifeScaleId, String version, String patientId) throws HttpException {
        String url = getHealthURL("m/leaveMessage/getMessagesByPatient");
        RequestParams params = getRequestParams();
        params.put("lifeScaleId", lifeScaleId);
        params.put("version", version);
        params.put("patientId", patientId);
        String response = httpManager.get(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetMessageResponse.class) : null;
    }

    /**
     * The int checkup type is converted with String.valueOf before it is put, so type 2 is sent as
     * "2". The checkup id goes out as fromId.
     */
    public GetCheckItemDetailResponse getCheckItemDetail(String checkupId, int checkupType) throws HttpException {
        String url = getHealthURL("pack/carenew/getCheckItemDetail");
        RequestParams params = getRequestParams();
        params.put("fromId", checkupId);
        params.put("type", String.valueOf(checkupType));
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetCheckItemDetailResponse.class) : null;
    }

    /**
     * Starts a question session for a care item by POST to pack/carenew/getFirstQuestion.
     */
    public GetFirstQuestionResponse getFirstQuestion(String careItemid) throws HttpException {
        String url = getHealthURL("pack/carenew/getFirstQuestion");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemid);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * Builds the request only from fields of param that are non-empty. TextUtils.isEmpty is true
     * for both null and "", so such keys are left out rather than sent blank. A null param throws
     * NullPointerException on the first getter call.
     */
    public GetFirstQuestionResponse saveAndNext(ExamParam param) throws HttpException {
        String url = getHealthURL("pack/carenew/saveAndNext");
        RequestParams params = getRequestParams();
        // Each of the four optional keys follows this guard pattern. An answer with no seq, for
        // example, is sent without a seq key at all.
        if (!TextUtils.isEmpty(param.getCareItemId())) {
            params.put("careItemId", param.getCareItemId());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            params.put("userId", param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getSeq())) {
            params.put("seq", param.getSeq());
        }
        if (!TextUtils.isEmpty(param.getAnswerSheetId())) {
            params.put("answerSheetId", param.getAnswerSheetId());
        }
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * Same purpose as getFirstQuestion but sent by GET to the getFirstQuestion2 path.
     */
    public GetFirstQuestionResponse getFirstQuestion2(String careItemid) throws HttpException {
        String url = getHealthURL("pack/carenew/getFirstQuestion2");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemid);
        String response = httpManager.get(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * m/qa entry point that identifies the question set by type, id and version as well as the
     * care item. All seven values are put unconditionally and sent by GET.
     */
    public GetFirstQuestionResponse getFirstQuestionNew(String questionType, String questionId,
                                                        String questionVersion, String careItemId, String patientId, String userId, String answerSheetId) throws HttpException {
        String url = getHealthURL("m/qa/getFirstQuestion");
        RequestParams params = getRequestParams();
        params.put("questionType", questionType);
        params.put("questionId", questionId);
        params.put("questionVersion", questionVersion);
        params.put("careItemId", careItemId);
        params.put("patientId", patientId);
        params.put("userId", userId);
        params.put("answerSheetId", answerSheetId);
        String response = httpManager.get(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * Most complete answer-save request: every optional field of param, from care item and
     * sequence through question type, id and version, is added only when non-empty. The server
     * reply is parsed as the next question.
     */
    public GetFirstQuestionResponse saveAnswerAndReturnNextQuestion(ExamParam param) throws HttpException {
        String url = getHealthURL("m/qa/saveAnswerAndReturnNextQuestion");
        RequestParams params = getRequestParams();
        // Each guard below keeps the same rule: a null or "" value leaves its key out of the
        // request. Callers clear a field by leaving it empty, not by sending a blank.
        if (!TextUtils.isEmpty(param.getCareItemId())) {
            params.put("careItemId", param.getCareItemId());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            params.put("userId", param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getSeq())) {
            params.put("seq", param.getSeq());
        }
        if (!TextUtils.isEmpty(param.getAnswer())) {
            params.put("answer", param.getAnswer());
        }
        if (!TextUtils.isEmpty(param.getAnswerSheetId())) {
            params.put("answerSheetId", param.getAnswerSheetId());
        }
        if (!TextUtils.isEmpty(param.getOptionSeqs())) {
            params.put("optionSeqs", param.getOptionSeqs());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            params.put("userId", param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getPatientId())) {
            params.put("patientId", param.getPatientId());
        }
        if (!TextUtils.isEmpty(param.getQuestionType())) {
            params.put("questionType", param.getQuestionType());
        }
        if (!TextUtils.isEmpty(param.getQuestionId())) {
            params.put("questionId", param.getQuestionId());
        }
        if (!TextUtils.isEmpty(param.getQuestionVersion())) {
            params.put("questionVersion", param.getQuestionVersion());
        }
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * pack/carenew variant of the answer-save flow. It adds answer and optionSeqs to the
     * saveAndNext fields but sends none of the patient or question identity keys.
     */
    public GetFirstQuestionResponse saveAndNext3(ExamParam param) throws HttpException {
        String url = getHealthURL("pack/carenew/saveAndNext3");
        RequestParams params = getRequestParams();
        if (!TextUtils.isEmpty(param.getCareItemId())) {
            params.put("careItemId", param.getCareItemId());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            params.put("userId", param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getSeq())) {
            params.put("seq", param.getSeq());
        }
        if (!TextUtils.isEmpty(param.getAnswer())) {
            params.put("answer", param.getAnswer());
        }
        if (!TextUtils.isEmpty(param.getAnswerSheetId())) {
            params.put("answerSheetId", param.getAnswerSheetId());
        }
        if (!TextUtils.isEmpty(param.getOptionSeqs())) {
            params.put("optionSeqs", param.getOptionSeqs());
        }
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetFirstQuestionResponse.class) : null;
    }

    /**
     * Finalises an answer sheet for a care item on the pack/carenew path and returns only the
     * BaseResponse fields.
     */
    public BaseResponse submitAnswerSheet(String careItemId, String answerSheetId) throws HttpException {
        String url = getHealthURL("pack/carenew/submitAnswerSheet");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                BaseResponse.class) : null;
    }

    /**
     * m/qa version of submitAnswerSheet that also sends order, user, patient and question type;
     * every value is put even when empty.
     */
    public BaseResponse submitAnswerSheetNew(String careItemId, String answerSheetId,
                                             String orderId, String userId, String patientId, String questionType) throws HttpException {
        String url = getHealthURL("m/qa/submitAnswerSheet");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("questionType", questionType);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                BaseResponse.class) : null;
    }

    /**
     * Posts the care plan id straight to the FIND_MEDICAL_CARE constant instead of building the
     * URL through getURL or getHealthURL.
     */
    public GetMedicalCareDetailResponse getMedicalCareDetail(String carePlanId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("carePlanId", carePlanId);
        String response = httpManager.post(mContext, HealthUrlConstants.FIND_MEDICAL_CARE,
                getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetMedicalCareDetailResponse.class) : null;
    }

    /**
     * The id argument is sent as startDate, so callers pass the start date value here, not an
     * entity id.
     */
    public BaseResponse beginService4Plan(String orderId, String id) throws HttpException {
        String url = getURL("orderSession/beginService4Plan");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("startDate", id);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                BaseResponse.class) : null;
    }

    /**
     * Sent by GET, with the id appended directly to the GET_CHECK_BILL constant. Only the base
     * parameters go in the query, and an empty body gives null.
     */
    public PateintDetailBean getPateintDetail(String id) throws HttpException {
        RequestParams params = getRequestParams();
        String url = Constants.GET_CHECK_BILL + id;
        String response = httpManager.get(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(response)) {
            return jsonToBean(response, PateintDetailBean.class);
        }
        return null;
    }

    /**
     * Uploads one check item. args must hold at least seven values in a fixed order: gid, orderId,
     * checkupId, checkupName, checkTime, result and checkItemId. Fewer throws
     * ArrayIndexOutOfBoundsException before any request is sent.
     */
    public BaseResponse addCheckItem(List<String> pics, String todoId,
                                     String... args) throws HttpException {
        RequestParams params = getRequestParams();
        // List.toString joins elements with a comma and a space, so ["a.jpg", "b.jpg"] becomes
        // "[a.jpg, b.jpg]". An empty list gives "[]", which the next step turns into "". A null
        // list throws NullPointerException here.
        String picStr = pics.toString();
        // strip the surrounding brackets of List.toString()
        picStr = picStr.substring(1, picStr.length() - 1);
        params.put("pics", picStr);
        Logger.d("PatientAction", "addCheckItem: picStr =" + picStr);
        // args values are mapped by position, so reordering the caller's arguments silently sends
        // them under the wrong keys.
        params.put("gid", args[0]);
        params.put("orderId", args[1]);
        params.put("checkupId", args[2]);
        params.put("checkupName", args[3]);
        params.put("checkTime", args[4]);
        params.put("result", args[5]);
        params.put("checkItemId", args[6]);
        params.put("todoId", todoId);
        String response = httpManager.post(mContext, Constants.ADD_CHECK_ITEM, getSignParams(params));
        if (!TextUtils.isEmpty(response)) {
            return jsonToBean(response, BaseResponse.class);
        }
        return null;
    }

    /**
     * Creates an order through pack/order/takeOrder. userId is sent as patientId, and packId and
     * orderType are optional.
     */
    public CreateOrderResponse unifiedOrder(String doctorId, String packId,
                                            String diseaseDesc, String userId, String imagePaths, String telephone,
                                            String orderType, String isSee, String seeDoctorMsg) throws HttpException {
        String url = getURL("pack/order/takeOrder");

        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);
        // Comparing from the literal makes a null packId pass this check, so only an exact "" is
        // left out of the request.
        if (!"".equals(packId)) {
            params.put("packId", packId);
        }
        params.put("diseaseDesc", diseaseDesc);
        params.put("patientId", userId);
        params.put("telephone", telephone);
        // equals is called on orderType itself, so orderType must not be null: null throws
        // NullPointerException. Only "" is left out.
        if (!orderType.equals("")) {
            params.put("orderType", orderType);
        }
        params.put("isSee", isSee);
        params.put("seeDoctorMsg", seeDoctorMsg);
        params.put("imagePaths", imagePaths);
        // Logs every parameter of the order request, including the description and telephone, at
        // info level.
        Logger.i("cyc", "-------------pack/order/takeOrder-----" + params.toString());
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                CreateOrderResponse.class) : null;
    }


    /**
     * Creates a transfer order through pack/order/createOrder, linking it to a previous order and
     * a target doctor. It uses the same optional-key rules as unifiedOrder.
     */
    public CreateOrderResponse takeTransferOrder(String doctorId, String packId, String prevOrderId, String orderType, String transferDoctorId, long transferTime) throws HttpException {
        String url = getURL("pack/order/createOrder");

        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);
        if (!"".equals(packId)) {
            params.put("packId", packId);
        }
        // prevOrderId goes out under the key preOrderId, not prevOrderId.
        params.put("preOrderId", prevOrderId);
        if (!orderType.equals("")) {
            params.put("orderType", orderType);
        }
        params.put("transferDoctorId", transferDoctorId);
        // The long transfer time is sent as its decimal string through concatenation, in whatever
        // unit the caller passes.
        params.put("transferTime", transferTime + "");
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                CreateOrderResponse.class) : null;
    }


    /**
     * Fetches one pack by id; the id is sent under the plain key id.
     */
    public GetPackResponse getPack(String packId) throws HttpException {
        String url = getURL("pack/pack/get");
        RequestParams params = getRequestParams();
        params.put("id", packId);
        String response = httpManager.post(mContext, url, getSignParams(params));
        return !TextUtils.isEmpty(response) ? jsonToBean(response,
                GetPackResponse.class) : null;
    }
}
