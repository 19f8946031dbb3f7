/*
 * Shows a group notice feed as a chat screen with no input. It inflates its own header, with a
 * back button and a title from the launch extra, hides the bottom chat bar, and stays registered
 * as a latest-message observer from onCreate to onDestroy. While resumed, it listens for simple
 * user info changes and redraws the message list on the UI thread. Start-up is reported to
 * ActivityStartTimeTrack, and clicks to ViewTrack.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.service.ImSimpleUserInfoManager;
import com.bellalia.yhzj.R;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HealthNoticeAcivity extends AppBaseChatActivity implements
        ObserverManager.LatestChatMsgObserver {
    private Button back_step_btn;
    private TextView sort_top_txt;

    @Override
    protected View onLoadHeaderLayout(ViewGroup header) {
        // Replaces the base header with activity_home_group_notice; passing false for attachToRoot
        // leaves the attaching to the caller.
        return LayoutInflater.from(this).inflate(
                R.layout.activity_home_group_notice, header, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerLayout) {
        // Assigns the header fields that initData later uses; the back button sends its clicks to
        // this activity's onClick.
        back_step_btn = (Button) headerLayout.findViewById(R.id.back_step_btn);
        sort_top_txt = (TextView) headerLayout.findViewById(R.id.sort_top_txt);
        back_step_btn.setOnClickListener(this);
    }

    private static JoinPoint.StaticPart tjpOnCreate = null;
    private static JoinPoint.StaticPart tjpOnClick = null;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HealthNoticeAcivity.java", HealthNoticeAcivity.class);
        tjpOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.im.httppolling.activities.HealthNoticeAcivity", "android.os.Bundle", "savedInstanceState", "", "void"), 29);
        tjpOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.im.httppolling.activities.HealthNoticeAcivity", "android.view.View", "v", "", "void"), 58);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint onCreateJP = Factory.makeJP(tjpOnCreate, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(onCreateJP);
        super.onCreate(savedInstanceState);
        // The observer added here is removed in onDestroy.
        ObserverManager.getInstance().addLatestChatMsgListener(this);
        initData();
    }

    private void initData() {
        // Needs sort_top_txt, which is assigned only in onHeaderLayoutLoaded, so the header must
        // be loaded before this runs.
        sort_top_txt.setText(getIntent().getStringExtra("intent_extra_group_name"));
        // With the bottom view gone, the screen only displays messages.
        mChatBottomView.setVisibility(View.GONE);
    }

    @Override
    public void onNewMsgReceived(Object ob, boolean isSave) {
    }

    @Override
    public void onClick(View v) {
        JoinPoint onClickJP = Factory.makeJP(tjpOnClick, this, this, v);
        // The finally block reports the click to ViewTrack even if super.onClick or finish throws.
        try {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.back_step_btn:
                    finish();
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(onClickJP);
        }
    }

    @Override
    public int chatType() {
        return 3;
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // No more-panel entries are offered for this screen.
        return null;
    }

    private ImSimpleUserInfoManager.SimpleUserChangeListener userListener = new ImSimpleUserInfoManager.SimpleUserChangeListener() {
        @Override
        public void onUserChange() {
            // runOnUiThread moves the list refresh onto the main thread whichever thread reports
            // the change.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChatContentView.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set only between onResume and onPause; clearing it with null on pause
        // stops redraws while the screen is not in the foreground.
        ImSimpleUserInfoManager.getInstance().setListener(userListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImSimpleUserInfoManager.getInstance().setListener(null);
    }

    @Override
    protected void onDestroy() {
        ObserverManager.getInstance().removeLatestChatMsgListener(this);
        super.onDestroy();
    }

    public static void openUI(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, HealthNoticeAcivity.class);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_group_name", groupName);
        // The flag is added for every caller, whether or not the context is an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
