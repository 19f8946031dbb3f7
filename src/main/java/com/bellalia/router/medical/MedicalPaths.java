/*
 * Collects the medical module's route strings in one package-private class as constants with
 * annotations and no executable code. Five constants carry @DcServices, which ties a service path
 * to an interface type. The rest carry @DcPath, which ties an activity path to the extra keys and
 * value types that route declares. Renaming a key string or changing its Type changes the declared
 * contract, and callers must match it exactly.
 */
package com.bellalia.router.medical;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.medical.services.IMedicalCommonServices;
import com.bellalia.router.medical.services.IMedicalLightAppServices;
import com.bellalia.router.medical.services.IMedicalRecommendServices;
import com.bellalia.router.medical.services.IMedicalRoleAuthServices;
import com.bellalia.router.medical.services.IMedicalSurveyServices;

/**
 * The class is final and package-private, so ordinary Java code outside this package cannot
 * reference these fields, even though they are public.
 */
final class MedicalPaths {
    /**
     * All five service paths share the "/service/medical/" prefix and are distinct from one
     * another. Each one names, through targetType, the interface expected behind that path.
     */
    @DcServices(
            targetType = IMedicalSurveyServices.class
    )
    public static final String SERVICES_MEDICAL_SURVEY = "/service/medical/survey";
    @DcServices(
            targetType = IMedicalCommonServices.class
    )
    public static final String SERVICES_MEDICAL_COMMON = "/service/medical/common";
    @DcServices(
            targetType = IMedicalRoleAuthServices.class
    )
    public static final String SERVICES_MEDICAL_ROLE_AUTH = "/service/medical/roleauth";
    @DcServices(
            targetType = IMedicalLightAppServices.class
    )
    public static final String SERVICES_MEDICAL_LIGHTAPP = "/service/medical/lightapp";
    @DcServices(
            targetType = IMedicalRecommendServices.class
    )
    public static final String SERVICES_MEDICAL_RECOMMEND = "/service/medical/recommend";

    /**
     * The three keys mix snake_case and camelCase. Callers must use these exact strings, because
     * nothing here maps one spelling to another.
     */
    @DcPath(
            params = {@Key(key = "extra_id", type = Type.STRING),
                    @Key(key = "extra_ad_id", type = Type.STRING), @Key(key = "channelSource", type = Type.STRING)}
    )
    public static final String PKDetailActivity = "/activity/PKDetailActivity";

    /**
     * An empty params array means this route declares no extras at all.
     */
    @DcPath(
            params = {}
    )
    public static final String ActivityAuth = "/activity/auth";

    @DcPath(
            params = {@Key(key = "gid", type = Type.STRING),
                    @Key(key = "from", type = Type.STRING)}
    )
    public static final String GetMyFile = "/activity/GetMyFile";

    /**
     * The "params" key is typed Serializable, so it can carry an arbitrary serializable object
     * instead of a plain string.
     */
    @DcPath(
            params = {@Key(key = "type", type = Type.STRING),
                    @Key(key = "params", type = Type.Serializable)}
    )
    public static final String MedicalActivityShareToIMGroup ="/activity/MedicalShareToChatGroupActivity";

    /**
     * This route declares six keys: three strings, two booleans and one Serializable.
     * ActivityCreateGroupActivity declares an identical list separately, so editing one list
     * leaves the other unchanged.
     */
    @DcPath(
            params = {@Key(key = "files", type = Type.STRING),
                    @Key(key = "isMyFilesJump", type = Type.BOOLEAN), @Key(key = "localFiles", type = Type.Serializable), @Key(key = "filePath", type = Type.STRING), @Key(key = "fileName", type = Type.STRING), @Key(key = "isReturnToCloudDisk", type = Type.BOOLEAN)
            }
    )
    public static final String ActivityEducationChatHistory = "/activity/educationChatHistoryActivity";

    @DcPath(
            params = {@Key(key = "files", type = Type.STRING),
                    @Key(key = "isMyFilesJump", type = Type.BOOLEAN), @Key(key = "localFiles", type = Type.Serializable), @Key(key = "filePath", type = Type.STRING), @Key(key = "fileName", type = Type.STRING), @Key(key = "isReturnToCloudDisk", type = Type.BOOLEAN)
            }
    )
    public static final String ActivityCreateGroupActivity = "/activity/createGroupActivity";

    /**
     * Both keys are INT, so a caller that supplies index or orderType as a string would not match
     * the declared type.
     */
    @DcPath(
            params = {@Key(key = "index", type = Type.INT),
                    @Key(key = "orderType", type = Type.INT)}
    )
    public static final String ActivityMyDoctorOrders = "/activity/MyDoctorOrdersActivity";

    @DcPath(
            params = {@Key(key = "friendId", type = Type.STRING),
                    @Key(key = "unionId", type = Type.STRING)}
    )
    public static final String ActivityNewDoctorInfoActivity = "/activity/newDoctorInfoActivity";

    @DcPath(
            params = {}
    )
    public static final String ActivityAddAssistant = "/activity/AddAssistantActivity";

