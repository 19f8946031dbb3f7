/*
 * Integer codes shared across the app: one group names the kind of a video list and the other a
 * doctor service type. @JvmField makes each value a plain static field for Java callers.
 */
package com.bellalia.common

class CommonConstant {
    companion object {
        @JvmField
        val GOOD_PICK = -1

        //视频类型
        @JvmField
        val VIDEO_LIST_TYPE_BIG_DATA = 0 //大数据
        @JvmField
        val VIDEO_LIST_TYPE_OLD_COMMUNITY = 1 //老社群
        @JvmField
        val VIDEO_LIST_TYPE_DOCTOR_HOME = 2 //医生首页
        @JvmField
        val VIDEO_LIST_TYPE_PATIENT_HOME = 3 //患者首页
        @JvmField
        val VIDEO_LIST_TYPE_WONDERFUL_VIDEO = 4 //精彩视频
        @JvmField
        val VIDEO_LIST_TYPE_COMMON = 5 //大数据 ,精彩视频通用

        //服务包类型
        @JvmField
        val SERVICE_TYPE_BY_CONSULTING = 1 //病历
        /**
         * Service codes are not contiguous (1, 2, 4, 6, 8, 9, 10).
         * CommonActivityUtil.startDoctorServiceActivity opens a page only for 1, 2, 6 and 9.
         */
        @JvmField
        val SERVICE_TYPE_HEALTH_CARE = 2 //健康关怀
        @JvmField
        val SERVICE_TYPE_VIDEO_INQUIRY = 4 //视频问诊
        @JvmField
        val SERVICE_TYPE_SERVICE_PACKAGE = 6 //服务包
        @JvmField
        val SERVICE_TYPE_MYSELF_MANAGER = 8 //自助随访
        @JvmField
        val SERVICE_TYPE_CONTINUE_MEDICINE = 9 //续方
        @JvmField
        val SERVICE_TYPE_APPOINTMENT_PLUS = 10 //门诊直约加号
    }
}
