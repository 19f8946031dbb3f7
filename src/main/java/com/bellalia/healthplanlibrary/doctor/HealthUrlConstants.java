/*
 * Relative server request paths, kept as string constants and combined with a base address that is
 * not defined here. The paths differ in shape: most begin with a slash, the drug paths do not,
 * some end in a slash so that an id is appended, and a few hold a %1s placeholder meant for
 * String.format. Many fields are not final, so any code can reassign them at runtime and every
 * later reader sees the new value. Several constants share one value through CAREITEM_PREFIX, so
 * the path alone does not tell those requests apart.
 */
package com.bellalia.healthplanlibrary.doctor;

public class HealthUrlConstants {
    //健康管理

    public static final String CAREPLAN_PREFIX = "/careplan/v2/carePlans/";
    /**
     * Not final: a reassignment anywhere changes this path for every later caller, and the same
     * holds for each other non-final field here.
     */
    public static String HAD_OPEN_PACK = "/pack/hadOpenPack";// 是否开通健康管理服务包

    public static String GET_UNION_PACKS = "/pack/getPacks"; // 获取联盟服务包

    /**
     * Points to an HTML page rather than a data endpoint.
     */
    public static String HEALTH_CARE_INTRODUCE_H5 = "/doctorCircle/web/H5/healthCare.html";
    /**
     * Ends in a slash, so the id is appended directly: appending "42" gives
     * "/pack/wx/share/getSharePostById/42". FINISH_ORDER_CARE_PLAN and both SAVE_MEDICAL_BY_ paths
     * are joined the same way.
     */
    public static String GET_SHARE_POST = "/pack/wx/share/getSharePostById/";// 获取联盟分享内容
    public static String OPEN_HEALTH_CARE_SERVICE = "/pack/open"; // 开通团队服务接口
    public static String CLOSE_HEALTH_CARE_SERVICE = "/pack/close";// 关闭健康管理服务
    public static String UPDATE_HEALTH_CARE_SERVICE = "/pack/update";// 更新健康管理服务
    public static String GET_MY_CARE_PLAN = "/pack/getMyCarePlan";// 获取我发起的健康管理
    public static String DEL_CARE_PLAN = "/pack/delCarePlan";// 删除健康管理
    public static String FIND_MEDICAL_CARE = "/careplan/m/carePlan/findMedicalCare";// 根据健康管理服务id查
    public static String GET_CARE_PLAN_SETTING = "/pack/getCarePlanSetting";// 获取联盟设置
    public static String GET_LATEST_PACK_UNION = "/pack/union/getLatestPackUnion";// 获取最新投放联盟
    /**
     * A different path from GET_LAST_JOINED_UNION below, which lacks the doctor segment.
     */
    public static String GET_DOCTOR_LAST_JOINED_UNION = "/pack/union/getDoctorLatestJoinedUnion";// 获取最新加入联盟
    public static String GET_TODO_ITEM_LIST = "/todo/todoItem/list";// 获取用户待办列表
    public static final String CONTINUE_USE_TEMPLATE = "/todo/todoItem/complete";// 继续使用模板
    public static String GET_LAST_JOINED_UNION = "/pack/union/getLatestJoinedUnion";//获取最新加入的服务包
    public static String ORDER_DOCTOR_LIST = "/order/orderDoctorList";//获取订单的会话列表
    public static String DRUG_ORDER_CASE = "/drug-order/scheme/saveScheme";
    public static String ADD_CARE_PLAN = "/pack/addCarePlan";
    /**
     * Not the same path as UPDATE_CARE_PLAN below, which lives under /pack; choose between them by
     * value, since the names differ only by an underscore.
     */
    public static String UPDATE_CAREPLAN = "/careplan/m/carePlan/updateCarePlan";
    public static String FINISH_ORDER_CARE_PLAN = "/careplan/m/carePlan/finishOrderCarePlan/";
    public static String GET_DOCTOR_ASSISTANT_LIST = "/assistant/assistant/myAssistant"; // 获取医生的学术助理列表
    public static String UPDATE_CARE_PLAN = "/pack/updateCarePlan";//更新
    public static String DETAIL_WITH_DISEASE = "/order/detailWithDisease"; // 根据病情和类型获取订单详情
    public static String QUERY_CARE_TEMPLATE_STORE = "/careplan/pack/care/queryCareTemplateStore";//查询用户在某个包下的模板

