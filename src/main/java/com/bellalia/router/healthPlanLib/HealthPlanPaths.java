/*
 * Collects the health-plan module's page routes as annotated string constants. The banner comments
 * group them into the service-opening flow, the health map, template pages, upload and feedback
 * pages, the health housekeeper page, and a trailing set of drug, appointment, confirm-sheet,
 * check-item and medicine pages. Each @DcPath lists the keys a caller supplies, with a Type of
 * STRING, INT, BOOLEAN, LONG or Serializable. ActivityHealthCareMain and ActivityDrugBoxHome
 * declare an empty list, so they take no keys. Key names are written in mixed styles (key_
 * prefixed, upper-case KEY_IS_PREVIEW and camelCase), and several, such as key_order_id and
 * key_from, recur across routes.
 */
package com.bellalia.router.healthPlanLib;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Package-private and final, so its constants can be read only from this package and the class
 * cannot be subclassed. It holds no instance state, only static final Strings that carry the route
 * annotations.
 */
final class HealthPlanPaths {
    //--------------------------服务开通流程------------------------------

    /**
     * 服务设置第一步：医生嘱咐+服务项设置等
     */
    @DcPath(params = {@Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_union_name", type = Type.STRING),
            @Key(key = "key_from_family", type = Type.BOOLEAN)})
    public static final String ActivityServiceSettingStepOne = "/activity/ServiceSettingStepOneActivity";

    /**
     * 服务设置确认页面
     */
    @DcPath(params = {@Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_is_close_service", type = Type.BOOLEAN),
            @Key(key = "key_is_in_open_process", type = Type.BOOLEAN),
            @Key(key = "key_is_editor_success", type = Type.BOOLEAN),
            @Key(key = "key_from_family", type = Type.BOOLEAN)})
    public static final String ActivityServiceSettingConfirm = "/activity/ServiceSettingConfirmActivity";

    /**
     * 服务助理介绍和账号绑定页面
     */
    @DcPath(params = {@Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_union_name", type = Type.STRING),
            @Key(key = "key_from_family", type = Type.BOOLEAN)})
    public static final String ActivityServiceSettingIntroduce = "/activity/ServiceSettingIntroduceActivity";


    //--------------------------健康地图------------------------
    /**
     * 健康管理主页面
     */
    @DcPath(params = {})
    public static final String ActivityHealthCareMain = "/activity/healthCareMain";

    @DcPath(params = @Key(key = "key_order_type", type = Type.INT))
    public static final String ActivityHealthCareHome = "/activity/HealthCareHomeActivity";

    //--------------------------------模板各个页面-----------------------

    /**
     * 模板列表
     */
    @DcPath(params = {@Key(key = "key_order_id", type = Type.STRING),
            @Key(key = "KEY_IS_PREVIEW", type = Type.BOOLEAN),
            @Key(key = "key_is_update_template", type = Type.BOOLEAN),
            @Key(key = "key_origin_template_id", type = Type.STRING),
            @Key(key = "key_revert", type = Type.STRING),
            @Key(key = "key_from", type = Type.STRING)})
    public static final String ActivityPlanTemplateList = "/activity/PlanTemplateListActivity";

    /**
     * 计划项目列表
     */
    @DcPath(params = {@Key(key = "title", type = Type.STRING),
            @Key(key = "careItemId", type = Type.STRING)})
    public static final String ActivityPlanItemList = "/activity/PlanItemListActivity";

    /**
     * 使用模板确认页面
     */

    @DcPath(params = {@Key(key = "key_order_id", type = Type.STRING),
            @Key(key = "key_target_id", type = Type.STRING),
            @Key(key = "key_create_time", type = Type.LONG),
            @Key(key = "key_revert", type = Type.STRING),
            @Key(key = "key_from", type = Type.STRING)})
    public static final String ActivityTemplateSetting = "/activity/TemplateSettingActivity";

    /**
     * 计划匹配动画页面
     */

    @DcPath(params = {@Key(key = "key_order_id", type = Type.STRING),
            @Key(key = "key_recordId", type = Type.STRING),
            @Key(key = "key_from", type = Type.STRING)})
    public static final String ActivityPlanMatchAnim = "/activity/PlanMatchAnimActivity";

    //------------------------------------------------文件上传/反馈相关-----------------------------------
    /**
     * 计划项目中上传详情记录
     */

