/*
 * Renders reply messages, each row with a sender name, time, text, voice length, avatar, an
 * optional image grid and an optional voice bar. Tapping the voice bar asks for audio permission
 * through RequesPermission. Once granted, playVoice plays a cached file under mVoicesDir, or
 * downloads the clip first and plays it when the download completes. play and stopPlay share one
 * VoicePlayer and one mCurrentAnimation, so only one clip and one row's speaker animation run at a
 * time. Starting a new clip stops the old one and resets its icon to the first frame.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class HealthReplyAdapter extends BaseAdapter<GetMessageData> {

    private ViewHolder holder;
    /**
     * Replaced on every bind of a row with images. Each grid keeps the adapter it was given, so
     * this field only points to the latest one.
     */
    private GridImgAdapter gridImgAdapter;
    private AnimationDrawable mCurrentAnimation;
    /**
     * Built once at construction from the external storage root. mVoicesDir is the folder
     * playVoice checks for cached clips.
     */
    public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/com.bellalia.dgroupdoctor";
    public String mVoicesDir = mAppDir + "/voices";
    /**
     * A single player serves every row. That is why play stops any running clip before it starts
     * another.
     */
    private VoicePlayer mVoicePlayer = new VoicePlayer();

    public HealthReplyAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_reply_item, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);   //姓名
            holder.tv_item_txt = (TextView) convertView.findViewById(R.id.tv_item_txt);  //文字
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);   // 时间
            holder.tv_len = (TextView) convertView.findViewById(R.id.tv_len);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
            // A transparent selector removes the tap highlight from the image grid.
            holder.itemgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.voice_layout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
            holder.play_anim = (ImageView) convertView.findViewById(R.id.play_anim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetMessageData getMessageData = dataSet.get(position);

        holder.tv_item_name.setText(getMessageData.getUserName());  //姓名
        holder.tv_item_time.setText(getMessageData.getCreateTimeStr());  //时间
        holder.tv_item_txt.setText(getMessageData.getMessage()); //文字
        // The duration gets a seconds suffix, so 12 shows as "12s".
        holder.tv_len.setText(getMessageData.getVoiceDuration() + "s");
        ImageLoader.getInstance().displayImage(getMessageData.getUserIcon(), holder.img_head, CommonUitls.getHeadOptions());

        if (getMessageData.getImages() != null && getMessageData.getImages().size() > 0) {
            gridImgAdapter = new GridImgAdapter(mContext);
            gridImgAdapter.setDataSet(getMessageData.getImages());
            holder.itemgridview.setAdapter(gridImgAdapter);
            holder.itemgridview.setVisibility(View.VISIBLE);
            holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The adapter is read from the clicked grid rather than from the
                    // gridImgAdapter field. The field may already belong to another row, and
                    // reading from the grid keeps the opened images correct.
                    GridImgAdapter adapter = (GridImgAdapter) adapterView.getAdapter();

                    Intent intent = new Intent(getContext(), MultiImageViewerActivity.class);
                    intent.putExtra("position", i);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The cast only works if getDataSet returns an ArrayList. Any other List type
                    // fails here at runtime.
                    intent.putStringArrayListExtra("imageUrls", (ArrayList) (adapter.getDataSet()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.itemgridview.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getMessageData.getVoice())) {
            holder.voice_layout.setVisibility(View.GONE);
        } else
            holder.voice_layout.setVisibility(View.VISIBLE);
        // The voice URL goes on the tag so the click handler reads the current row's clip, even
        // after the view is recycled.
        holder.voice_layout.setTag(getMessageData.getVoice());
        holder.voice_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Playback starts only when the callback reports isOk. The hasPermission and
                // neverAsk values are ignored.
                RequesPermission.requseteVrifyAudio(mContext, new RequesPermission.RequestPermissionCallback() {

                    @Override
                    public void onResultPermission(boolean isOk, boolean hasPermission, boolean neverAsk) {
                        if (isOk) {
                            String url = String.valueOf(view.getTag());
                            // view here is voice_layout itself, so play_anim is the speaker icon
                            // inside the tapped row.
                            playVoice(url, (ImageView) view.findViewById(R.id.play_anim));
                        }
                    }
                });

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name, tv_item_txt, tv_item_time, tv_len;
        ImageView img_head, play_anim;
        NoScrollerGridView itemgridview;
        LinearLayout voice_layout;
    }


    /**
     * Does nothing for an empty URL. Otherwise it plays the cached file, or fetches the clip first
     * when no cached copy exists.
     */
    private void playVoice(String url, ImageView play) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The cached file name comes from the URL through FileUtils.getFileNameWithEx and sits
        // inside mVoicesDir.
        String filePath = mVoicesDir + File.separator
                + FileUtils.getFileNameWithEx(url);
        File voiceFile = new File(filePath);
        if (!voiceFile.exists()) {
            // Start, failure and cancel callbacks are empty, so a failed download ends without any
            // visible change in the row.
            Downloader.getInstance().addDownload(url, new DownloadListener() {

                @Override
                public void onStarted(String str, View arg1) {

                }

                @Override
                public void onFailed(String str, FailReason fr, View arg1) {

                }

                @Override
                public void onComplete(String path, String str2, View arg2) {
                    // Plays the second value passed to onComplete and animates the icon captured
                    // at the time of the tap.
                    play(str2, play);
                }

                @Override
                public void onCancelled(String str, View arg1) {

                }
            });
        } else {
            play(filePath, play);
        }
    }

    /**
     * Stops any clip that is still animating and resets its icon to frame 0. It then points the
     * shared listener at the new clip and starts this row's animation and playback.
     */
    private void play(String url, final ImageView imageView) {
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // The listener is replaced on each call, so finish or error events only reset the
        // animation of the latest clip.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {

            @Override
            public void onSecondsChange(int seconds) {

            }

            @Override
            public void onFinishPlay(MediaPlayer arg0) {
                // Stops the speaker animation, shows its first frame again and clears the
                // reference. A later play or stopPlay then finds no running animation.
                mCurrentAnimation.stop();
                mCurrentAnimation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                mCurrentAnimation.stop();
                mCurrentAnimation.selectDrawable(0);
                mCurrentAnimation = null;
            }
        });
        // The icon's background must be an AnimationDrawable. Any other drawable makes this cast
        // fail.
        mCurrentAnimation = (AnimationDrawable) imageView.getBackground();
        mCurrentAnimation.start();
        mVoicePlayer.play(url);
    }


    /**
     * Lets callers halt playback. It acts only while an animation is running, and it leaves
     * mCurrentAnimation set.
     */
    public void stopPlay() {
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }

    }

}
