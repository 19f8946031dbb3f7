/*
 * Hosts a single JCVideoPlayerStandard as the whole content view and sets it up from two intent
 * extras in onCreate; it relies on the library's static calls to handle back presses and to
 * release playback when the activity pauses.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Plays the video at the "videoUrl" extra full screen, starting at once; the "play_first" extra is
 * the cover picture shown until it plays.
 */
public class JCVideoPlayerActivity extends Activity {

    private JCVideoPlayerStandard player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new JCVideoPlayerStandard(this);
        setContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("videoUrl");
        String cover = getIntent().getStringExtra("play_first");
        // A missing URL becomes an empty string so setUp gets a non-null value; playback starts
        // below only when the URL is non-empty.
        player.setUp(url == null ? "" : url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        if (!TextUtils.isEmpty(cover)) {
            player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(cover).into(player.thumbImageView);
        }
        if (!TextUtils.isEmpty(url)) {
            // A simulated tap on the start button starts playback through the player's own click
            // path.
            player.startButton.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // When backPress() returns true, the library has handled the press itself and the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player, so playback stops when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }
}
