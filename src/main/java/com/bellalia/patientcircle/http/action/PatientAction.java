/*
 * Wraps patient-side server endpoints as blocking calls that each return a parsed response bean.
 * The endpoints cover care plans, packs and orders, questionnaires, messages and check items.
 * Every method follows one path: resolve a URL through getURL, getHealthURL or a Constants value,
 * fill a RequestParams from getRequestParams, pass it through getSignParams, send it with
 * httpManager, and parse the returned text. An empty or null body yields null, and HttpException
 * from httpManager is not caught. The only shared state is the Context given at construction, so
 * calls do not depend on one another's order.
 */
package com.bellalia.patientcircle.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CarePlanItemResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.ExamParam;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderScheduleResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetPackResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetRemainTimeResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreCurvesByPatientResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupInfo2Bean;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupInfoRespose;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.LeaveMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.http.bean.AreaResponse;
import com.bellalia.patientcircle.http.bean.DiseaseCreateRespose;
import com.bellalia.patientcircle.http.bean.EvaluateGetTopSixResponse;
import com.bellalia.patientcircle.http.bean.FindByParentResponse;
import com.bellalia.patientcircle.http.bean.GetPatientSessionResponse;
import com.bellalia.patientcircle.http.bean.GroupDoctorResponse;
import com.bellalia.patientcircle.http.bean.OrderStatusResponse;
import com.bellalia.patientcircle.http.bean.PackInfoResponse;
import com.bellalia.patientcircle.http.bean.PayResponse;
import com.google.gson.Gson;

import java.util.List;

@Deprecated
public class PatientAction extends BaseAction {
    /**
     * Passed as the first argument to every httpManager call; it is set once in the constructor
     * and never reassigned, so an instance stays bound to the context it was built with.
     */
    private Context mContext;

    /**
     * The same context goes to BaseAction and into mContext; no request is sent here, so every
     * network call happens later in the individual methods.
     */
    public PatientAction(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 病情诊断
     */
    public DiseaseCreateRespose diseaseCreate(String patientId, String needHelp, String diseaseInfo, String telephone) throws HttpException {
        // Each argument is put under its own name with no checks, so null or empty values reach
        // RequestParams.put unchanged.
        String postUrl = getURL("disease/create");
        RequestParams params = this.getRequestParams();
        params.put("patientId", patientId);
        params.put("needHelp", needHelp);
        params.put("diseaseInfo", diseaseInfo);
        params.put("telephone", telephone);

        // All keys must be put before getSignParams is called, because its result is what gets
        // posted.
        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        // TextUtils.isEmpty is true for both null and "", so a missing or zero-length body returns
        // null; callers must null-check the result, while an HttpException from the post reaches
        // them directly.
        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, DiseaseCreateRespose.class);
        return null;
    }

