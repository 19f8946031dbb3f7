package com.bellalia.common.media.net;

import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.medicine.config.UserInfo;

import java.util.HashMap;

/**
 * Ready-made request parameters of the drug server.
 */
public class Params {

	/** Asks for one patient's data: the patient and the signed-in user's session. */
	public static HashMap<String, String> getPatientInfoByID(String patientId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("patientId", patientId);
		params.put("access_token", UserInfo.getInstance(MedicineApplication.context).getSesstion());
		return params;
	}
}
