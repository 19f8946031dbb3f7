/*
 * Declares the doctor-side network requests for care plans, patients, follow-ups, check items,
 * consultation orders and payment notices, with no implementation here. Every method returns void
 * and starts with the same three parameters: a Context, a Handler and an int tag chosen by the
 * caller. Request-specific identifiers and values follow those three. Because nothing is returned,
 * the call itself gives the caller no result, and the Handler is the only reply channel these
 * signatures show. Nearly all values are passed as Strings, including dates, paging values and
 * counts, so callers format them as text before calling.
 */
package com.bellalia.healthplanlibrary.doctor.http;

import android.content.Context;
import android.os.Handler;

/**
 * Any implementing class must supply every method, so adding a method here breaks each existing
 * implementation until it is added there too.
 */
public interface HttpComm {

    /**
     * Needs both patientId and packId, the same pair of identifiers that queryCareTemplate takes.
     */
    void findCarePlanPage(Context context, Handler handler, int tag, String patientId, String packId); //查询治疗方案包

    /**
     * This method and getAllMyPatientsBySelect are the two that take nothing beyond the common
     * three parameters, so no argument here picks which patients come back.
     */
    void getPatients(Context context, Handler handler, int tag); //(手机端)查询指定医生拥有的病人集合

    void getCareItemDetail(Context context, Handler handler, int tag, String id);

    void getGroupFee(Context context, Handler handler, int tag, String groupId);

    /**
     * page is an int here, while getMessagesByPatient takes its paging values as Strings. fileIds
     * and families are arrays, so several entries of each go in one call.
     */
    void createCurrecord(Context mContext, Handler handler, int tag, int page,
                         String patientId, String patientName, String informant, String[] fileIds,
                         String[] families);

    void findMedicalCare(Context mContext, Handler handler, int tag, String patientId); //医疗关怀：医疗关怀总入口

    /**
     * 获取慢病项目分组，以及项目下的测量指标
     */
    void findGroupLifeScaleListByDoctor(Context mContext, Handler handler, int tag, String patientId);

    /**
     * 获取指定生命体征点的趋势图
     */
    void findByLifeScaleId(Context mContext, Handler handler, int tag, String patientId, String deviceId, String lifeScaleId);

    /**
     * (我的首页)获取今天需要随访和 待处理紧急情况的 手术随访请求
     */
    void findActiveListByDoctor(Context context, Handler handler, int tag, String patientId);

    void getHelpRecord(Context context, Handler handler, int tag, String id); //获取问诊单求助记录-聊天信息

    void getDoctorUnfinished(Context mContext, Handler handler, int tag, String userId);  //missionPage

    void getMedicalCareDetail(Context mContext, Handler handler, int tag, String orderId);

    void getOrderDetail(Context mContext, Handler handler, int tag, String orderId);

    /**
     * 获取问诊单评语
     */
    void getIllRecordsByPatientId(Context mContext, Handler handler, int tag, String orderId, String illnessId);

    /**
     * 获取消息集合
     */
    void getMessagesByPatient(Context mContext, Handler handler, int tag, String orderId, String pageNo, String pageSize);

    /**
     * 获取患者选中的数据和评分曲线
     */
    void getScoreCurveByPatient(Context mContext, Handler handler, int tag, String patientId, String startDate,
                                String endDate);

    /**
     * 检查项目详情
     */
    void getCheckItemDetail(Context mContext, Handler handler, int tag, String actionRecordId, String patientId);

    /**
     * 检查项目
     */
    void commitCheckProject(Context mContext, Handler handler, int tag, String patientId,
                            String projectId, String projectName, String classifyId, String classifyName,
                            long collectTime, String valueJson);

    /**
     * 检查项目
     */
    void getCheckProject(Context mContext, Handler handler, int tag, String groupId);

    /**
     * 检查项目项
     */
    void getCheckTargetList(Context mContext, Handler handler, int tag, String projectId);


    /**
     * 检查建议
     */
    void getCheckSuggest(Context mContext, Handler handler, int tag, String patientId);

    /**
     * 查询患者下面所有的问诊单
     */
    void getAllMyPatientsBySelect(Context mContext, Handler handler, int tag);

    /**
     * 将问诊单转给其他科室
     *
     * @param context
     * @param orderId
     * @param fromId
     * @param toId
     * @param toName
     */
    void doctorSendToOrder(Context context, Handler handler, int tag, String orderId, String fromId,
                           String toId, String toName);


