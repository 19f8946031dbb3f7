/*
 * Lists router paths for patient circle screens and services as string constants. Each screen
 * constant has a DcPath annotation naming the extra keys and value types its target reads, so a
 * caller must use those exact key strings and types. Key spelling varies between routes: for
 * example, the union id is key_union_id in some and unionId in others. The last three constants
 * carry DcServices instead and bind a path to a service or provider type.
 */
package com.bellalia.router.patientCircle;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.patientCircle.services.IPatientCircleCommonService;
import com.bellalia.router.patientCircle.services.PatientCircleService;

/**
 * Final, so no subclass can add or hide constants; being package-private, only code in this
 * package can refer to it by name.
 */
final class PatientCirclePaths {

    /**
     * Three string ids, for union, doctor and patient, all under key_ prefixed names.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_patient_id", type = Type.STRING)
    })
    public static final String ActivityCaseInfoAuth = "/activity/CaseInfoAuth";

    /**
     * Same union and doctor keys as ActivityCaseInfoAuth, plus a pack id and key_order_type, which
     * is an INT rather than a string.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_order_type", type = Type.INT)
    })
    public static final String ActivityCaseInfoOrder = "/activity/CaseInfoOrder";

    /**
     * The union id goes under unionId here, not the key_union_id used by the case info routes.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
    })
    public static final String ActivityChoiceConsultType = "/activity/ChoiceConsultTypeActivity";

    /**
     * patientNum is declared as STRING, so the patient number must be put as a string, not as an
     * int.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "unionName", type = Type.STRING),
            @Key(key = "patientId", type = Type.STRING),
            @Key(key = "patientName", type = Type.STRING),
            @Key(key = "patientNum", type = Type.STRING)
    })
    public static final String ActivityChooseDoctor = "/activity/ChooseDoctor";

    /**
     * Unlike ActivityChooseDoctor, it takes an int type and two point names instead of patient
     * fields.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "pointPageName", type = Type.STRING),
            @Key(key = "pointEventName", type = Type.STRING)
    })
    public static final String ActivityChooseDoctorV2 = "/activity/ChooseDoctorV2Activity";

    /**
     * from and key_source_type are both strings; this route mixes unprefixed and key_ prefixed
     * names.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_union_name", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "from", type = Type.STRING),
            @Key(key = "key_source_type", type = Type.STRING)
    })
    public static final String ActivityChoosePatient = "/activity/ChoosePatient";

    /**
     * key_pack_price is an INT, so the price travels as a whole number; key_order_type is the only
     * other int key here.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_referrer_id", type = Type.STRING),
            @Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_source_type", type = Type.STRING),
            @Key(key = "key_order_type", type = Type.INT),
            @Key(key = "key_pack_price", type = Type.INT)
    })
    public static final String ActivityChoosePatientV2 = "/activity/ChoosePatientV2";

    /**
     * Uses intent_extra_ names; the group id key is the same one the two service pack chat routes
     * take.
     */
    @DcPath(params = {
            @Key(key = "intent_extra_group_id", type = Type.STRING),
            @Key(key = "intent_extra_group_name", type = Type.STRING),
            @Key(key = "intent_extra_from", type = Type.STRING)
    })
    public static final String ActivityCommunityGroupChat = "/activity/CommunityGroupChatActivity";

    /**
     * Same four keys and types as ActivityCaseInfoOrder.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_order_type", type = Type.INT)
    })
    public static final String ActivityConfirmInfoDrugService = "/activity/ConfirmInfoDrugServiceActivity";

    /**
     * An empty params array declares a route that reads no extras.
     */
    @DcPath(params = {})
    public static final String ActivityCoupon = "/activity/CouponActivity";

    /**
     * Takes only the disease name; no union or doctor id is declared.
     */
    @DcPath(params = {
            @Key(key = "diseaseName", type = Type.STRING),
    })
    public static final String ActivityDiseaseRecommendDoctor = "/activity/DiseaseRecommendDoctorActivity";

    /**
     * Same unionId STRING and type INT pair as ActivitySelectDept.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "type", type = Type.INT)
    })
    public static final String ActivityDoctorService = "/activity/doctorServiceActivity";

    /**
     * Keyed by columnId alone.
     */
    @DcPath(params = {
            @Key(key = "columnId", type = Type.STRING),
    })
    public static final String ActivityDoctorUnions = "/activity/doctorUnionList";

    /**
     * Order commit starts from a prescription id, while order detail below takes a drug order id.
     */
    @DcPath(params = {
            @Key(key = "key_prescription_id", type = Type.STRING),
    })
    public static final String ActivityDrugOrderCommit = "/activity/DrugOrderCommitActivity";

    /**
     * Needs only the drug order id.
     */
    @DcPath(params = {
            @Key(key = "key_drug_order_id", type = Type.STRING),
    })
    public static final String ActivityDrugOrderDetail = "/activity/DrugOrderDetailActivity";

    /**
     * key_patient_info is PARCELABLE, so the value must implement Parcelable; the other four keys
     * are strings.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_referrer_id", type = Type.STRING),
            @Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_patient_info", type = Type.PARCELABLE)
    })
    public static final String ActivityGraphicConfirm = "/activity/GraphicConfirmActivity";

    /**
     * The empty array spans two lines but still declares no extras, like ActivityCoupon.
     */
    @DcPath(params = {
    })
    public static final String ActivityHealthBean = "/activity/HealthBeanActivity";