    public static String GET_BILL_BY_ID = "/service-package/diagnoseBill/doctor/getBillById";//获取账单详情

    public static String ADD_USER = "/order/session/addUser"; // 加入设备
    public static String REMOVE_USER = "/order/session/removeUser"; // 移除设备
    public static String GET_PACK_BY_ID = "/pack/getPackById"; // 获取服务包信息
    public static String SAVE_MEDICAL_BY_ORDER = "/careplan/m/carePlan/saveMedicalByOrder/";//订单保存到电子病历
    public static String SAVE_MEDICAL_BY_PACK = "/careplan/m/carePlan/saveMedicalByPack/";
    public static String GET_PATINET_CAREPLAN_INFO = "/careplan/m/carePlan/getPatientCarePlanInfo";
    public static String GET_PRICE_RANGE = "/pack/union/getPrice";//获取价格范围

    public static String GET_CARE_PLAN_LIST = "/careplan/m/carePlan/getCarePlanList";

    //飞单常用联系人
    public static String COMMON_DRUG_ADD_BATCH = "drug/drugRecent/addBatch";//添加常用联系人
    public static String COMMON_DRUG_LIST = "drug/drugRecent/list";//常用联系人列表

    public static String GET_COMMON_DRUG = "drug/drugCollection/getDrugCollectionDetailListByUserId";//常用药列表

    //科室行政区域级别定价
    public static String UNION_GET_PACK_SETTING = "/pack/union/getPackSetting";//获取联盟服务包定价设置
    public static String GET_DRUG_RECENTS = "drug/drugRecent/getDrugRecents";//获取常用联系人

    public static final String GET_COMMON_PHRASES = "/careplan/v2/careItems/otherRemind/commonPhrases";//获取常用语接口
    public static final String SAVE_CAREPLAN_OPERAT_ELOG = "/careplan//m/carePlan/saveCarePlanOperateLog";//保存管理行为

    /**
     * %1s sets a minimum width of one, so String.format(ILL_DRUG_LIST, "7") gives
     * "drug/goods/list/order/7", and any non-empty argument is inserted unchanged.
     */
    public static String ILL_DRUG_LIST = "drug/goods/list/order/%1s";//查询所有

    public static String UNION_DRUG_ADD = "drug/unionGoods/addBatch";//添加联盟药

    public static String JX_DRUG_LIST = "drug/union-goods-selected/all/union/%1s";//查询家庭医生平台的药品

    public static String UNION_DRUG_LIST = "drug/unionGoods/union/%1s";//查询联盟药

    public static String UNION_DRUG_REMOVE = "drug/unionGoods/removeOne";//删除联盟药

    public static String GET_UNION_MEMBERS = "/doctor-union/union/members";

    public static String isJoin = "/doctor-union/union/members/isjoin";

    public static String GET_SCORE_CURVE_BY_PATIENT = "/careplan/pack/care/lifeScale/getScoreCurveByPatient";

    /**
     * Differs from JOIN_UNION_LIST below only by the final "s" ("joins" against "join"); the two
     * are separate endpoints.
     */
    public static final String JOIN_UNION_LISTS = "/doctor-union/unions/joins";

    public static final String JOIN_UNION_LIST = "/doctor-union/unions/join";

    //获取用药方案
    public static final String SCHEDULE_PLANS_PREFIX = "/careplan/v2/schedulePlans/";

    /**
     * Compile-time constant reused as the value of four other fields, so a change here moves all
     * of them together.
     */
    public static final String CAREITEM_PREFIX = "/careplan/v2/careItems/";

    //订单进行列表
    public static final String DOCTOR_PROGRESS_ORDER_LIST = "/order/session/doctorProgressOrderList";

    //订单已完成列表
    public static final String DOCTOR_fINISHED_ORDER_LIST = "/order/session/doctorFinishedOrderList";