    /**
     * Names the target doctor by both id and name, as doctorSendToOrder does with toId and toName.
     */
    void addToDoctor(Context context, Handler handler, int tag, String orderId, String doctorId, String doctorName);

    /**
     * 继续沟通-微信通知
     *
     * @param context
     * @param orderId
     * @param orderTimes
     * @param msg
     */
    void addSendOrderNotify(Context context, Handler handler, int tag, String orderId,
                            String orderTimes, String msg);


    /**
     * 继续沟通-微信呼叫患者
     *
     * @param context
     * @param orderId
     */
    void callByOrder(Context context, Handler handler, int tag, String orderId);


    /**
     * 获取服务包问题请求
     */
    void getAllDataById(Context mContext, Handler handler, int tag, String id);


    /**
     * startTime is a String, so the caller decides its format.
     */
    void updateStartTime(Context context, Handler handler, int tag, String orderId, String startTime);


    void updateFollowUp(Context context, Handler handler, int tag, String orderId);


    void queryCareTemplate(Context context, Handler handler, int tag, String patientId, String packId);


    void getUsageByDrugId1(Context context, Handler handler, int tag, String id);


    /**
     * Pairs groupId with an orderId, whereas findCareOrderGroupByDate pairs groupId with a
     * carePlanId.
     */
    void findCareTemplateById(Context context, Handler handler, int tag, String groupId,
                              String orderId);


    /**
     * Needs four identifiers at once: patientId, groupId, recipeId and orderId.
     */
    void saveCareTemplateByCare(Context context, Handler handler, int tag, String patientId,
                                String groupId, String recipeId, String orderId);


    /**
     * All three dates are Strings, so nothing in the signature checks their format or their order.
     */
    void adjustOrderCareDate(Context context, Handler handler, int tag,
                             String orderId, String fromDateStr, String toDateStr,
                             String startDate);


    /**
     * Identifies the schedule by carePlanId plus scheduleId and passes the date as text.
     */
    void updateScheduleDate(Context context, Handler handler, int tag, String carePlanId,
                            String scheduleId, String date);


    void findFollowUpTemplate(Context context, Handler handler, int tag, String patientId,
                              String sourceId);


    /**
     * Takes only a sourceId, exactly like findFollowUpTemplateDetail below; only the method name
     * tells the two apart.
     */
    void findFollowUpTemplateDetailByOrderId(Context context, Handler handler, int tag,
                                             String sourceId);

    void findFollowUpTemplateDetail(Context context, Handler handler, int tag,
                                    String sourceId);


    /**
     * Takes both sourceId and orderId, with addDate as text.
     */
    void adjustOrderFollowDate(Context context, Handler handler, int tag, String sourceId,
                               String orderId, String addDate);


    void findCarePlanByPack(Context context, Handler handler, int tag, String orderId);


    /**
     * Takes doctorId, patientId, orderId and fromId together; because the method is void, no link
     * comes back as a return value.
     */
    void generateLinkByCarePlan(Context context, Handler handler, int tag, String doctorId,
                                String patientId, String orderId, String fromId);

    /**
     * 发送模版消息
     */
    void sendMessageToPatient(Context mContext, Handler handler, int tag, int templateId, int dept, String orderId);

    /**
     * Keyed by orderId, while saveMedicalByPack is keyed by patientId; both pass medicalRecord as
     * one String.
     */
    void saveMedicalByOrder(Context context, Handler handler, int tag, String orderId,
                            String medicalRecord);


    /**
     * findCarePlanByOrder, queryCarePlanByOrder, queryCarePlanByOne and findCarePlanByPack all
     * take just an orderId, so choose between them by name, not by signature.
     */
    void findCarePlanByOrder(Context context, Handler handler, int tag, String orderId);


    void queryCarePlanByOrder(Context context, Handler handler, int tag, String orderId);


    void appendCareUrl(Context context, Handler handler, int tag, String orderId,
                       String careName, String careDesc, String url);


    /**
     * Same parameters as queryCarePlanItemPreview: an orderId plus an item id.
     */
    void queryCarePlanItem(Context context, Handler handler, int tag, String orderId, String id);


    void queryCarePlanItemPreview(Context context, Handler handler, int tag, String orderId, String id);

