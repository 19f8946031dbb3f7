/*
 * Shows reply messages as rows with a rounded avatar, name, text and time, an optional grid of
 * images and an optional voice clip. Tapping an image opens the full-screen viewer at that index.
 * Tapping the voice layout first requests the audio permission. If it is granted, playVoice plays
 * the clip from a local cache folder or downloads it first. play then toggles a frame animation on
 * the row's icon. All rows share one VoicePlayer and one mCurrentAnimation field, which lets a new
 * clip stop the one already running and lets stopPlay halt playback from outside.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class HealthReplyAdapter extends BaseAdapter<GetMessageData>{
	private ViewHolder holder;
	private GridImgAdapter gridImgAdapter;
	
	public HealthReplyAdapter(Context context) {
		super(context);
	}

    /**
     * 语音
     */
	private AnimationDrawable mCurrentAnimation;
    /**
     * Cache folder for voice clips; playVoice looks here for a file named by
     * FileUtils.getFileNameWithEx applied to the clip URL.
     */
    public String mAppDir = Environment.getExternalStorageDirectory()+ "/Android/data/com.bellalia.dgrouppatient";
    public String mVoicesDir = mAppDir + "/voices";
	/**
	 * One player serves every row, so only one clip plays at a time, and play replaces its state
	 * listener on each call.
	 */
	private VoicePlayer mVoicePlayer = new VoicePlayer();

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder from the view tag, so each branch below sets visibility
		// both ways.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.patient_health_reply_item, null);
			holder.img_head=(ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_item_name=(TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_txt=(TextView) convertView.findViewById(R.id.tv_item_txt);
			holder.tv_item_time=(TextView) convertView.findViewById(R.id.tv_item_time);
			holder.voice_layout=(LinearLayout) convertView.findViewById(R.id.voice_layout);
			holder.play_anim=(ImageView) convertView.findViewById(R.id.play_anim);
            holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

        final GetMessageData data=dataSet.get(position);

        holder.tv_item_name.setText(data.getUserName());
        holder.tv_item_txt.setText(data.getMessage());
        holder.tv_item_time.setText(data.getCreateTimeStr());
        ImageLoader.getInstance()
                .displayImage(data.getUserIcon(), holder.img_head, getCircleRoundeOptions(R.drawable.ic_default_head));
        if(data.getImages() != null && data.getImages().size() > 0) {
            // A fresh grid adapter is built on every bind, so each row's grid lists only that
            // row's images.
            gridImgAdapter = new GridImgAdapter(mContext);
            gridImgAdapter.setDataSet(data.getImages());
            holder.itemgridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                @Override
         public void onItemClick(AdapterView<?> parent, View view, int positon,
                                    long id) {
             Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
             intent.putExtra("position", positon);
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    // images of this row, not of the last bound row
                                                                    intent.putStringArrayListExtra("imageUrls",
                                                                            new ArrayList<String>(data.getImages()));
             mContext.startActivity(intent);

         }
     });
            holder.itemgridview
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                            long id) {
                            // Returning false leaves the long press unconsumed, so it has no
                            // visible effect.
                            final String imgUrl = data.getImages().get(position);
                            return false;
                        }
                    });
            holder.itemgridview.setAdapter(gridImgAdapter);
            holder.itemgridview.setVisibility(View.VISIBLE);

        }else{
            holder.itemgridview.setVisibility(View.GONE);
		    }

        if(!TextUtils.isEmpty(data.getVoice())){
			holder.voice_layout.setVisibility(View.VISIBLE);
			// The clip URL travels as the layout's tag, and the click handler reads it back from
			// the tapped view instead of capturing data.
			holder.voice_layout.setTag(data.getVoice());
			holder.voice_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Playback starts only when the callback reports res true; a refusal leaves
					// the row unchanged.
					RequesPermission.requseteVrifyAudio(mContext, new RequesPermission.RequestPermissionCallback() {
						@Override
						public void onResultPermission(boolean res, boolean showCheckPermission, boolean showSetPermission) {
							if (res){
								String url = String.valueOf(view.getTag());
								// The icon is looked up under the clicked layout, so the animation
								// belongs to the tapped row even after recycling.
								ImageView imgAnim = (ImageView)view.findViewById(R.id.play_anim);
								playVoice(url, imgAnim);
							}
						}
					});
				}
			});
		}else{
			holder.voice_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

    /**
     * A cached file plays at once, while a missing one is fetched first and played from the path
     * the downloader reports. An empty URL returns before any lookup.
     */
    private void playVoice(String voice, final ImageView imageView) {
        if (TextUtils.isEmpty(voice)) {
            return;
        }
        String voiceName = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(voice);
        File voicFile = new File(voiceName);
        if (voicFile.exists()) {
            play(voiceName, imageView);
        } else {
            // Only completion leads to play; on start, failure or cancel nothing happens, so the
            // icon never animates for a failed download.
            Downloader.getInstance().addDownload(voice, new DownloadListener() {
                @Override
                public void onStarted(String url, View view) {
                }

                @Override
                public void onComplete(String url, String file, View view) {
                    play(file, imageView);
                }

                @Override
                public void onFailed(String url, FailReason failReason, View view) {
                }

                @Override
                public void onCancelled(String url, View view) {
                }
            });
        }
    }

    /**
     * Toggles playback for one row by treating its icon's background as an AnimationDrawable. For
     * example, if row A is playing and row B is tapped, A's animation is reset to frame 0, the
     * player is stopped and B starts. Tapping B again finds its animation running, so it stops.
     */
    private void play(String file, final ImageView imageView) {
        final AnimationDrawable animation = (AnimationDrawable) (imageView.getBackground());
        // The clip is stopped only when a different animation is running, so a second tap on the
        // same row reaches the stop branch below instead.
        if (mCurrentAnimation != null) {
            if (mCurrentAnimation.isRunning() && !(mCurrentAnimation.equals(animation))) {
                mCurrentAnimation.stop();
                mCurrentAnimation.selectDrawable(0);
                mVoicePlayer.stop();
            }
        }
        // The listener captures this call's animation, so when the clip finishes or fails, that
        // icon returns to its first frame and mCurrentAnimation is cleared.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int i) {
            }

            @Override
            public void onFinishPlay(MediaPlayer mediaPlayer) {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }
        });

        // Whether the animation is running decides the outcome: if it is idle, the clip starts and
        // becomes current; if it is running, the animation and the player stop.
        if (!animation.isRunning()){
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(file);
        }else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }
    }

	class ViewHolder{
		ImageView img_head;
		TextView tv_item_name,tv_item_txt,tv_item_time;
		LinearLayout voice_layout;
		ImageView play_anim;
        NoScrollerGridView itemgridview;
	}

    /**
     * Options show res for an empty or failed avatar URL, round corners with a radius of 60, and
     * cache in memory and on disk.
     */
    public DisplayImageOptions getCircleRoundeOptions(int res) {
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .displayer(new RoundedBitmapDisplayer(60)).cacheInMemory(true)
                .cacheOnDisk(true).build();
        return options;
    }

	/**
	 * Stops the current clip and resets its icon, and does nothing when no animation is running.
	 */
	public void stopPlay(){
		if(mCurrentAnimation != null && mCurrentAnimation.isRunning()){
			mCurrentAnimation.stop();
			mCurrentAnimation.selectDrawable(0);
			mVoicePlayer.stop();
		}
	}
}