    /**
     * orderId, groupId and groupName are strings, while packType and recordStatus are declared
     * INT.
     */
    @DcPath(
            params = {@Key(key = "orderId", type = Type.STRING), @Key(key = "groupId", type = Type.STRING),
                    @Key(key = "groupName", type = Type.STRING),
                    @Key(key = "packType", type = Type.INT), @Key(key = "recordStatus", type = Type.INT)}
    )
    public static final String ActivityCreateTreatementRecord = "/activity/createTreatementRecord";

    /**
     * All six keys are strings. The key "from" also appears on GetMyFile,
     * ActivityGreatVideoDiscuss and OpenCutOverActivity, each time as a string.
     */
    @DcPath(
            params = {@Key(key = "patientId", type = Type.STRING),
                    @Key(key = "orderId", type = Type.STRING),
                    @Key(key = "careItemId", type = Type.STRING),
                    @Key(key = "groupId", type = Type.STRING),
                    @Key(key = "helpMessage", type = Type.STRING),
                    @Key(key = "from", type = Type.STRING)}
    )
    public static final String ActivityCallPatient = "/activity/callPatient";

    @DcPath(
            params = {@Key(key = "image", type = Type.STRING), @Key(key = "name", type = Type.STRING)}
    )
    public static final String ActivityAssistantProgress = "/activity/AssistantProgressActivity";

    @DcPath(
            params = {}
    )
    public static final String ActivityAttentionSelect = "/activity/attentionSelect";

    @DcPath(
            params = {}
    )
    public static final String ActivityDiseaseSelect = "/activity/diseaseSelect";

    @DcPath(
            params = {@Key(key = "courseId", type = Type.STRING)}
    )
    public static final String ActivityCourse = "/activity/CourseActivity";

    /**
     * The key is spelled "video_Id" with a capital I, and that exact string is what callers must
     * use.
     */
    @DcPath(
            params = {@Key(key = "video_Id", type = Type.STRING), @Key(key = "from", type = Type.STRING),
                    @Key(key = "userName", type = Type.STRING)}
    )
    public static final String ActivityGreatVideoDiscuss = "/activity/GreatVideoDiscuss";

    @DcPath(
            params = {@Key(key = "from", type = Type.STRING)}
    )
    public static final String OpenCutOverActivity = "/activity/OpenCutOver";

    /**
     * ConferenceActivity and ConferenceHomeActivity declare the same url and name keys but point
     * at different paths.
     */
    @DcPath(
            params = {@Key(key = "url", type = Type.STRING), @Key(key = "name", type = Type.STRING)}
    )
    public static final String ConferenceActivity = "/activity/ConferenceActivity";

    @DcPath(
            params = {@Key(key = "url", type = Type.STRING), @Key(key = "name", type = Type.STRING)}
    )
    public static final String ConferenceHomeActivity = "/activity/ConferenceHomeActivity";

    @DcPath(
            params = {@Key(key = "checkItemId", type = Type.STRING)}
    )
    public static final String ActivityCheckProjectDetail = "/activity/checkProjectDetail";

    /**
     * bizId is a string, while bizType and type are both INT, so two numeric values travel
     * alongside one identifier.
     */
    @DcPath(
            params = {@Key(key = "bizId", type = Type.STRING), @Key(key = "bizType", type = Type.INT),
                    @Key(key = "type", type = Type.INT)}
    )
    public static final String ActivityDeleteTip = "/activity/DeleteTipActivity";

    @DcPath(
            params = {@Key(key = "url", type = Type.STRING)}
    )
    public static final String ActivityWebPageTranslate = "/activity/WebPageTranslate";

    /**
     * key_union_id recurs across the union-related routes that follow. Other routes use unionId or
     * union_id instead, and these are three different key strings.
     */
    @DcPath(
            params = {@Key(key = "key_union_id", type = Type.STRING)}
    )
    public static final String ActivityUnionFinanceManagement = "/activity/UnionFinanceManagementActivity";

    @DcPath(
            params = {@Key(key = "key_union_id", type = Type.STRING),
                    @Key(key = "key_tab_index", type = Type.INT)}
    )
    public static final String ActivityDrugOrderList = "/activity/DrugOrderListActivity";

    /**
     * This is the longest union list: two strings, two INT values for service type and status
     * type, and a boolean key_is_manager.
     */
    @DcPath(
            params = {@Key(key = "key_union_id", type = Type.STRING),
                    @Key(key = "key_union_name", type = Type.STRING),
                    @Key(key = "key_service_type", type = Type.INT),
                    @Key(key = "key_service_status_type", type = Type.INT),
                    @Key(key = "key_is_manager", type = Type.BOOLEAN)}
    )
    public static final String ActivityDoctorPatientServiceList = "/activity/DoctorPatientServiceListActivity";

    @DcPath(
            params = {@Key(key = "key_union_id", type = Type.STRING)}
    )
    public static final String ActivityDrugServiceOpenSetting = "/activity/DrugServiceOpenSettingActivity";

    @DcPath(
            params = {@Key(key = "key_type_drug_template", type = Type.INT),
                    @Key(key = "doctorId", type = Type.STRING),
                    @Key(key = "doctorName", type = Type.STRING)}
    )
    public static final String ActivityDrugTemplateList = "/activity/DrugTemplateListActivity";

