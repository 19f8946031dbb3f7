/*
 * Path constants for the health-bean recharge and record pages and the library's service; both
 * activity routes take no extras.
 */
package com.bellalia.router.patientlibrary;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;

/**
 * Routes and service of the patient library (健康豆).
 */
final class PatientLibraryPaths {

    /** 健康豆充值 */
    @DcPath(params = {})
    public static final String ACTIVITY_HEALTHY_BEAN_RECHARGE = "/activity/HealthyBeanRecharge";

    /** 健康豆记录 */
    @DcPath(params = {})
    public static final String Activity_HealthyBeanRecord = "/activity/HealthyBeanRecord";

    /**
     * Path under which the PatientLibraryService implementation, which offers the reward dialog,
     * is looked up.
     */
    @DcServices(targetType = PatientLibraryService.class)
    public static final String SERVICE_PATIENT_LIBRARY = "/service/patientLibrary";
}
