/*
 * Shows one secret message from the intent as text, image or voice, with the window marked
 * FLAG_SECURE. A voice clip is played from the file path saved for its msgId; if that file is
 * missing it is downloaded first. The isPlaying, fileOk and inDownload flags are shared between
 * the download listener, the play toggle and the player callbacks. When the screen is destroyed,
 * startCd is called on the user's SecretManager with the message id.
 */
package com.bellalia.imsdk.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.SecretDetail;
import com.bellalia.imsdk.service.SecretManager;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class ReadSecretActivity extends ImBaseActivity implements View.OnClickListener{

	public static final String INTENT_SECRET_DETAIL = "secretDetail";
	private SecretDetail mSecretDetail;
	private View mRootView;
	private SecretManager mCdManager;
	private VoicePlayer mVoicePlayer;
	private boolean isPlaying;
	private boolean inDownload;
	private boolean fileOk;
	private TextView tvVoiceState;
	/**
	 * Playback ending or failing both clear isPlaying and reset the label, so the next tap starts
	 * playback again instead of stopping it.
	 */
	private VoicePlayer.OnMediaStateChange mediaStateChange = new VoicePlayer.OnMediaStateChange() {
		@Override
		public void onFinishPlay(MediaPlayer mediaPlayer) {
			isPlaying = false;
			refreshPlayText();
		}

		@Override
		public void onSecondsChange(int seconds) {

		}

		@Override
		public void onErrorPlay() {
			isPlaying = false;
			refreshPlayText();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_secret);
		// FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// initView reads this detail with no null check, so the intent must carry it under
		// INTENT_SECRET_DETAIL.
		mSecretDetail = (SecretDetail) getIntent().getSerializableExtra(INTENT_SECRET_DETAIL);
		mCdManager = SecretManager.getManager(ImUtils.getLoginUserId());
		mRootView = findViewById(R.id.root_layout);
		initView();
	}

	private void initView(){
		ViewHolder vh = ViewHolder.get(mThis, mRootView);
		vh.setVisibility(R.id.text_view, View.GONE);
		// subType: 1 text, 2 image, 3 voice
		if(mSecretDetail.subType == 1){
			// Special characters are replaced first, then newlines become \r\n, and only then is
			// the span transform applied.
			CharSequence cs = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(mSecretDetail.content).replaceAll("\n","\r\n"),false);
			vh.setText(R.id.text_view, cs);
			vh.setVisibility(R.id.text_view, View.VISIBLE);
			((TextView)vh.getView(R.id.text_view)).setMovementMethod(new ScrollingMovementMethod());
		}else if(mSecretDetail.subType == 2){

			PhotoView photoView = (PhotoView) vh.getView(R.id.image_view);
			// Tapping either the photo itself or the empty area around it closes the screen.
			photoView.setOnViewTapListener(new OnViewTapListener() {
				@Override
				public void onViewTap(View view, float v, float v1) {
					finish();
				}
			});
			photoView.setVisibility(View.VISIBLE);
			Glide.with(mThis)
					.load(mSecretDetail.uri)
					.placeholder(R.drawable.defaultpic)
					.error(R.drawable.image_download_fail_icon)
					.into(photoView);
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(ImageView imageView, float v, float v1) {
					finish();
				}
			});
		}else if(mSecretDetail.subType == 3){
			vh.setVisibility(R.id.layout_voice, View.VISIBLE);
			vh.setText(R.id.tv_voice_length, mSecretDetail.time + "'");
			mVoicePlayer = new VoicePlayer();
			mVoicePlayer.setOnMediaStateChangeListener(mediaStateChange);
			tvVoiceState = ((TextView)vh.getView(R.id.tv_voice_state));
			// The file stays null when no path is saved for this msgId, which sends control to the
			// download branch.
			File file = null;
			String key = ImSpUtils.getMsgFilePath(mSecretDetail.msgId);
			if(key != null){
				file = new File(key);
			}
			if(file != null && file.exists()){
				fileOk = true;
			}else{
				//开始下载
				tvVoiceState.setText(getString(R.string.im_file_loading));
				inDownload = true;
				// Progress shows in voice_progress. On completion the path is saved under the
				// msgId, which the play tap reads back. On failure fileOk stays false, so taps do
				// nothing.
				Downloader.getInstance().addDownload(mSecretDetail.uri, (ProgressBar)vh.getView(R.id.voice_progress), new DownloadListener() {
					@Override
					public void onStarted(String s, View view) {

					}

					@Override
					public void onFailed(String s, FailReason failReason, View view) {
						inDownload = false;
						ToastUtil.showToast(mThis, R.string.im_voice_download_failed);
					}

					@Override
					public void onCancelled(String s, View view) {

					}

					@Override
					public void onComplete(String s, String s1, View view) {
						inDownload = false;
						ImSpUtils.setMsgFilePath(mSecretDetail.msgId, s1);
						fileOk = true;
						tvVoiceState.setText(getString(R.string.im_click_play));
					}
				});
			}

			vh.getView(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored until the file exists locally. A tap while playing calls
					// stop. Otherwise it sets isPlaying before playing so the label switches to
					// the playing text.
					if(fileOk){
						if (isPlaying) {
							mVoicePlayer.stop();
						} else {
							isPlaying = true;
							mVoicePlayer.play(ImSpUtils.getMsgFilePath(mSecretDetail.msgId));
							refreshPlayText();
						}
					}
				}
			});
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// startCd runs on every destroy, whatever the subType, before any playback is stopped.
		mCdManager.startCd(mSecretDetail.msgId);
		if(mVoicePlayer != null && isPlaying){
			mVoicePlayer.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the root layout and the text view close the screen here.
		if (id == R.id.root_layout || id == R.id.text_view) {
			finish();
		}
	}

	/**
	 * tvVoiceState is assigned only for voice secrets, and this is reached only from the voice
	 * paths.
	 */
	private void refreshPlayText(){
		if(isPlaying){
			tvVoiceState.setText(getString(R.string.im_playing));
		}else{
			tvVoiceState.setText(getString(R.string.im_click_play));
		}
	}
}
