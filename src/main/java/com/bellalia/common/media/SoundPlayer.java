package com.bellalia.common.media;

import android.content.Context;

/**
 * The app's sound player on a chosen audio stream: rings for calls and meetings, and the
 * reminder tones.
 */
public class SoundPlayer extends com.bellalia.mediecinelibraryrealize.entity.SoundPlayer {

	public SoundPlayer(Context context) {
		super(context);
	}

	/** streamType: an AudioManager.STREAM_* value. */
	public SoundPlayer(Context context, int streamType) {
		super(context);
		mMediaPlayer.setAudioStreamType(streamType);
	}
}
