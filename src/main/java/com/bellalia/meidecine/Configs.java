/*
 * Implements CallApplicationInterface so a medicine library can call back into the host app. It
 * builds request parameters (server URL, session token, user id, package name) from AppConfig and
 * UserSp. It forwards IM pause and resume to ImPolling and hands out ORMLite DAOs on the app's
 * SQLiteHelper. It also routes login, QR-bitmap and loading-dialog requests to app code. DAO
 * creation and bitmap encoding print their exceptions and return null, so callers must null-check.
 */
package com.bellalia.meidecine;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellalia.common.AppConfig;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.CallApplicationInterface;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.mediecinelibraryrealize.activity.BaseActivity;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.google.zxing.WriterException;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.HashMap;

public class Configs implements CallApplicationInterface{
	
	/**
	 * Replaced with a fresh map on every getInterfaceMaps call, so it only holds the latest
	 * result.
	 */
	HashMap<String, String> maps;//字符串map传入所需的参数

	@Override
	public HashMap<String, String> getInterfaceMaps() {
		maps = new HashMap<String, String>();
		String envi = AppConfig.getEnvi(DApplication.getInstance(), AppConfig.proEnvi);
		if(envi.contains("https")){
			maps.put("url", envi+"/web/api");
			maps.put("ip", envi);
		}else{
			maps.put("url", envi+":80/web/api");
			maps.put("ip", envi);
		}
		maps.put("session",UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
		maps.put("userid", UserSp.getInstance(DApplication.getInstance()).getUserId(""));
		String packgeName = DApplication.getInstance().getPackageName();
		maps.put("packagename", packgeName);
		return maps;
	}
	
	@Override
	public void resumeIm() {
		
		ImPolling.getInstance().onResume();
	}
	
	@Override
	public void pauseIm() {
		
		ImPolling.getInstance().onPause();
	}
	
	@Override
	public void showUpdateDilog(Context context, String version) {
		
	}
	
	@Override
	public Dao<Alarm, Integer> getInterfacedbAlarm() {
		try {
			// Returns null instead of throwing if the DAO cannot be created; the two methods below
			// follow the same pattern for their entity types.
			return DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getInstance(), SQLiteHelper.class).getConnectionSource(), Alarm.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public Dao<DrugRemind, Integer> getInterfacedbDrugRemind() {
		try {
			return DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getInstance(), SQLiteHelper.class).getConnectionSource(), DrugRemind.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	@Override
	public Dao<IllEntity, Integer> getInterfaceIllEntity() {
		try {
			return DaoManager.createDao(OpenHelperManager.getHelper(DApplication.getInstance(), SQLiteHelper.class).getConnectionSource(), IllEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public int startLoginActivity(Context context) {
		ConstantsApp.LoginOutApp(context);
		// Always reports 0, whatever happens inside LoginOutApp.
		return 0;
	}
	
	@Override
	public Bitmap getBitmap(String text) {
		try {
			// Returns null when encoding the text fails with WriterException.
			return ErCording.cretaeBitmap(text);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void closeDialog(Context context) {
		if (context != null) {
			// Two unrelated BaseActivity classes from different packages both own a loading
			// dialog; any other context, or null, is ignored.
			if (context instanceof BaseActivity ) {
				((BaseActivity)context).closeLoadingDialog();
			} else if (context instanceof com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity ){
				((com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity) context).closeLoadingDialog();
			} 
		}
	}

}