    @DcPath(params = {@Key(key = "careItemId", type = Type.STRING),
            @Key(key = "canDel", type = Type.BOOLEAN)})
    public static final String ActivityUploadDataDetail = "/activity/UploadDataDetailActivity";

    /**
     * 添加记录
     */

    @DcPath(params = {@Key(key = "careItemId", type = Type.STRING),
            @Key(key = "targetId", type = Type.STRING),
            @Key(key = "todoId", type = Type.STRING)})
    public static final String ActivityUploadDataTodo = "/activity/UploadDataTodoActivity";

    /**
     * 量化反馈
     */

    @DcPath(params = {@Key(key = "careItemId", type = Type.STRING)
           })
    public static final String ActivityQuestionLifeScaleFeedback = "/activity/QuestionLifeScaleFeedbackActivity";

    /**
     * 计划反馈
     */

    @DcPath(params = {@Key(key = "careItemId", type = Type.STRING),
            @Key(key = "type", type = Type.STRING),
            @Key(key = "orderId", type = Type.STRING),
            @Key(key = "groupId", type = Type.STRING),
            @Key(key = "lifeScaleId", type = Type.STRING),
            @Key(key = "version", type = Type.STRING),
            @Key(key = "patientId", type = Type.STRING),
            @Key(key = "title", type = Type.STRING)
    })
    public static final String ActivityPlanFeedback = "/activity/PlanFeedbackActivity";

    //------------------------MainHealth-----------------------
    /**
     * 我的健康管家
     */
    @DcPath(params = {@Key(key = "key_order_id", type = Type.STRING),
            @Key(key = "key_gid", type = Type.STRING),
            @Key(key = "key_tab_index", type = Type.INT),
            @Key(key = "key_patient_id", type = Type.STRING)})
    public static final String ActivityHealthHouseKeeper = "/activity/HealthHouseKeeperActivity";

    //演进的页面
    @DcPath(params = {})
    public static final String ActivityDrugBoxHome = "/activity/DrugBoxHomeActivity";


    /**
     * Declares seven keys: five STRING and two INT (drugSelectServiceType and drugSelectMode).
     * key_order_id, key_union_id and key_union_name are STRING here, as on the earlier routes.
     * key_source_type is STRING here but INT on ActivityAppointmentSetting below, so a key's type
     * belongs to each route's declaration, not to the key name.
     */
    @DcPath(params = {@Key(key = "key_order_id", type = Type.STRING ),
            @Key(key = "key_union_id", type = Type.STRING ),
            @Key(key = "key_union_name", type = Type.STRING ),
            @Key(key = "key_record_id", type = Type.STRING ),
            @Key(key = "key_source_type", type = Type.STRING ),
            @Key(key = "drugSelectServiceType", type = Type.INT ),
            @Key(key = "drugSelectMode", type = Type.INT )})
    public static final String ActivitySelectDrugActivity = "/activity/PlanMatchAnimActivity";


    //AppointmentSettingActivity
    @DcPath(params = {@Key(key = "key_bill_id", type = Type.STRING ),
            @Key(key = "key_patient_name", type = Type.STRING ),
            @Key(key = "key_source_type", type = Type.INT ),
            @Key(key = "key_from", type = Type.STRING )})
    public static final String ActivityAppointmentSetting = "/activity/AppointmentSettingActivity";


    //Add faceConfirmSheet
    @DcPath(params = {@Key(key = "key_confirm_sheet_id", type = Type.STRING ),
            @Key(key = "key_patient_name", type = Type.STRING ),
            @Key(key = "key_from", type = Type.STRING )})
    public static final String ActivityAddFaceConfirmSheet = "/activity/AddFaceConfirmSheetActivity";


    //自测项
    //检查检验项目
    @DcPath(params = {@Key(key = "parentId", type = Type.STRING ),
            @Key(key = "cacheKey", type = Type.STRING )
    })
    public static final String ActivityCheckItem = "/activity/CheckItemActivity";

    //血压正常值
    @DcPath(params = {@Key(key = "checkUpId", type = Type.STRING ),
            @Key(key = "patientId", type = Type.STRING )})
    public static final String ActivityBloodNormal = "/activity/BloodNormalActivity";

    // MedicineSetActivity
    //药品设置
    @DcPath(params = {@Key(key = "key_medicine_info", type = Type.Serializable)})
    public static final String ActivityPlanMedicineSet = "/activity/PlanMedicineSetActivity";
}
