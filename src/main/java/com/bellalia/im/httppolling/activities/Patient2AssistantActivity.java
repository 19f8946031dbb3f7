/*
 * Runs a chat screen on the base chat activity that hides the right menu after base setup and
 * offers photo, camera and voice input in its more panel. openUI starts it with the group name and
 * id as extras. Start-up is reported to ActivityStartTimeTrack before super.onCreate runs.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.live.R;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：医助和患者聊天
 */
public class Patient2AssistantActivity extends AppBaseChatActivity {
    private static JoinPoint.StaticPart tjpOnCreate = null;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("Patient2AssistantActivity.java", Patient2AssistantActivity.class);
        tjpOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.im.httppolling.activities.Patient2AssistantActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint onCreateJP = Factory.makeJP(tjpOnCreate, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(onCreateJP);
        super.onCreate(savedInstanceState);
        // INVISIBLE keeps the menu's space in the header, unlike GONE, so the header layout does
        // not reflow.
        setRightMenuVisibility(View.INVISIBLE);//隐藏更多菜单
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // The same three items, in the same order, as GroupChatActivity's panel; type is ignored
        // and each call returns a new list.
        List<MoreItem> list = new ArrayList<>();
        MoreItem item1 = new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg);
        MoreItem item2 = new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg);
        MoreItem item3 = new MoreItem("语音输入", R.drawable.im_tool_voice_input_button_bg);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        return list;
    }

    public static void openUI(Context context, String groupName, String groupId) {
        Intent intent = new Intent(context, Patient2AssistantActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added for every caller, not only for non-Activity contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        context.startActivity(intent);
    }
}
