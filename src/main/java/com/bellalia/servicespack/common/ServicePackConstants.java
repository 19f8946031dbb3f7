/*
 * Collects the extra key strings and the relative server paths used by the service pack screens,
 * plus adapter type codes. Most paths come in variants that differ only by one segment: none,
 * assistant/, patient/ or doctor/, or a guest/ prefix. The paths are plain string constants, so
 * nothing here checks that a path matches a real endpoint.
 */
package com.bellalia.servicespack.common;

public class ServicePackConstants {

    /**
     * The two union keys lack the extras_ prefix that the other keys share, so use the constants
     * rather than retyping the strings.
     */
    public static final String EXTRAS_ID = "extras_id";
    public static final String EXTRAS_NAME = "extras_name";
    public static final String EXTRAS_UNION_ID = "union_id";
    public static final String EXTRAS_UNION_NAME = "union_name";
    public static final String EXTRAS_IS_HELP = "extras_is_help";
    public static final String EXTRAS_BOOLEAN = "extras_boolean";

    /**
     * Assistant variant of the pack list path; unlike the plain GET_MY_SERVICE_PACKS list path
     * further down, it has no trailing slash.
     */
    public static final String GET_H_SERVICE_PACKS = "service-package/servicePackage/assistant/getServicePackageList";

    /**
     * The same lookup by id in three forms: plain, assistant and patient.
     */
    public static final String GET_SERVICE_PACK_INFO = "service-package/servicePackage/getServicePackageById";
    public static final String GET_H_SERVICE_PACK_INFO = "service-package/servicePackage/assistant/getServicePackageById";
    public static final String GET_P_SERVICE_PACK_INFO = "service-package/servicePackage/patient/getServicePackageById";

    public static final String GET_DOCTOR_SERVICE_PACK_DETAIL = "service-package/servicePackage/getOrderByPayOrderId";
    public static final String GET_DOCTOR_SERVICE_PACK_DETAIL_ASSISTANT = "service-package/servicePackage/assistant/getOrderByPayOrderId";

    /**
     * Matches GET_PATIENT_SERVICE_DETAIL_PACKS below, except that one ends with a slash.
     */
    public static final String GET_PATIENT_SERVICE_PACK_DETAIL = "service-package/servicePackage/patient/getOrderByPayOrderId";
    /**
     * Holds exactly the same string as GET_DOCTOR_SERVICE_PACK_DETAIL_ASSISTANT, so editing one
     * leaves the other unchanged.
     */
    public static final String GET_H_SERVICE_PACK_ORDER_INFO = "service-package/servicePackage/assistant/getOrderByPayOrderId";

    public static final String GET_STANDARD_SERVICE = "service-package/servicePackage/getStandardService";

    public static final String GET_FINISH_DETAIL = "service-package/servicePackage/finishDetail";
    public static final String GET_FINISH_DETAIL_assistant = "service-package/servicePackage/assistant/finishDetail";

    /**
     * The trailing slash is part of the constant, so any text concatenated onto it becomes a
     * further path segment. Every path from here through GET_UNION_SERVICE_PACKS_OPEN ends this
     * way, as do GET_PATIENT_SERVICE_DETAIL_PACKS and GET_PERSONAL_SERVICE_PACKS_OPEN.
     */
    public static final String GET_MY_SERVICE_PACKS = "service-package/servicePackage/getServicePackageList/";

    public static final String GET_PATIENT_DOCTOR_SERVICE_PACKS = "service-package/servicePackage/patient/getDoctorServicePackageList/";
    public static final String GET_PERSONAL_SERVICE_PACKS = "service-package/servicePackage/getOpenPersonalList/";
    public static final String GET_SERVICE_PACKS_UNIONS = "service-package/servicePackage/getUnionList/";

    public static final String GET_PATIENT_SEARCH_SERVICE_PACKS = "service-package/servicePackage/patient/getDoctorServicePackageListForSearch/";
    /**
     * Guest variants put guest/ directly after service-package/ instead of using a role segment
     * after servicePackage/.
     */
    public static final String GET_PATIENT_SEARCH_SERVICE_PACKS_GUEST = "service-package/guest/servicePackage/getDoctorServicePackageListForSearch/";

    public static final String GET_PATIENT_UNION_SERVICE_PACKS = "service-package/servicePackage/patient/getUnionServicePackageList/";
    public static final String GET_PATIENT_UNION_SERVICE_PACKS_GUEST = "service-package/guest/servicePackage/getUnionServicePackageList/";