    /**
     * extra_data is typed Serializable, so an object is passed here rather than a string.
     */
    @DcPath(
            params = {@Key(key = "unionId", type = Type.STRING),
                    @Key(key = "extra_data", type = Type.Serializable)}
    )
    public static final String ActivityUnionGraphicOpenSet = "/activity/UnionGraphicOpenSetActivity";

    /**
     * key_exist_user_ids is typed Serializable, which lets a non-string value accompany the string
     * key_union_id.
     */
    @DcPath(
            params = {@Key(key = "key_union_id", type = Type.STRING),
                    @Key(key = "key_exist_user_ids", type = Type.Serializable)}
    )
    public static final String ActivityChooseUnionDoctor = "/activity/ChooseUnionDoctorActivity";

    @DcPath(
            params = {@Key(key = "union_id", type = Type.STRING)}
    )
    public static final String ActivityCreateUnionSuccess = "/activity/CreateUnionSuccessActivity";

    /**
     * The health-plan chat route declares four string keys with the intent_extra_ prefix, the same
     * prefix that IMDemoPaths uses for its chat route.
     */
    @DcPath(
            params = {@Key(key = "intent_extra_group_name", type = Type.STRING),
                    @Key(key = "intent_extra_group_id", type = Type.STRING),
                    @Key(key = "intent_extra_user_id", type = Type.STRING),
                    @Key(key = "intent_extra_order_id", type = Type.STRING)}
    )
    public static final String ActivityDoctor2PatientHealthPlanChat = "/activity/Doctor2PatientHealthPlanChatActivity";

    /**
     * The graphic-consult chat route repeats the four keys of the health-plan route and adds
     * intent_extra_order_type as an INT.
     */
    @DcPath(
            params = {@Key(key = "intent_extra_group_name", type = Type.STRING),
                    @Key(key = "intent_extra_group_id", type = Type.STRING),
                    @Key(key = "intent_extra_user_id", type = Type.STRING),
                    @Key(key = "intent_extra_order_id", type = Type.STRING),
                    @Key(key = "intent_extra_order_type", type = Type.INT)}
    )
    public static final String ActivityDoctor2PatientGraphicConsultChat = "/activity/Doctor2PatientGraphicConsultChatActivity";

    @DcPath(
            params = {}
    )
    public static final String ActivityQualityCourse = "/activity/QualityCourseActivity";

    /**
     * The key here is key_groupId, which differs from the groupId and intent_extra_group_id keys
     * used elsewhere.
     */
    @DcPath(
            params = {@Key(key = "key_groupId", type = Type.STRING)}
    )
    public static final String ActivityNewFriends = "/activity/NewFriendsActivity";

    @DcPath(
            params = {}
    )
    public static final String ActivityTicket = "/activity/TicketActivity";

    @DcPath(
            params = {}
    )
    public static final String ActivityMyAuthUI = "/activity/MyAuthUI";

    @DcPath(
            params = {@Key(key = "orderId", type = Type.STRING)}
    )
    public static final String ActivityDoctorOrderDetail = "/activity/DoctorOrderDetailActivity";

    @DcPath(
            params = {@Key(key = "circleId", type = Type.STRING)}
    )
    public static final String ActivityCircleWeeklyDetail = "/activity/CircleWeeklyDetailActivity";

    /**
     * The field is named ActivityCircleAdd, but its value is "/activity/medicalHomeAddActivity",
     * and that value is the route string.
     */
    @DcPath(
            params = {@Key(key = "circleId", type = Type.STRING)}
    )
    public static final String ActivityCircleAdd = "/activity/medicalHomeAddActivity";

    /**
     * This path uses a nested segment, /activity/circle/home, unlike the single-segment activity
     * paths around it.
     */
    @DcPath(
            params = {@Key(key = "extra_id", type = Type.STRING)}
    )
    public static final String ActivityCircleHome = "/activity/circle/home";
    @DcPath(
            params = {}
    )
    public static final String ActivityGrabOrderList = "/activity/GrabOrderListActivity";

    @DcPath(
            params = {@Key(key = "unionId", type = Type.STRING)}
    )
    public static final String ActivityAuthApplyList = "/activity/AuthApplyList";

    /**
     * All three keys are strings, and the third is spelled mIllHistoryInfoId with its leading m.
     */
    @DcPath(
            params = {@Key(key = "doctorId", type = Type.STRING),
                    @Key(key = "patientId", type = Type.STRING),
                    @Key(key = "mIllHistoryInfoId", type = Type.STRING)}
    )
    public static final String ActivityPatientCourse = "/activity/patientcourse";
    /**
     * Like ActivityLivingBodyAuth below it, this route declares an empty params list and so
     * expects no extras.
     */
    @DcPath(
            params = {}
    )
    public static final String ActivityBasicInfo = "/activity/BasicInfoActivity";
    @DcPath(
            params = {}
    )
    public static final String ActivityLivingBodyAuth = "/activity/LivingBodyAuthActivity";
}
