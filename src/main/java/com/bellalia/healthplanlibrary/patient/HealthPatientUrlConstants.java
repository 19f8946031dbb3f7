package com.bellalia.healthplanlibrary.patient;

/**
 * 
 * 功能描述: 请求后台接口url路径
 */
public class HealthPatientUrlConstants {

    //根据登录用户id获取登录用户和家人信息
    public static String GET_ALL_PATIENT = "/health/user/findByUserId";

    //获取计划任务列表
    public static String GET_CAREPLAN_TODO_LIST = "/careplan/todo/getCarePlanTodoList";

    //获取检查建议详情
    public static String GET_CHECK_ITEM_DETAIL = "/careplan/m/carePlan/getCheckItemDetail";

    //获取某天用药任务
    public static String GET_DRUG_NOTIFY_DAY = "/drug-order/drugNotifyRecord/getDrugNotifyDay";

    //获取某天用药任务状态
    public static String GET_DRUG_NOTIFY_DAY_STATUS = "/drug-order/drugNotifyRecord/getDrugNotifyDayStatus";

    //获取用药提醒修改详情
    public static String GET_EDITVO_BY_DRUGNOTIFYID = "/drug-order/drugNotify/getEditVOByDrugNotifyId";

    //根据患者id查询用药提醒列表
    public static String GET_LIST_BY_PATIENTID = "/drug-order/drugNotify/getListByPatientId";

    //完成todo任务
    public static String COMPLETE_TODO_LIST = "/careplan/todo/completeTodoList";

    //获取第一题
    public static String GET_FIRST_QUESTION = "/careplan/m/qa/getFirstQuestion";

    //保存答案返回下一题
    public static String SAVE_ANSWER_AND_RETURN_NEXT_QUESTION = "/careplan/m/qa/saveAnswerAndReturnNextQuestion";

    //提交答卷
    public static String SUBMIT_ANSWER_SHEET = "/careplan/m/qa/submitAnswerSheet";

    //获取第一题
    public static String GET_QUESTION_GROUP_FIRST_QUESTION = "/careplan/m/groupLifeScale/getFirstQuestion";

    // 获取计划单题组结果
    public static String GET_QUESTION_GROUP_ANSWERSHEET_DETAIL = "/careplan/m/groupLifeScale/getAnswerSheetDetail";

    //计划单保存题组答案返回下一题
    public static String SAVE_QUESTION_GROUP_ANSWERSHEET_RETURNNEXTQUESTION = "/careplan/m/groupLifeScale/saveAnswerSheetReturnNextQuestion";

    //计划单提交题组答卷
    public static String SUBMIT_QUESTION_GROUP_ANSWERSHEET = "/careplan/m/groupLifeScale/submitAnswerSheet";

    // 保存或编辑用药提醒
    public static String SAVE_OR_UPDATE_DRUG_NOTIFY = "/drug-order/drugNotify/saveOrUpdateDrugNotify";

    //修改服药状态
    public static String UPDATE_TAKE_DRUG_STATUS = "/drug-order/drugNotifyRecord/updateTakeDrugStatus";
}
