/*
 * Lets the user choose one of three stored audio scenario values and shows which one is current.
 * onCreate and each click both end in refreshScenario, which reads the stored value back through
 * AgoraVideoSpUtils and marks only the matching option as activated.
 */
package com.bellalia.agoravideo.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ImBaseActivity;

public class VMeetingTestScenarioActivity extends ImBaseActivity implements View.OnClickListener{
    private ViewHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vmeeting_test_scenario);

        View rootView = findViewById(android.R.id.content);
        mHolder = ViewHolder.get(mThis, rootView);

        refreshScenario();
    }

    // 音频场景: 0 默认, 1 聊天室娱乐, 3 游戏直播
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_default) {
            AgoraVideoSpUtils.saveAudioScenario(0);
        } else if (id == R.id.tv_chatroom_enter) {
            AgoraVideoSpUtils.saveAudioScenario(1);
        } else if (id == R.id.tv_game_stream) {
            AgoraVideoSpUtils.saveAudioScenario(3);
        }

        // This re-reads storage rather than using the clicked id, so the highlight always matches
        // what was saved. A click on any other id only refreshes.
        refreshScenario();
    }

    private void refreshScenario(){
        int scenario = AgoraVideoSpUtils.getAudioScenario();
        // A stored value other than 0, 1 or 3 leaves all three options unactivated.
        mHolder.setActivated(R.id.tv_default, scenario == 0);
        mHolder.setActivated(R.id.tv_chatroom_enter,scenario == 1);
        mHolder.setActivated(R.id.tv_game_stream,scenario == 3);
    }
}
