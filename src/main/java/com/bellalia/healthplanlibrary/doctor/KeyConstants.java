/*
 * String keys that name values passed between parts of the health-plan library. Each literal is
 * distinct, but they follow no single style: some are camelCase, most are lowercase with a key_
 * prefix, and one is upper case. A writer and its reader must therefore share the constant and not
 * retype the literal.
 */
package com.bellalia.healthplanlibrary.doctor;

public class KeyConstants {

    /**
     * The literal is the generic "id", so in any shared container it occupies the same slot as any
     * other value stored under "id".
     */
    public static final String KEY_TEMPLATE_ID = "id";//添加调理模板进入增加的key
    public static final String KEY_FROM = "key_from";//进入页面类型

    /**
     * camelCase literal, unlike the key_-prefixed ones below.
     */
    public static final String KEY_DRUG_SELECT_MODE = "drugSelectMode";//飞单选药的模式
    public static final String KEY_DRUG_SELECT_SERVICE_TYPE = "drugSelectServiceType";//飞单选药的服务类型

    public static final String KEY_CARE_PLAN_ID = "key_care_plan_id";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_CARE_ITEM_ID = "key_care_item_id";
    public static final String KEY_DATA_SEQ = "key_data_seq";
    public static final String KEY_UNION_NAME = "key_union_name";
    public static final String KEY_TODO_ID = "key_todo_id";
    public static final String KEY_REVERT = "key_revert";
    public static final String KEY_SCHEDULE_PLAN_ID = "key_schedule_plan_id";
    public static final String KEY_QUESTION_ID = "key_question_id";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_RECORD_ID = "key_record_id";
    public static final String KEY_LIFE_SCALE_ID = "key_life_scale_id";
    public static final String KEY_OTHER_REMIND_CONTENT = "key_other_remind_content";
    /**
     * Upper-case literal; keys are case-sensitive, so "key_care_item_send_time" would not find
     * this value.
     */
    public static final String KEY_CARE_ITEM_SEND_TIME = "KEY_CARE_ITEM_SEND_TIME";
    public static final String KEY_CARE_ITEM_REPEAT_FREQUENCY = "key_care_item_repeat_frequency";//其他提醒列表的重复频率
    public static final String KEY_IS_MANUAL_SELECT_TEMPLATE = "key_is_manual_select_template";
    public static final String KEY_TODO_ROLES = "key_todo_roles";
    public static final String KEY_ORIGIN_TEMPLATE_ID = "key_origin_template_id";
    public static final String KEY_TRIGGER_LOGIC = "key_trigger_logic";// 触发逻辑

    // 成员已存在的ID
    public static final String KEY_MEMBER_EXISTS_IDS = "key_member_exists_ids";

    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String KEY_IS_UPDATE_TEMPLATE = "key_is_update_template";//是否更新模板
    public static final String KEY_IS_PREVIEW = "key_is_preview";//是否预览
}
