/*
 * Builds service URLs by appending fixed path segments to the environment base address that
 * AppConfig.getEnvi returns for the application instance, with proEnviIp as its second argument.
 */
package com.bellalia.patientcircle.http;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;

public class PatientUrlConstants {

	private static final String getBaseBusinessService() {
		return AppConfig.getEnvi(
				BellaLiaApplication.getUniqueInstance(),
				AppConfig.proEnviIp);
	}
	
	private static final String getHealthBusinessService() {
		 // The trailing slash means segments appended next must not start with one;
		 // getAllDiseaseList yields base + "/health/diseaseLaber/labers".
		 return getBaseBusinessService().concat("/health/");
	}
	
	public static final String getAllDiseaseList() {
		 return getHealthBusinessService().concat("diseaseLaber/labers");
	}
}
