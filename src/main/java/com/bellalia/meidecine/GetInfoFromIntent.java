/*
 * Static helpers that start screens of the medicine library. They pack their arguments into Intent
 * extras under the keys those screens read, such as "id", "name", "recipe_id" and "patient".
 * startActivityMedicine also clears earlier medicine info and stores a callback in the static
 * DataChanges.info, which the launched search screen can reach without going through the Intent.
 */
package com.bellalia.meidecine;

import android.content.Context;
import android.content.Intent;

import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.MedieSpecificationActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DataUtils;
import com.bellalia.patient.login.db.UserSp;

public class GetInfoFromIntent {
	
	/**
	 * 跳转到 药品说明页面
	 * @param context
	 * @param productKey
	 * @param product_name
	 */
	public static void startMedieSpecificationByString(Context context, String productKey,String product_name){
		Intent intent = new Intent(context,MedieSpecificationActivity.class);
		intent.putExtra("id", productKey);
		intent.putExtra("name", product_name);
		context.startActivity(intent);
	}
	
	/**
	 * 医嘱
	 * @param context
	 * @param recipe_id
	 * @param patient
	 * @param name
	 */
	public static void startAdiviceActivity(Context context,String recipe_id,String patient,String name){
		Intent intent = new Intent();
		intent.setClass(context, AdviceActivity.class);
		intent.putExtra("recipe_id", recipe_id);
		intent.putExtra("patient", patient);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到 药品选择页面
	 * @param context
	 * @param type
	 * @param info
	 */
	public static void startActivityMedicine(Context context,String type, DateChangeInterface info){
		// Clearing runs first and the new callback is assigned after it, so the order matters: the
		// new callback lands in a static field rather than in the Intent.
		cleanMediInfo(context);
		DataChanges.info = info;
		Intent intent = new Intent(context,SearchActivity.class);
		// Needed because startActivity from a non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Name and id come from the logged-in user in UserSp, not from the parameters.
		intent.putExtra("name",UserSp.getInstance(context).getName(""));
		intent.putExtra("id", UserSp.getInstance(context).getUserId(""));
		context.startActivity(intent);
	}
	
	public static void cleanMediInfo(Context context){
		DataUtils.cleanMediInfo(context);
	}
}
