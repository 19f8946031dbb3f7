/*
 * Builds one analytics event for the address-list module and hands it to the behavior recorder.
 * The user id, phone, app version, OS, device model, upload time and URL are packed into JSON as
 * the event parameter.
 */
package com.bellalia.analysis;

import android.os.Build;

import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.dcuser.model.data.DcUserDB;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileContacts {
    public static void record(String appversion, String phone, String url) {
        BehaviorInfo behaviorInfo = new BehaviorInfo();
        behaviorInfo.setModuleName("addressList");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", DcUserDB.getUserId());
            jsonObject.put("phone", phone);
            jsonObject.put("appversion", appversion);
            jsonObject.put("os", "Android");
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("uploadtime", System.currentTimeMillis());
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        behaviorInfo.setEventParam(jsonObject.toString());
        BehaviorRecord.addEventRecord(behaviorInfo);
    }
}