    public static final String GET_UNION_SERVICE_PACKS = "service-package/servicePackage/getUnionServicePackageList/";

    public static final String GET_UNION_SERVICE_PACKS_OPEN = "service-package/servicePackage/openOrCloseUnionPackage/";

    /**
     * This field and GET_PACK_SETTING are not final, unlike the other paths, so they can be
     * reassigned at runtime. Both values also begin with a slash.
     */
    public static String GET_SERVICE_PACK_SETTING = "/service-package/servicePackage/getAuthorizationByServicePackageId";

    /**
     * The only path here outside the service-package/, assistant/ and health/ prefixes.
     */
    public static String GET_PACK_SETTING = "/pack/getPackSetting";

    public static final String GET_PATIENT_SERVICE_DETAIL_PACKS = "service-package/servicePackage/patient/getOrderByPayOrderId/";

    public static final String GET_DOCTOR_PACKAGE_ORDER = "service-package/servicePackage/getDoctorPackageOrderByPackageId";

    public static final String GET_H_SERVICE_PACKS_ORDERS = "service-package/servicePackage/assistant/getDoctorPackageOrderByPackageId";

    public static final String TO_ASSISTANT_MSG = "assistant/assistant/toAssistantMsg";

    /**
     * Bill paths sit under service-package/diagnoseBill/ with a doctor, assistant or patient
     * segment, not under servicePackage/.
     */
    public static final String GET_UNDEAL_BILL_LIST_BY_DOCTOR_ID_AND_TIME = "service-package/diagnoseBill/doctor/getBillListByDoctorIdAndTime";

    public static final String GET_UNDEAL_BILL_LIST_BY_DOCTOR_ID = "service-package/diagnoseBill/doctor/getUnDealBillListByDoctorId";

    public static final String GET_BILL_STATUS_BY_SOURCEID = "service-package/diagnoseBill/patient/getBillStatusBySourceId";

    public static final String GET_CONFIRM_SHEET_LIST = "service-package/diagnoseBill/doctor/getListBySourceId";
    public static final String GET_CONFIRM_SHEET_LIST_ASSISTANT = "service-package/diagnoseBill/assistant/getListBySourceId";

    public static final String GET_PERSONAL_SERVICE_PACKS_OPEN = "service-package/servicePackage/openOrClosePersonalPackage/";

    /**
     * Add exists in doctor, assistant and patient forms, while set and update below exist only in
     * doctor and assistant forms.
     */
    public static final String ADD_CONFIRM_SHEET = "service-package/diagnoseBill/doctor/addDiagnoseBill";
    public static final String ADD_CONFIRM_SHEET_ASSISTANT = "service-package/diagnoseBill/assistant/addDiagnoseBill";
    public static final String ADD_CONFIRM_SHEET_PATIENT = "service-package/diagnoseBill/patient/addDiagnoseBill";

    public static final String SET_CONFIRM_SHEET = "service-package/diagnoseBill/doctor/setDiagnoseBill";
    public static final String SET_CONFIRM_SHEET_ASSISTANT = "service-package/diagnoseBill/assistant/setDiagnoseBill";

    public static final String UPDATE_CONFIRM_SHEET = "service-package/diagnoseBill/doctor/updateDiagnoseBill";
    public static final String UPDATE_CONFIRM_SHEET_ASSISTANT = "service-package/diagnoseBill/assistant/updateDiagnoseBill";

    public static final String ADD_SERVICE_PACKAGE = "service-package/servicePackage/addServicePackage";

    /**
     * Lives under health/ rather than service-package/.
     */
    public static final String GET_DOCTOR_INFO = "health/user/findUserById";

    /**
     * Three assistant help paths, none of them with a role segment.
     */
    public static final String IS_OPEN_ASSISTANT_HELP = "service-package/servicePackage/isOpenAssistantHelp";
    public static final String OPEN_OR_CLOSE_ASSISTANT_HELP = "service-package/servicePackage/openOrCloseAssistantHelp";
    public static final String IS_OPEN_ASSISTANT_HELP_INFO = "service-package/servicePackage/getDoctorAssistant";

    /**
     * Two distinct int codes for service content adapter items; the values must stay different so
     * the two kinds can be told apart.
     */
    public static class ServiceContentAdapterType {
        public static final int CONTENT = 1;
        public static final int INTRODUCE = 2;
    }
}
