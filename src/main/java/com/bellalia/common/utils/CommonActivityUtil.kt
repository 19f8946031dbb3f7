/*
 * Opens a doctor-service screen chosen by a numeric service type. The shorter overloads fill their
 * missing arguments with empty strings or null and delegate to the nine-argument version. That
 * version puts an optional buryingMap into a Bundle and passes it to a router path builder for a
 * patient-choice, health-care detail or service-pack list page. Unknown types open nothing.
 */
package com.bellalia.common.utils

import android.app.Activity
import android.os.Bundle

import com.bellalia.router.patientCircle.proxy.PatientCirclePaths
import com.bellalia.router.servicepack.proxy.ServicePackPaths

import java.util.HashMap

class CommonActivityUtil {
    companion object {

        // doctorServiceType : 2健康关怀 1，病历档案 6服务包   9 小处方
        // doctorName 服务包列表页左上角显示的名字
        // doctorId 医生id
        // unionId 团队id
        // packId 服务包id
        // referrerId 转诊人id
        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType:Int, doctorName:String?, doctorId:String, unionId:String, packId:String) {
            // unionName and referrerId go through as empty strings and buryingMap as null.
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "", unionId, packId, "", null)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId: String, unionId: String, packId: String, referrerId: String) {
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "", unionId, packId, referrerId, null)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId: String, unionId: String, buryingMap: HashMap<String, String>?) {
            // This overload sends empty packId and referrerId, so only the doctor, the union and
            // the buryingMap extra reach the target page.
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, "", unionId, "", "", buryingMap)
        }

        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId: String, unionName: String?, unionId: String, packId: String, referrerId: String) {
            // Of the routed pages, only the service-pack list (type 6) reads unionName.
            startDoctorServiceActivity(activity, doctorServiceType, doctorName, doctorId, unionName, unionId, packId, referrerId, null)
        }


        @JvmStatic
        fun startDoctorServiceActivity(activity: Activity, doctorServiceType: Int, doctorName: String?, doctorId: String, unionName: String?, unionId: String, packId: String, referrerId: String, buryingMap: HashMap<String, String>?) {
            val bundle = Bundle()
            // The map is added only when it is non-null and non-empty, so the target page sees no
            // "buryingJson" key otherwise. HashMap is Serializable, which putSerializable
            // requires.
            if (buryingMap != null && buryingMap.size > 0) {
                bundle.putSerializable("buryingJson", buryingMap)
            }
            // Example: type 9 opens ChoosePatientV2 with source type "9" and order type 9. Type 4,
            // video inquiry in CommonConstant, falls to else and nothing opens.
            when (doctorServiceType) {
                // Type 1 is the only branch that forwards referrerId. It tags the request with
                // source type "5" and order type 1.
                1 -> PatientCirclePaths.ActivityChoosePatientV2
                        .with(bundle)
                        .setKey_doctor_id(doctorId)
                        .setKey_union_id(unionId)
                        .setKey_pack_id(packId)
                        .setKey_source_type("5")
                        .setKey_referrer_id(referrerId)
                        .setKey_order_type(1)
                        .start(activity)

                // Type 2 sends packId as the detail page's id. doctorName, unionName and
                // referrerId are not used here.
                2 -> PatientCirclePaths.ActivityHealthCareDetail.with(bundle)
                        .setExtra_id(packId)
                        .setExtra_doctor_id(doctorId)
                        .setExtra_union_id(unionId)
                        .start(activity)

                // Type 6 sends only the doctor id and the two display names, so unionId, packId
                // and referrerId are dropped.
                6 -> ServicePackPaths.ActivityPatientServicePacksList.with(bundle)
                        .setDoctorId(doctorId)
                        .setTitleName(doctorName)
                        .setUnionName(unionName)
                        .start(activity)

                // Same page as type 1 but without setKey_referrer_id, so any referrerId the caller
                // passes is ignored.
                9 -> PatientCirclePaths.ActivityChoosePatientV2
                        .with(bundle)
                        .setKey_union_id(unionId)
                        .setKey_doctor_id(doctorId)
                        .setKey_pack_id(packId)
                        .setKey_source_type("9")
                        .setKey_order_type(9)
                        .start(activity)

                else -> {

                }
            }
        }

    }
}
