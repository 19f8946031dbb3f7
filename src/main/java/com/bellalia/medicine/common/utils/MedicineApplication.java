package com.bellalia.medicine.common.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Hands the medicine library its host: made once by the application with the application context
 * and the host's callbacks, then read statically.
 */
public class MedicineApplication {

	public static Context context;
	public static CallApplicationInterface callInterface;

	public MedicineApplication(Context context, CallApplicationInterface callInterface) {
		MedicineApplication.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		MedicineApplication.callInterface = callInterface;
	}

	/**
	 * The host's current server and user values, asked afresh on each call; null before the host
	 * is set.
	 */
	public static HashMap<String, String> getMapConfig() {
		return callInterface == null ? null : callInterface.getInterfaceMaps();
	}
}