    public static final String REJECT_ORDER = "/order/session/reject";

    public static final String TRIGGER_NEXT_REMIND = "/careplan/m/trigger/nextRemind";

    //触发任务关闭管理
    public static final String TRIGGER_CLOSURE_CAREPLAN = "/careplan/m/trigger/closureCarePlan";

    //触发任务开始执行管理
    public static final String TRIGGER_PROCEED_EXECUTE_CAREPLAN = "/careplan/m/trigger/proceedExecuteCarePlan";

    //触发任务更新管理
    public static final String TRIGGER_UPDATE_CAREPLAN = "/careplan/m/trigger/updateCarePlan";

    //申请开启服务
    public static String BEGIN_ORDER_CARE_PLAN = "/careplan/m/carePlan/beginOrderCarePlan/";
    public static String CLOSE_CAREPLAN = "/careplan/m/carePlan/closureCarePlan";

    public static final String MATERIAL_GET_MATERIAL_BY_CAREITEMID = "/careplan/m/material/getMaterialByCareItemId";

    public static final String SUBMIT_MATERIAL_ITEM = "/careplan/m/material/submitMaterialItem";


    public static final String MATERIAL_REMOVE_MATERIAL_ITEM = "/careplan/m/material/removeMaterialItem";

    //查询管理计划关联的全部待办事项
    public static final String FIND_TODO_BY_ORDERID = "/careplan/m/carePlan/findTodoByOrderId";

    //查看病情详情
    public static final String ILLNESS_TRACK_PREFIX = "/careplan/v2/illnessTrackQuestions/";

    public static final String DELETE_ILLNESS_TRACK_QUESTION = "/careplan/m/carePlan/deleteIllnessTrackQuestion";

    public static final String DELETE_CARE_ITEM = "/careplan/m/carePlan/deleteCareItem";

    //计划模板-其他提醒编辑、详情
    public static final String ADD_OTHER_REMIND = "/careplan/v2/careItems/otherRemind";
    /**
     * Same string as DEL_OTHER_REMIND; the two are told apart only by whatever the caller appends
     * or sends with them.
     */
    public static final String UPDATE_OTHER_REMIND = CAREITEM_PREFIX;
    public static final String DEL_OTHER_REMIND = CAREITEM_PREFIX;

    //添加到病历
    public static final String ADD_ADVICE_TO_MEDICAL_RECORD = "/careplan/v2/carePlans/medicalRecord";
    public static final String GET_MATERIAL_ITEM_INFO = "/careplan/m/material/getMaterialItemInfo";
    public static final String GET_PATIENT_RECORD_INFO = "/medicalrecord/patientRecord/getPatientRecordInfo";

    //计划模板-病情追踪编辑、详情
    public static final String ADD_QUESTION_FOR_ILLNESS_TRACK = "/careplan/v2/careItems/illnessTrack";

    //计划模板-生命体征编辑、详情
    public static final String LIFE_SCALES = "/careplan/v2/lifeScales";
    public static final String ADD_LIFE_SCALE_ITEM = "/careplan/v2/careItems/lifeScaleItem";
    /**
     * Shares its value with DEL_LIFE_SCALE_ITEM and with the other-remind update and delete paths,
     * while ADD_LIFE_SCALE_ITEM spells out its own literal.
     */
    public static final String UPDATE_LIFE_SCALE_ITEM = CAREITEM_PREFIX;
    public static final String DEL_LIFE_SCALE_ITEM = CAREITEM_PREFIX;
    /**
     * Holds the same value as LIFE_SCALES.
     */
    public static final String GET_CAREITEM_DETAIL_FOR_SCALE = "/careplan/v2/lifeScales";

    public static final String COPY_CARE_PLAN_TEMPLATE = "/careplan/carePlanMatch/copyCarePlanTemplate";
    public static final String SET_TEMPLATE = "/careplan/m/carePlan/setCarePlanTemplate";
    public static final String MATCH_CARE_PLAN = "/careplan/carePlanMatch/matchCarePlan";
    public static final String MATCH_CARE_ITEM = "/careplan/carePlanMatch/matchCareItem";
}
