package com.bellalia.medicine.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;

/**
 * The signed-in user as the medicine and pay modules see it, read from the app's stored user.
 * Each getter gives "" when nobody is signed in.
 */
public class UserInfo {

	private static final String SP_NAME = "medicine_user_info";
	private static final String KEY_PACKAGE_NAME = "packageName";
	private static final String KEY_COMPANY_ID = "companyId";

	private static UserInfo instance;

	private final Context context;

	private UserInfo(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized UserInfo getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfo(context);
		}
		return instance;
	}

	private static PatientUser user() {
		return UserSp.getPatientUser();
	}

	private SharedPreferences sp() {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getId() {
		PatientUser user = user();
		return user == null || user.userId == null ? "" : user.userId;
	}

	/** The session (access token) of the signed-in user. */
	public String getSesstion() {
		PatientUser user = user();
		return user == null ? "" : UserSp.getAccessToken("");
	}

	public String getUserType() {
		PatientUser user = user();
		return user == null || user.userType == null ? "" : user.userType;
	}

	/** The company of a company account; a patient has none. */
	public String getCompanyId() {
		return sp().getString(KEY_COMPANY_ID, "");
	}

	public void setPackageName(Context context, String packageName) {
		sp().edit().putString(KEY_PACKAGE_NAME, packageName).apply();
	}
}
