/*
 * Launch hook for the patient community module: onCreateOnUI publishes the running instance in
 * sAppLike, setEntryAdapter stores a CommunityEntry that getEntryAdapter hands back, and
 * buryingShow records a post-shown event. Both statics stay null until onCreateOnUI or
 * setEntryAdapter has run, so callers depend on that order.
 */
package com.bellalia.patientcommunity;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.Logger;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.patientcommunity.enter.CommunityEntry;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.pqixing.annotation.LaunchAppLike;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理启动初始化
 */
@LaunchAppLike
public class PatientCommunityAppLike extends DApplicationLike {

    /*  病人端 module name */
    public static final String PATIENT_LOGIN_MODULE_NAME = "PatientCommunity";


    public static PatientCommunityAppLike sAppLike;

    private static CommunityEntry sEntryAdapter;


    @Override
    public void onCreateOnUI(Application application) {
        sAppLike = this;
    }


    @Override
    public void onCreateOnThread(Application application) {

    }

    @Override
    public void onVirtualCreate(Application application) {

    }


    public static void setEntryAdapter(CommunityEntry entry) {
        sEntryAdapter = entry;
    }

    public static CommunityEntry getEntryAdapter() {
        if (sEntryAdapter == null) {
            // Only logs; the null is still returned, so callers must check it.
            Logger.e("PatientCommunityAppLike", "PatientCommunityEntry==null，可能是没有继承或者实例化，请检查");
        }
        return sEntryAdapter;
    }
    public static void buryingShow(String title,String bizId,String bizType){
        Map Params = new HashMap();
        Params.put("title",title);
        Params.put("bizId",bizId);
        Params.put("bizType",bizType);
        // Records under the fixed names yyq_post and post_show, with the three values serialized
        // as one JSON object; title A, bizId 5 and bizType post give an object holding those three
        // pairs.
        BehaviorRecord.addRecord("yyq_post","post_show", 2, JSONObject.toJSONString(Params));
    }

    @Override
    public void onAppBackGroup(Activity activity) {
        super.onAppBackGroup(activity);
    }

    @Override
    public void onAppForeGround(Activity activity) {
        super.onAppForeGround(activity);
    }

    @Override
    public String getModuleName() {
        // Module name reported to the launch framework.
        return PATIENT_LOGIN_MODULE_NAME;
    }
}
