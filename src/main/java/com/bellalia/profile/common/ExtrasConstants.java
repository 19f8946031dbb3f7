/*
 * String keys and integer codes shared by the profile screens, with the integer codes grouped into
 * nested classes by kind.
 */
package com.bellalia.profile.common;

public class ExtrasConstants {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_INT = "extra_int";
    public static final String EXTRA_BOOLEAN = "extra_boolean";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_STRING = "extra_string";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_HIT = "extra_hit";
    public static final String EXTRA_RECORD_ID = "extra_record_id";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_DATA = "extra_data";
    /**
     * This key does not follow the extra_ prefix used by the keys above.
     */
    public static final String CHECK_ITEM_KEY = "profile_check_item";

    /**
     * Codes start at 0 here but at 1 in EditType, so ADD means 0 here and 2 there; compare a value
     * only with constants from its own group.
     */
    public static class DrugCheckType {
        public static final int ADD = 0;
        public static final int CHECK = 1;
        public static final int EDITOR = 2;
    }

    public static class EditType {
        public static final int EDIT = 1;
        public static final int ADD = 2;
    }

    /**
     * Codes are not contiguous: GOOD_PICK is negative and 3, 5 and 7 have no constant here, so a
     * value in range is not proof it is one of these.
     */
    public static class ServiceType {
        public static final int GOOD_PICK = -1;//精选
        public static final int BY_CONSULTING = 1;//图文咨询
        public static final int HEALTH_CARE = 2;//自助开药
        public static final int VIDEO_INQUIRY = 4;//视频问诊
        public static final int SERVICE_PACKAGE = 6;//服务包
        public static final int MYSELF_MANAGER = 8;//我的家庭病床
        public static final int CONTINUE_MEDICINE = 9;//续方
        public static final int APPOINTMENT_PLUS = 10;//预约医生
    }
}