    /**
     * illnessnId and illnessnType are both passed as Strings.
     */
    void saveFollowPatient(Context context, Handler handler, int tag, String patientId, String illnessnId, String illnessnType);

    /**
     * Takes a doctorId and an int type, unlike saveFollowPatient, which takes a patientId.
     */
    void queryFollowPatient(Context context, Handler handler, int tag, String doctorId, int type);

    /**
     * Needs both waringId and emergencyInfoId.
     */
    void confirmDealWarning(Context context, Handler handler, int tag, String waringId,
                            String emergencyInfoId);


    /**
     * Keyed by seq and orderId. getAnswerDetailNew takes illnessId, pId, sourceId, time and
     * startTime instead, with no orderId.
     */
    void getAnswerDetail(Context context, Handler handler, int tag, String seq, String orderId);


    void findCareOrderGroupByDate(Context context, Handler handler, int tag, String groupId,
                                  String carePlanId);

    /**
     * Adds type, drugCode and drugname to the parameters of leaveMessage. level, unit and the
     * three code strings are Strings in both methods.
     */
    void leaveMessageNew(Context context, Handler handler, int tag, String orderId, String content, String type,
                         String level, String unit, String ucodes, String ccodes, String gcodes, String drugCode,
                         String drugname);


    /**
     * packCareQuery, packCareAdd and packCareUpdate all take doctorId and packId first.
     */
    void packCareQuery(Context context, Handler handler, int tag, String doctorId,
                       String packId, String groupId);

    void beginService4Plan(Context context, Handler handler, int tag, String groupId,
                           String orderId);

    /**
     * Same as sendPayOrderByNotice plus a price, which is passed as a String.
     */
    void sendPayOrderByNotice3(Context context, Handler handler, int tag, String orderId,
                               String memo, String price, String contents);

    void sendPayOrderByNotice(Context context, Handler handler, int tag,
                              String orderId, String memo, String contents);


    /**
     * Takes newMemo and newMobile and, unlike the other two notice variants, no contents.
     */
    void sendPayOrderByNotice2(Context context, Handler handler, int tag, String orderId,
                               String newMemo, String newMobile);


    void queryCareTemplateDetail(Context context, Handler handler, int tag, String carePlanId);

    void saveMedicalByPack(Context context, Handler handler, int tag, String patientId,
                           String medicalRecord);


    void overServer(Context context, Handler handler, int tag, String orderId);


    void packDelete(Context context, Handler handler, int tag, String packId);


    /**
     * Deletion needs the patientId alongside the lifeScaleId.
     */
    void lifeScaleDelete(Context context, Handler handler, int tag, String lifeScaleId, String patientId);


    /**
     * The whole recommentBean goes as one String, not as an object.
     */
    void savePackDoctor(Context context, Handler handler, int tag, String recommentBean);


    void packCareAdd(Context context, Handler handler, int tag, String doctorId, String packId,
                     String careId);


    /**
     * Every value, including sort, ids, startDate, allawDays and noticeDay, is a String, so
     * numbers and dates must be turned into text first.
     */
    void packCareUpdate(Context context, Handler handler, int tag, String doctorId,
                        String packId, String sort, String ids, String carePlanId,
                        String startDate, String pId, String gId, String allawDays,
                        String noticeDay);

    void getCheckItemByClassify(Context mContext, Handler handler, int tag, String localClassId, String patientId);

    void helpConfirm(Context context, Handler handler, int tag, String orderId);

    void queryCarePlanByOne(Context context, Handler handler, int tag, String orderId);

    void leaveMessage(Context context, Handler handler, int tag, String orderId, String content,
                      String level, String unit, String ucodes, String ccodes, String gcodes);

    /**
     * queryCareTemplateStore takes class_id and queryFollowTemplate takes disease_id, each
     * together with patientId.
     */
    void queryCareTemplateStore(Context context, Handler handler, int tag, String class_id,
                                String patientId);

    void queryFollowTemplate(Context context, Handler handler, int tag, String disease_id,
                             String patientId);

    void getAnswerDetailNew(Context context, Handler handler, int tag, String illnessId, String pId,
                            String sourceId, String time, String startTime);

    /**
     * Takes the same illnessId and pId as getAnswerDetailNew, without its source and time values.
     */
    void getPlanMessage(Context context, Handler handler, int tag, String illnessId, String pId);
}