    /**
     * No extras declared.
     */
    @DcPath(params = {
    })
    public static final String ActivityHealthCareAd = "/activity/HealthCareAdActivity";

    /**
     * Uses the extra_ prefix instead of the key_ names of nearby routes, so the doctor and union
     * ids go under extra_doctor_id and extra_union_id.
     */
    @DcPath(params = {
            @Key(key = "extra_id", type = Type.STRING),
            @Key(key = "extra_doctor_id", type = Type.STRING),
            @Key(key = "extra_union_id", type = Type.STRING)

    })
    public static final String ActivityHealthCareDetail = "/activity/HealthCareDetailActivity";

    /**
     * Needs only the union and doctor ids.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING)
    })
    public static final String ActivityHealthPlanList = "/activity/HealthPlanList";

    /**
     * Combines the ActivityCaseInfoOrder keys with the PARCELABLE patient info that
     * ActivityGraphicConfirm also takes.
     */
    @DcPath(params = {
            @Key(key = "key_union_id", type = Type.STRING),
            @Key(key = "key_doctor_id", type = Type.STRING),
            @Key(key = "key_pack_id", type = Type.STRING),
            @Key(key = "key_patient_info", type = Type.PARCELABLE),
            @Key(key = "key_order_type", type = Type.INT)
    })
    public static final String ActivityImproveInfoForDrugService = "/activity/ImproveInfoForDrugServiceActivity";

    /**
     * urls is declared as a single STRING, not a list.
     */
    @DcPath(params = {
            @Key(key = "urls", type = Type.STRING),
            @Key(key = "extra_title", type = Type.STRING)
    })
    public static final String ActivityLitterApp = "/activity/LitterAppActivity";

    /**
     * No extras; the screen receives nothing through the route.
     */
    @DcPath(params = {
    })
    public static final String ActivityMaintainPatientInfo = "/activity/MaintainPatientInfoActivity";

    /**
     * An id plus an int type code.
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "type", type = Type.INT)
    })
    public static final String ActivityMembershipList = "/activity/MembershipListActivity";

    /**
     * Empty params written inline; the route reads no extras.
     */
    @DcPath(params = {})
    public static final String ActivityMsg = "/activity/msg";

    /**
     * Only the union id, under unionId.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING)
    })
    public static final String ActivityOpenServiceDoctorList = "/activity/OpenServiceDoctorListActivity";

    /**
     * Shares the search and department strings with ActivitySearchDoctor, and adds unionId, type
     * and deptName.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "deptName", type = Type.STRING),
            @Key(key = "search", type = Type.STRING),
            @Key(key = "department", type = Type.STRING)
    })
    public static final String ActivityOtherDoctorForDrugService = "/activity/OtherDoctorForDrugServiceActivity";

    /**
     * Same single group id key as ActivityPatientServicePack.
     */
    @DcPath(params = {
            @Key(key = "intent_extra_group_id", type = Type.STRING),
    })
    public static final String ActivityPatient2AssistantServicePack = "/activity/Patient2AssistantServicePackChatActivity";

    /**
     * Only the group id, under intent_extra_group_id.
     */
    @DcPath(params = {
            @Key(key = "intent_extra_group_id", type = Type.STRING),
    })
    public static final String ActivityPatientServicePack = "/activity/PatientServicePackChatActivity";

    /**
     * doctorId and unionId are camel case here, while other routes pass these ids as key_doctor_id
     * and key_union_id.
     */
    @DcPath(params = {
            @Key(key = "doctorId", type = Type.STRING),
            @Key(key = "unionId", type = Type.STRING)
    })
    public static final String ActivityPicText = "/activity/picTextActivity";

    /**
     * key_is_from_twzx is the only BOOLEAN extra declared in this class.
     */
    @DcPath(params = {
            @Key(key = "search", type = Type.STRING),
            @Key(key = "department", type = Type.STRING),
            @Key(key = "key_is_from_twzx", type = Type.BOOLEAN)
    })
    public static final String ActivitySearchDoctor = "/activity/SearchDoctorActivity";

    /**
     * Same unionId and type pair as ActivityDoctorService.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "type", type = Type.INT)
    })
    public static final String ActivitySelectDept = "/activity/SelectDeptActivity";

    /**
     * params is Serializable, so the object must implement Serializable; the path text differs
     * from the constant name.
     */
    @DcPath(params = {
            @Key(key = "type", type = Type.STRING),
            @Key(key = "params", type = Type.Serializable)
    })
    public static final String ActivityShareToIMGroup = "/activity/ShareToChatGroupActivity";


    /**
     * 模块对外公曝的 服务/功能
     * 服务路径 = /service + service_module + funcName
     */
    @DcServices(targetType = PatientCircleService.class)
    public static final String SERVICE_PATIENT_CIRCLE = "/service/patientCircle";
    /**
     * 模块对外公曝的 服务/功能
     * 服务路径 = /service + service_module + funcName
     */
    @DcServices(targetType = IPatientCircleCommonService.class)
    public static final String SERVICES_PATIENT_CIRCLE_COMMON = "/service/patientCircle/common";

    /**
     * IPatientProvider has no import, so it resolves from this package; its path starts with
     * /provider rather than /service like the two constants above.
     */
    @DcServices(targetType = IPatientProvider.class)
    public static final String Patient_Provider = "/provider/PatientCircle/base";

}
