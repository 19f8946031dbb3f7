/*
 * Displays an archive item as a video: once the content view loads, a standard player is bound to
 * the inherited item's url and clicked to start, a position returned from a video request is
 * stored, and all players are released when the screen stops.
 */
package com.bellalia.projectshare.archive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellalia.live.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoDetailActivity extends ArchiveItemDetailUi{
    private static final int REQUEST_CODE_VIDEO = 1;
    private JCVideoPlayerStandard video_play;
    private long mPosition;

    public VideoDetailActivity() {
        mPosition = 0;
    }

    @Override
    protected void onContentViewLoaded(View contentView) {
        video_play = (JCVideoPlayerStandard) contentView.findViewById(R.id.video_play);
        video_play.setUp(mItem.url, 0, "");
        video_play.thumbImageView.setBackgroundColor(getResources().getColor(R.color.black));
        // Runs the player's click handling so playback begins without a tap.
        video_play.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave mPosition unchanged.
        if(requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK){
            if(data != null){
                // A missing extra yields 0.
                mPosition = data.getLongExtra("position", 0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases players so playback does not go on after the screen is hidden.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected int getContentViewLayoutResId() {
        return com.bellalia.yhzj.R.layout.archive_content_video_detail;
    }
}
