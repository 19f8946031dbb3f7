package com.bellalia.common.media.utils;

import android.content.Context;

/**
 * Hands the drug library its host: made once by the application with the application context
 * and the host's callbacks, then read statically.
 */
public class MedicineApplication {

	public static Context context;
	public static CallApplicationInterface callInterface;

	public MedicineApplication(Context context, CallApplicationInterface callInterface) {
		MedicineApplication.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		MedicineApplication.callInterface = callInterface;
	}
}
