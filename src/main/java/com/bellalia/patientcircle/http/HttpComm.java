/*
 * Declares the request calls the patient side can make: departments, diseases, doctors, orders,
 * care plans, checks, drugs and follow-up templates. Every method returns void and takes a
 * Context, an Android Handler and an int requestId. So an implementation has no return value for
 * results, and the Handler and requestId are the only per-call hooks it is given. One Handler can
 * serve several calls if each call gets its own requestId. The interface holds no state and fixes
 * no call order.
 */
package com.bellalia.patientcircle.http;

import android.content.Context;
import android.os.Handler;

public interface HttpComm {
	
	public void deptfindByParent(Context ctx, Handler handler, int requestId, String parentId);

	public void diseaseTypeFindByDept(Context ctx, Handler handler, int requestId, String id);

	public void diseaseTypeFindByName(Context ctx, Handler handler, int requestId, String name);

	public void getCommonDisease(Context ctx, Handler handler, int requestId, String id);

    public void getDisease(Context ctx, Handler handler, int requestId, String id);

    /**
     * Takes pageSize before pageIndex and puts Handler and requestId after the paging ints, unlike
     * most methods here.
     */
    public void getIntegralDoctorList(Context ctx, int pageSize, int pageIndex, Handler handler, int requestId);

    public void getRecommendDocList(Context ctx, String content, boolean recommend, int pageSize, int pageIndex, Handler handler, int requestId);

    public void cacheBeServicedUser(Context ctx, Handler handler, int requestId);

    /**
     * Takes several user ids in one call as an array, not one id per call.
     */
    public void queryUserInfo(Context ctx, Handler handler, int requestId, String[] userIds);

    public void evaluateGetEvaluationItem(Context ctx, Handler handler, int requestId, String orderId);

    public void evaluateGetTopSix(Context ctx, Handler handler, int requestId, String orderType);

    /**
     * The final modifiers bind nothing in an interface; each implementation decides for itself
     * whether its parameters are final.
     */
    public void cancelOrder(Context ctx, Handler handler, int requestId, final String orderId, final String patientName, final String platform);

    public void getCommonDiseases(Context ctx, Handler handler, int requestId);

    public void isOverPayTimeTwoDays(Context ctx, Handler handler, int requestId, String orderId);

    public void queryBindBankAccount(Context ctx, Handler handler, int requestId);

    public void getCheckSuggest(Context ctx, Handler handler, int requestId, String drugId);

    public void searchCheckSuggest(Context ctx, Handler handler, int requestId, String keyword);

    public void appendCareUrl(Context ctx, Handler handler, int requestId, String carePlanId, String doctorId, String userId, String dateSeq);
    
    public void generateLinkByCarePlan(Context ctx, Handler handler, int requestId, String carePlanId, String doctorId, String userId, String followType);

    public void commitUseDrug(Context ctx, Handler handler, int requestId, String doctorId, String carePlanId, String user, String dateSeq, String remark);

    /**
     * Interface methods are implicitly public, so leaving out the modifier here and below changes
     * nothing.
     */
    void queryFeeBillByOrder(Context ctx, Handler handler, int requestId, String orderId);
    
    void findOrderDrug(Context ctx, Handler handler, int requestId, String orderId);

    public void findPackDrugView(Context ctx, Handler handler, int requestId, String packId);

    public void wxQrScanning(Context ctx, Handler handler, int requestId, String id);

    /**
     * Pages with start and size rather than pageIndex and pageSize, and filters by a raw int
     * orderStatus.
     */
    public void queryOrders(Context ctx, Handler handler, int requestId, String openId, int orderStatus, int start, int size);

    public void sendOvertimeMsg(Context ctx, Handler handler, int requestId, String orderId);
    
    /**
     * Here pageIndex comes before pageSize, the reverse of getIntegralDoctorList and
     * getRecommendDocList, so swapping the two ints at a call site compiles but requests the wrong
     * page.
     */
    public void getDiseaseList(Context ctx, String diseaseId,int pageIndex, int pageSize,  Handler handler, int requestId);

    void getGroupMedicalKnowledgeList(Context ctx, Handler handler, int requestId, String tagId, String classifyId, String tagName);

    /**
     * 获取集团推荐列表
     *
     * @param ctx
     * @param handler
     * @param requestId
     */
    public void getGroupRecommendedList(Context ctx, Handler handler, int requestId);

    void getCheckItemByClassify(Context ctx, Handler handler, int requestId, String checkIds, String classifyId);

    /**
     * The check list travels as a single String and checkTime as a long, alongside the id strings.
     */
    void commitCheckProject(Context ctx, Handler handler, int requestId, String applyId, String doctorId, String userId, String list,
                            long checkTime, String recordId, String checkResult);

    void getById(Context ctx, Handler handler, int requestId, String drugId);

    void getUrlById(Context ctx, Handler handler, int requestId, String drugId);

    void getDiseaseByParent(Context ctx, Handler handler, int requestId, String parentId);

    void addDialogueImg(Context ctx, Handler handler, int requestId, String id, String path, String type);

    void findFollowUpTemplateDetail(Context ctx, Handler handler, int requestId, String followerId);

    public void findFollowUpTemplateDetailByOrderId(Context ctx, Handler handler, int requestId, String id);

}
