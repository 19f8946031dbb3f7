/*
 * Chat screen on AppBaseChatActivity that takes its title from the group-name extra. It hides the
 * right menu, whose click handler does nothing, and offers a more panel with photo, camera and
 * voice-input entries.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.live.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackChatActivity extends AppBaseChatActivity {
    private static final String TAG = FeedbackChatActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
        setRightMenuVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRightMenuClick(View v) {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity Context. The group id and
     * user id go under literal keys rather than constants declared here.
     */
    public static void openUI(Context context, String group_name, String group_id, String user_id) {
        Intent intent = new Intent(context, FeedbackChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, group_name);
        intent.putExtra("intent_extra_group_id", group_id);
        intent.putExtra("intent_extra_user_id", user_id);
        context.startActivity(intent);
    }

    /**
     * A fresh list is built on each call and curChatType is not consulted, so every chat type gets
     * the same three entries.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int curChatType) {
        List<MoreItem> list = new ArrayList<>();
        list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        list.add(new MoreItem("语音输入", R.drawable.im_tool_voice_input_button_bg));
        return list;
    }

    public static final int observer_msg_what_user_info_change = 111;

    @Override
    public int chatType() {
        return 3;
    }

}