    /**
     * 支付套餐订单
     */
    public PayResponse payOrder(String orderId, String payType) throws HttpException {
        // Both values are sent as given strings; orderId and payType share the String type, so
        // swapped arguments go out under the wrong keys without any error.
        String postUrl = getURL("pack/order/payOrder");
        RequestParams params = this.getRequestParams();
        params.put("payType", payType);
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, PayResponse.class);
        return null;
    }

    /**
     * Only the id key is sent; the path is resolved with getURL like the other order and pack
     * endpoints in the class.
     */
    public AreaResponse getArea(String id) throws HttpException {
        String postUrl = getURL("base/getArea");
        RequestParams params = this.getRequestParams();
        params.put("id", id);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, AreaResponse.class);
        return null;
    }

    /**
     * 查询订单状态
     */
    public OrderStatusResponse getOrderByDoctorAndUser(String doctorId, String userId) throws HttpException {
        // doctorId comes first and userId second; both are plain Strings, so swapping the
        // arguments still compiles and sends each value under the other key.
        String postUrl = getURL("pack/order/getOrderByDoctorAndUser");
        RequestParams params = this.getRequestParams();
        params.put("doctorId", doctorId);
        params.put("userId", userId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, OrderStatusResponse.class);
        return null;
    }


    /**
     * The path is resolved with getHealthURL rather than getURL; the class splits its endpoints
     * between these two builders, so moving an endpoint also means switching the builder.
     */
    public CareTemplateDetailResponse queryCarePlanByOne(String packId) throws HttpException {
        String postUrl = getHealthURL("pack/carePlan/queryCarePlanByOne");
        RequestParams params = this.getRequestParams();
        params.put("packId", packId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, CareTemplateDetailResponse.class);
        return null;
    }

    public GetPackResponse getPack(String id) throws HttpException {
        String postUrl = getURL("pack/pack/get");
        RequestParams params = this.getRequestParams();
        params.put("id", id);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetPackResponse.class);
        return null;
    }

    /**
     * 获取套餐订购情况
     */
    public FindOrderScheduleResponse findOrderSchedule(String doctorId) throws HttpException {
        String postUrl = getURL("pack/order/findOrderSchedule");
        RequestParams params = this.getRequestParams();
        params.put("doctorId", doctorId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, FindOrderScheduleResponse.class);
        return null;
    }

    /**
     * 我的服务计划
     */
    public QueryCarePlanByOrderResponse queryCarePlanByOrder(String orderId) throws HttpException {
        // Parses with a fresh Gson instead of jsonToBean, so whatever jsonToBean adds does not
        // apply here. A malformed body makes Gson throw the unchecked JsonSyntaxException, which
        // the throws clause does not list.
        String postUrl = getHealthURL("pack/carePlan/queryCarePlanByOrder");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return new Gson().fromJson(json, QueryCarePlanByOrderResponse.class);
        return null;
    }


    /**
     * 回显当天
     */
    public CarePlanItemResponse queryCarePlanItem(String templateId, String type) throws HttpException {
        // templateId and type are both sent as strings exactly as passed.
        String postUrl = getHealthURL("pack/care/queryCarePlanItem");
        RequestParams params = this.getRequestParams();
        params.put("templateId", templateId);
        params.put("type", type);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, CarePlanItemResponse.class);
        return null;
    }

    /**
     * status "1" and packType "3" are fixed literals, so every call asks for that same combination
     * and only doctorId varies with the caller.
     */
    public HealthCareResponse packCareQuery(String doctorId) throws HttpException {
        String postUrl = getURL("pack/pack/query");
        RequestParams params = this.getRequestParams();
        params.put("doctorId", doctorId);
        params.put("status", "1");
        params.put("packType", "3");

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, HealthCareResponse.class);
        return null;
    }


    /**
     * 找专研医生
     * 按天筛选
     */
    public FindCareOrderGroupByDateResponse findCareOrderGroupByDate(String orderId, String type) throws HttpException {
        // The local is named getUrl, yet the request goes out through httpManager.post; the name
        // has no effect on how it is sent.
        String getUrl = getHealthURL("pack/carePlan/findCareOrderGroupByDate");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);
        params.put("type", type);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, FindCareOrderGroupByDateResponse.class);
        }
        return null;
    }

    /**
     * 找专研医生
     * 按主任医生筛选
     */
    public FindDoctorInfoGroupResponse findDoctorInfoGroup(String orderId, String docIds) throws HttpException {
        // docIds is a single string passed through untouched, so any joining of several ids has to
        // be done by the caller.
        String getUrl = getHealthURL("pack/carePlan/findDoctorInfoGroup");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);
        params.put("docIds", docIds);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, FindDoctorInfoGroupResponse.class);
        }
        return null;
    }

    /**
     * 找专研团队
     * 请求数据
     */
    public FindDoctorInfoGroupResponse findDoctorGroupByPackId(String packId) throws HttpException {
        // Returns the same FindDoctorInfoGroupResponse type as findDoctorInfoGroup, but keyed by
        // pack id and resolved with getURL, whereas findDoctorInfoGroup takes an order id and uses
        // getHealthURL.
        String postUrl = getURL("pack/pack/findDoctorGroupByPackId");
        RequestParams params = this.getRequestParams();
        params.put("packId", packId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, FindDoctorInfoGroupResponse.class);
        }
        return null;
    }


    /**
     * 聊天名单
     */
    public GroupInfoRespose groupInfo(String gid, String userId) throws HttpException {
        // gid and userId are both required strings; the result is parsed as GroupInfoRespose, and
        // null is returned on an empty body.
        String postUrl = getURL("im/msg/groupInfo");
        RequestParams params = this.getRequestParams();
        params.put("gid", gid);
        params.put("userId", userId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GroupInfoRespose.class);
        }
        return null;
    }


    /**
     * 找专研医嘱
     * 用药
     */
    public FindOrderDrugResponse findOrderDrug(String orderId) throws HttpException {
        String getUrl = getHealthURL("pack/carePlan/findOrderDrug");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, FindOrderDrugResponse.class);
        }
        return null;
    }

    /**
     * 医生询问
     */
    public GroupInfo2Bean getGuidExist() throws HttpException {
        // Sends no keys of its own, so the request carries only what getRequestParams and
        // getSignParams supply.
        String getUrl = getURL("guide/exist");
        RequestParams params = this.getRequestParams();
        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GroupInfo2Bean.class);
        }
        return null;
    }

    public GroupDoctorResponse findOrderDoctor(String areaCode, String specialistId,
                                               int pageIndex) throws HttpException {
        // pageIndex is turned into text by concatenation with "", so page 2 is sent as "2" and a
        // negative value such as -1 as "-1", with no range check.
        String findOrderDoctorUrl = getURL("groupSearch/findOrderDoctor");
        RequestParams params = getRequestParams();
        params.put("areaCode", areaCode);
        params.put("specialistId", specialistId);
        params.put("pageIndex", "" + pageIndex);
        String json = httpManager.post(mContext, findOrderDoctorUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GroupDoctorResponse.class);
        }

        return null;
    }

    public FindByParentResponse findByParent(String parentId) throws HttpException {
        // Only parentId is sent; as with every method here, an empty body gives null rather than
        // an empty response object.
        String findByParentUrl = getURL("dept/findByParent");
        RequestParams params = getRequestParams();
        params.put("parentId", parentId);
        String json = httpManager.post(mContext, findByParentUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, FindByParentResponse.class);
        }

        return null;
    }

    public EvaluateGetTopSixResponse evaluatGetTopSix(String doctorId) throws HttpException {

        // The relative path is kept in a local and resolved by getURL inside the post call, which
        // gives the same URL as resolving it first.
        String url = "pack/evaluate/getTopSix";
        RequestParams params = this.getRequestParams();
        params.put("doctorId", doctorId);

        String json = httpManager.post(mContext, getURL(url), getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, EvaluateGetTopSixResponse.class);
        return null;
    }

    public PatientUnfinishedResponse getPatientUnfinished(String orderId) throws HttpException {
        // Like queryCarePlanByOrder, this parses with a new Gson rather than jsonToBean; its path
        // starts with "m/", unlike the other getHealthURL paths in the class.
        String getUrl = getHealthURL("m/carePlan/getPatientUnfinished");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, PatientUnfinishedResponse.class);
        }
        return null;
    }

    public GetRemainTimeResponse getRemainTime(String orderId) throws HttpException {
        // Keyed only by orderId; the remaining time is whatever the parsed GetRemainTimeResponse
        // holds.
        String getUrl = getHealthURL("pack/carenew/getRemainTime");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GetRemainTimeResponse.class);
        }
        return null;
    }

    /**
     * 留言
     *
     * @param careItemId
     * @param message
     * @param userId
     * @param images
     * @param answerSheetId
     */
    public LeaveMessageResponse leaveMessage(String careItemId, String message, String userId,
                                             String images, String answerSheetId) throws HttpException {
        // Posts to the leaveMessage2 endpoint. images is one string, so several images must
        // already be combined by the caller before this is called.
        String postUrl = getHealthURL("pack/carenew/leaveMessage2");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, LeaveMessageResponse.class);
        return null;
    }

    public BaseResponse submitAndLeaveMsg(String careItemId,
                                          String message, String userId, String images, String answerSheetId) throws HttpException {
        // Sends the same five keys as leaveMessage to a different endpoint, and parses only into
        // BaseResponse.
        String postUrl = getHealthURL("pack/carenew/submitAndLeaveMsg2");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        params.put("message", message);
        params.put("userId", userId);
        params.put("images", images);
        params.put("answerSheetId", answerSheetId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, BaseResponse.class);
        return null;
    }


    /**
     * 查看单项曲线图
     */
    public GetScoreByCareItemSourceIdResponse getScoreCurveById(String lifeScaleId, String version,
                                                                String patientId) throws HttpException {
        // Despite the method name, the endpoint is getScoreCurveByPatient, narrowed by lifeScaleId
        // and version for the given patient.
        String postUrl = getHealthURL("pack/care/lifeScale/getScoreCurveByPatient");
        RequestParams params = this.getRequestParams();
        params.put("lifeScaleId", lifeScaleId);
        params.put("version", version);
        params.put("patientId", patientId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetScoreByCareItemSourceIdResponse.class);
        return null;
    }

    /**
     * 获取指定服务计划中的所有评分量表的曲线数据
     */
    public GetScoreCurvesByPatientResponse getScoreCurvesByPatient(String patientId) throws HttpException {
        // Only patientId is sent, with no lifeScaleId or version, unlike getScoreCurveById.
        String postUrl = getHealthURL("pack/care/lifeScale/getScoreCurvesByPatient");
        RequestParams params = this.getRequestParams();
        params.put("patientId", patientId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetScoreCurvesByPatientResponse.class);
        return null;
    }

    /**
     * 医生查看量表结果
     */
    public AnswerDetailResponse getAnswerDetail(String careItemId, String answerSheetId) throws HttpException {
        // Takes the same careItemId and answerSheetId pair as getMessage, so both views can be
        // loaded for one answer sheet.
        String postUrl = getHealthURL("pack/carenew/getAnswerDetail");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, AnswerDetailResponse.class);
        return null;
    }

    public GetMessageResponse getMessage(String careItemId, String answerSheetId) throws HttpException {
        // Posted despite the local name getUrl; an empty body returns null.
        String getUrl = getHealthURL("pack/carenew/getMessage");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GetMessageResponse.class);
        }
        return null;
    }

    /**
     * 调用接口
     * 检查项
     *
     * @param fromId
     * @param type
     */
    public GetCheckItemDetailResponse getCheckItemDetail(String fromId, int type) throws HttpException {
        // type is converted with String.valueOf, so 3 is sent as "3"; fromId is passed unchanged.
        String postUrl = getHealthURL("pack/carenew/getCheckItemDetail");
        RequestParams params = this.getRequestParams();
        params.put("fromId", fromId);
        params.put("type", String.valueOf(type));

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetCheckItemDetailResponse.class);
        return null;
    }

    public GetFirstQuestionResponse getFirstQuestion(String careItemId) throws HttpException {
        // Posted with only careItemId; the response type is shared with saveAndNext, so a first
        // question and a following one can be handled by the same code.
        String postUrl = getHealthURL("pack/carenew/getFirstQuestion");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        String json = httpManager.post(mContext, postUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetFirstQuestionResponse.class);
        return null;
    }

    public GetFirstQuestionResponse saveAndNext(ExamParam param) throws HttpException {
        // param must be non-null, or the first getter call throws NullPointerException. Each field
        // is added only when non-empty, so a null or "" seq leaves the seq key out entirely rather
        // than sending an empty value.
        String postUrl = getHealthURL("pack/carenew/saveAndNext");
        RequestParams params = this.getRequestParams();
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

        // Parsed into the same GetFirstQuestionResponse type as getFirstQuestion.
        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetFirstQuestionResponse.class);
        return null;
    }


    public GetFirstQuestionResponse getFirstQuestion2(String careItemId) throws HttpException {
        // Same key as getFirstQuestion but a different endpoint.
        String postUrl = getHealthURL("pack/carenew/getFirstQuestion2");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        // Sent with httpManager.get, while getFirstQuestion uses post.
        String json = httpManager.get(mContext, postUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetFirstQuestionResponse.class);
        return null;
    }

    public GetFirstQuestionResponse saveAndNext3(ExamParam param) throws HttpException {
        // Extends saveAndNext with the answer and optionSeqs fields, using the same rule that null
        // or empty fields are left out.
        String postUrl = getHealthURL("pack/carenew/saveAndNext3");
        RequestParams params = this.getRequestParams();
        if (!TextUtils.isEmpty(param.getCareItemId())) {
            params.put("careItemId", param.getCareItemId());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            params.put("userId", param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getSeq())) {
            params.put("seq", param.getSeq());
        }
        // With answer "" and optionSeqs "2", only optionSeqs is added among these two keys; the
        // server then sees no answer key at all.
        if (!TextUtils.isEmpty(param.getAnswer())) {
            params.put("answer", param.getAnswer());
        }
        if (!TextUtils.isEmpty(param.getAnswerSheetId())) {
            params.put("answerSheetId", param.getAnswerSheetId());
        }
        if (!TextUtils.isEmpty(param.getOptionSeqs())) {
            params.put("optionSeqs", param.getOptionSeqs());
        }

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetFirstQuestionResponse.class);
        return null;
    }

    public BaseResponse submitAnswerSheet(String careItemId, String answerSheetId) throws HttpException {
        // Both keys are put even when empty or null, unlike the conditional puts in saveAndNext
        // and saveAndNext3.
        String postUrl = getHealthURL("pack/carenew/submitAnswerSheet");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);
        params.put("answerSheetId", answerSheetId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, BaseResponse.class);
        return null;
    }

    public GetMedicalCareDetailResponse getMedicalCareDetail(String careItemId) throws HttpException {
        // Posted with careItemId only, and parsed into GetMedicalCareDetailResponse.
        String getUrl = getHealthURL("pack/carenew/getMedicalCareDetail");
        RequestParams params = this.getRequestParams();
        params.put("careItemId", careItemId);

        String json = httpManager.post(mContext, getUrl, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, GetMedicalCareDetailResponse.class);
        }
        return null;
    }

    public PackInfoResponse packInfo(String orderId) throws HttpException {
        // Looks a pack up by orderId alone; getPackInfo uses another endpoint that also takes
        // docIds, and both return PackInfoResponse.
        String postUrl = getURL("pack/pack/packInfo");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, PackInfoResponse.class);
        }
        return null;
    }

    public PackInfoResponse getPackInfo(String orderId, String docIds) throws HttpException {
        // docIds is passed as one string, just as in findDoctorInfoGroup.
        String postUrl = getURL("pack/pack/getPackInfoByOrderId");
        RequestParams params = this.getRequestParams();
        params.put("orderId", orderId);
        params.put("docIds", docIds);

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, PackInfoResponse.class);
        return null;
    }


    public BaseResponse cacheBeServicedUser() throws HttpException {
        // Sends no keys of its own; only the BaseResponse fields of the reply are parsed.
        String postUrl = getURL("orderSession/cacheBeServicedUser");
        RequestParams params = this.getRequestParams();

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, BaseResponse.class);
        return null;
    }

    public GetPatientSessionResponse goPatientCustomerSession() throws HttpException {
        // Also sends no keys of its own and parses into GetPatientSessionResponse.
        String postUrl = getURL("orderSession/goPatientCustomerSession");
        RequestParams params = this.getRequestParams();

        String json = httpManager.post(mContext, postUrl, getSignParams(params));

        if (!TextUtils.isEmpty(json))
            return jsonToBean(json, GetPatientSessionResponse.class);
        return null;
    }

    public PateintDetailBean getPateintDetail(String id) throws HttpException {
        RequestParams params = getRequestParams();
        // The id is appended straight to Constants.GET_CHECK_BILL with no separator or encoding; a
        // null id becomes the text "null" through string concatenation.
        String url = Constants.GET_CHECK_BILL + id;
        // Sent with get, and the signed params are passed alongside the already-built URL.
        String json = httpManager.get(mContext, url, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, PateintDetailBean.class);
        }
        return null;
    }


    /**
     * p must hold at least seven values, or indexing throws ArrayIndexOutOfBoundsException. The
     * mapping is gid, orderId, checkupId, checkupName, checkTime, result, then checkItemId, so
     * callers must keep that order.
     */
    public BaseResponse addCheckItem(List<String> pics, String todoId, String... p) throws HttpException {

        RequestParams params = getRequestParams();
        // For an ArrayList of "a.jpg" and "b.jpg", toString gives "[a.jpg, b.jpg]"; the substring
        // drops both brackets and leaves "a.jpg, b.jpg", separated by a comma and a space. An
        // empty list gives "[]", which becomes "", and a null list throws NullPointerException.
        String picStr = pics.toString();
        String substring = picStr.substring(1, picStr.length() - 1);
        params.put("pics", substring);
        Logger.d("PatientAction", "addCheckItem: picStr =" + substring);
        // Values past index 6 are ignored.
        params.put("gid", p[0]);
        params.put("orderId", p[1]);
        params.put("checkupId", p[2]);
        params.put("checkupName", p[3]);
        params.put("checkTime", p[4]);
        params.put("result", p[5]);
        params.put("checkItemId", p[6]);
        params.put("todoId", todoId);
        // Constants.ADD_CHECK_ITEM is used as the full URL, not passed through getURL or
        // getHealthURL.
        String json = httpManager.post(mContext, Constants.ADD_CHECK_ITEM, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, BaseResponse.class);
        }
        return null;
    }

    public BaseResponse addCheckItemBySelf(List<String> pics, String... p) throws HttpException {
        RequestParams params = getRequestParams();
        String picStr = pics.toString();
        String substring = picStr.substring(1, picStr.length() - 1);
        params.put("pics", substring);
        // The log tag text still reads addCheckItem, so log lines from both methods look the same.
        Logger.d("PatientAction", "addCheckItem: picStr =" + substring);
        params.put("gid", p[0]);
        params.put("orderId", p[1]);
        params.put("checkupId", p[2]);
        params.put("checkupName", p[3]);
        params.put("checkTime", p[4]);
        params.put("result", p[5]);
        params.put("checkItemId", p[6]);
        String json = httpManager.post(mContext, Constants.ADD_CHECK_ITEM, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            return jsonToBean(json, BaseResponse.class);
        }
        return null;
    }

}
