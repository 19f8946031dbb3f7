package com.bellalia.im.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.out.MsgUiModel;
import com.bellalia.imsdk.out.OnImSdkListener;
import com.bellalia.patientcircle.im.AppImMsgHandler;

import java.util.Collections;
import java.util.List;

/**
 * How the app joins the IM module: its message handler, opening a group, and its events.
 */
public class AppImUtils {

    /** The business params of a group (a list of ChatGroupPo with param and bizStatus). */
    public static class GroupParamRequest extends ImCommonRequest {
        public GroupParamRequest(String groupId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(PollingURLs.getGroupBiz(), Collections.singletonMap("groupId", groupId), listener, errorListener);
        }
    }

    public static void initImAct() {
        ImObserverManager.setImSdkListener(new OnImSdkListener() {
            @Override
            public ImMsgHandler makeMsgHandler(Activity context, MsgUiModel msgUiModel) {
                return new AppImMsgHandler(context, msgUiModel);
            }

            @Override
            public void goTargetGroup(Context context, String groupId) {
                ChatActivityUtilsV2.openUI(context, groupId);
            }

            @Override
            public void onEvent(EventPL eventPL) {
                ImEventUtils.handleEvent(eventPL);
            }
        });
    }

    /**
     * The biz statuses of assistant sessions a patient finds; null: every status.
     */
    public static List<Integer> getBizStatusListPatient() {
        return null;
    }
}
