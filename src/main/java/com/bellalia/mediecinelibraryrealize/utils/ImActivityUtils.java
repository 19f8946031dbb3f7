/*
 * Opens a pharmacy chat screen. It posts the session token, store id and user id to the group-info
 * endpoint. On result code 1 it launches an activity in another package by class name, passing the
 * group id, group name and an origin tag, and starts it for a result. Any other code, or a request
 * failure, shows a toast instead.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.ChatInfoResult;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ImActivityUtils {
    /**
     * With no origin given, the chat is tagged with the default "medicineDetail".
     */
    public static void jumpImActivity(Activity context, String drugStoreId) {
        getChatId(context, drugStoreId);
    }

    public static void jumpImActivity(Activity context, String drugStoreId,String intent_extra_group_from) {
        getChatId(context, drugStoreId,intent_extra_group_from);
    }

    /**
     * Varargs lets both overloads share this method; only the first element is used as the origin.
     */
    private static void getChatId(final Activity context, String drugStoreId, String... intent_extra_group_from) {
        HashMap<String, String> map = new HashMap<>();
        String sesstion = UserInfo.getInstance(context).getSesstion();
        String id = UserInfo.getInstance(context).getId();
        map.put("access_token", sesstion);
        map.put("drugStoreId", drugStoreId);
        map.put("userId", id);
        HttpManager httpManager = new HttpManager();
        httpManager.post(context, Constants.GET_GROUP_INFO, ChatInfoResult.class, map, new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(Result t) {
                if (t != null && t instanceof ChatInfoResult) {
                    ChatInfoResult result = (ChatInfoResult) t;
                    if (result.getResultCode() == 1) {
                        Intent intent = new Intent();
                        // The target is named by package and class, so if no matching activity is
                        // installed, startActivityForResult throws ActivityNotFoundException.
                        intent.setClassName("com.bellalia.dgrouppatient", "com.bellalia.im.httppolling.activities.Patient2DrugStoreChatActivity");
                        intent.putExtra("intent_extra_group_id", result.getData().getGroup().getGid());
                        intent.putExtra("intent_extra_group_name", result.getData().getGroup().getGname());
                        if (intent_extra_group_from != null && intent_extra_group_from.length > 0){
                            intent.putExtra("intent_extra_group_from", intent_extra_group_from[0]);
                        }else {
                            intent.putExtra("intent_extra_group_from", "medicineDetail");
                        }
                        // The calling activity's onActivityResult sees request code 104 when the
                        // chat closes.
                        context.startActivityForResult(intent, 104);
                    } else {
                        ToastUtil.showToast(context, result.getResultMsg());
                    }
                }
            }

            @Override
            public void onSuccess(ArrayList<Result> t) {

            }

            @Override
            public void onFailure(Exception e, String errorMsg, int type) {
                // The failure message is shown as received.
                ToastUtil.showToast(context, errorMsg);

            }

        }, false, 1);
    }
}
