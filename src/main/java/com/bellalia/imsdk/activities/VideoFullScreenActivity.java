/*
 * Plays one video in a full-screen activity. Callers build the launch intent with createIntent,
 * and init reads those extras back during onCreate. init then sets up the player, its controller
 * and the identifiers passed to NicePlayBiz. It clicks the controller's full-screen control, makes
 * the title and back controls finish the activity, and starts playback if the player is idle.
 * onRestart clicks the full-screen control again, and onStop asks the player manager to release
 * its player.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bellalia.imsdk.R;
import com.xiao.nicevideoplayer.NicePlayBiz;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoFullScreenActivity extends AppCompatActivity{

    /**
     * These extra keys are shared by createIntent and init, so a key changed here changes both the
     * writer and the reader.
     */
    public static final String VIDEO_URL = "videoUrl";
    public static final String VIDEO_TIME = "time";
    public static final String VIDEO_STATUS_TAG = "video_status_tag";
    public static final String BIZ_ID = "bizId";
    public static final String MEETING_ID = "meeting_id";
    public static final String RECORD_ID = "record_id";
    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;
    /**
     * mTitle is never reassigned in this class, so the controller always gets its initial value.
     */
    private String mVideoUrl = "";
    private String mTitle = "";
    private long videoLength;

    private String bizId;
    private String meetingId;
    private String recordId;


    private String videoStatusTag;

    /**
     * Packs every argument into one Bundle under the keys above; videoDpvideoDes is stored under
     * VIDEO_STATUS_TAG.
     */
    public static Intent createIntent (Context context, String bizId, String meetingId, String recordId, long time, String videoUrl,String videoDpvideoDes) {
        Bundle bundle = new Bundle();
        bundle.putString(BIZ_ID, bizId);
        bundle.putString(MEETING_ID, meetingId);
        bundle.putString(RECORD_ID, recordId);
        bundle.putLong(VIDEO_TIME, time);
        bundle.putString(VIDEO_URL, videoUrl);
        bundle.putString(VIDEO_STATUS_TAG, videoDpvideoDes);

        Intent intent = new Intent(context,VideoFullScreenActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullcsreen);
        init();

    }

    private void init() {
        Intent intent = getIntent();
        // If there is no intent, every field keeps its initial value and the player is still set
        // up with it.
        if(intent !=null){
            mVideoUrl = intent.getStringExtra(VIDEO_URL);
            // Falls back to 0 when the intent carries no time extra, for example an intent not
            // built by createIntent.
            videoLength = intent.getLongExtra(VIDEO_TIME,0);
            bizId = intent.getStringExtra(BIZ_ID);
            meetingId = intent.getStringExtra(MEETING_ID);
            recordId = intent.getStringExtra(RECORD_ID);
            videoStatusTag = intent.getStringExtra(VIDEO_STATUS_TAG);
        }
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setLandscape(false);
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        // The three identifiers come straight from the extras and are null when an extra is
        // absent.
        mNiceVideoPlayer.setUp(mVideoUrl, null, new NicePlayBiz(bizId, meetingId, recordId));
        controller = new TxVideoPlayerController(this);
        controller.setTitle(mTitle);
        controller.setLenght(videoLength);
        controller.setVideoStatusTag(videoStatusTag);
        mNiceVideoPlayer.setController(controller);

        // This is a programmatic click on the full-screen control, made after setController has
        // attached the controller to the player.
        controller.mFullScreen.performClick();
        // The title control closes the activity, and so does the back control set up below.
        controller.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        controller.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Playback starts only from the idle state, so a player that has already left idle is not
        // started a second time.
        if (mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The controller is null only if init never ran, so the check guards against a restart
        // without setup.
        if(controller!=null)
        controller.mFullScreen.performClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released through the manager's shared instance on every stop. onRestart
        // re-clicks full screen but does not call start.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
