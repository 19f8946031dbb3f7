/*
 * Shows three notification sounds as a single-choice list and plays a preview of a row when it is
 * tapped. The label received in the "sound" extra preselects its row; each tap moves the
 * selection, updates sound and restarts playback with a fresh MediaPlayer. Leaving by the
 * on-screen back button or the system back key hands the current label back to the caller as a
 * RESULT_OK result. The player is held in one field, so the next preview or destroy frees the
 * previous one.
 */
package com.bellalia.patientcircle.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.R;

import bellalia.aspectjx.track.ViewTrack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义提示音选择
 */
public class NotificSettingDiyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NotificSettingDiyActivity.class.getSimpleName();
    private TextView title;
    /**
     * Selection state keyed by layout id name. After a click it holds exactly one true entry;
     * after init it is all false when no label came in, and it stays empty when the label matches
     * none of the three.
     */
    private Map<String, Boolean> radios = new HashMap<>();
    private ImageView music01_radio;
    private ImageView music02_radio;
    private ImageView music03_radio;
    private TextView music01_name;
    private TextView music02_name;
    private TextView music03_name;

    /**
     * Label of the chosen row, taken from NotificSettingActivity's NOTIFY_SOUND_TIP constants;
     * onBackPressed returns it.
     */
    private String sound;

    /**
     * Preview player for the last tapped row, released before the next preview and at destroy.
     */
    private MediaPlayer player;

    // 埋点用的连接点
    private static JoinPoint.StaticPart onCreatePart;
    /**
     * Built once for the class and combined with the current arguments on each call to feed the
     * tracking aspects.
     */
    private static JoinPoint.StaticPart onClickPart;

    static {
        Factory factory = new Factory("NotificSettingDiyActivity.java", NotificSettingDiyActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.me.NotificSettingDiyActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 40);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.me.NotificSettingDiyActivity",
                "android.view.View", "v", "", "void"), 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePart, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_diy);
        initView();
        // init runs after initView because it uses the radio views bound there.
        init();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        music01_radio = (ImageView) findViewById(R.id.music01_radio);
        music01_name = (TextView) findViewById(R.id.music01_name);
        music02_radio = (ImageView) findViewById(R.id.music02_radio);
        music02_name = (TextView) findViewById(R.id.music02_name);
        music03_radio = (ImageView) findViewById(R.id.music03_radio);
        music03_name = (TextView) findViewById(R.id.music03_name);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.music01_layout).setOnClickListener(this);
        findViewById(R.id.music02_layout).setOnClickListener(this);
        findViewById(R.id.music03_layout).setOnClickListener(this);

    }

    private void init() {
        title.setText("选择铃声");
        // Null when the caller sent no extra; TextUtils.isEmpty below covers both null and "".
        sound = getIntent().getStringExtra("sound");

        // Each branch sets the map entries, the enabled flags and the drawables together. A
        // non-empty label that matches none of the three leaves the views as laid out and the map
        // empty.
        if (!TextUtils.isEmpty(sound)) {
            if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP1)) {// 提示音1
                radios.put("music01_layout", true);
                radios.put("music02_layout", false);
                radios.put("music03_layout", false);

                // The enabled flag mirrors the selection, and the profile_share_icon_choice_h
                // drawable goes only on the selected row.
                music01_radio.setEnabled(true);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(false);

                music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);
                music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
            } else if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP2)) {// 提示音2
                radios.put("music01_layout", false);
                radios.put("music02_layout", true);
                radios.put("music03_layout", false);

                music01_radio.setEnabled(false);
                music02_radio.setEnabled(true);
                music03_radio.setEnabled(false);

                music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);
                music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
            } else if (sound.equals(NotificSettingActivity.NOTIFY_SOUND_TIP3)) {// 提示音3
                radios.put("music01_layout", false);
                radios.put("music02_layout", false);
                radios.put("music03_layout", true);

                music01_radio.setEnabled(false);
                music02_radio.setEnabled(false);
                music03_radio.setEnabled(true);

                music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);
            }
        } else {
            // No label means no row is selected; if the user backs out without tapping, sound goes
            // back null or empty, and the caller ignores an empty result.
            radios.put("music01_layout", false);
            radios.put("music02_layout", false);
            radios.put("music03_layout", false);

            music01_radio.setEnabled(false);
            music02_radio.setEnabled(false);
            music03_radio.setEnabled(false);

            music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
            music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
            music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
        }
    }

    private String voice;

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        try {
            // The three row cases differ only in index: the selection state, the label, the file
            // name and the raw resource.
            switch (v.getId()) {
                case R.id.music01_layout:
                    radios.put("music01_layout", true);
                    radios.put("music02_layout", false);
                    radios.put("music03_layout", false);

                    music01_radio.setEnabled(true);
                    music02_radio.setEnabled(false);
                    music03_radio.setEnabled(false);

                    music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);
                    music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                    music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);

                    sound = NotificSettingActivity.NOTIFY_SOUND_TIP1;
                    voice = NotificSettingActivity.NOTIFY_SOUND1;
                    // 试听铃声
                    releasePlayer();
                    // The previous preview is released first, so at most one player is held and a
                    // quick second tap cuts the first sound off. create returns null when the
                    // resource can't be opened, and the field takes that null too.
                    MediaPlayer mp1 = MediaPlayer.create(context, R.raw.sound_bell01);
                    player = mp1;
                    if (mp1 != null) {
                        // create returns a player that is already prepared; stop followed by
                        // prepare puts it back in the prepared state, from which start plays from
                        // the beginning.
                        mp1.stop();
                        try {
                            mp1.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp1.start();
                    }
                    break;
                // Same steps as the first row, for tip 2 and sound_bell02.
                case R.id.music02_layout:
                    radios.put("music01_layout", false);
                    radios.put("music02_layout", true);
                    radios.put("music03_layout", false);

                    music01_radio.setEnabled(false);
                    music02_radio.setEnabled(true);
                    music03_radio.setEnabled(false);

                    music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                    music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);
                    music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);

                    sound = NotificSettingActivity.NOTIFY_SOUND_TIP2;
                    voice = NotificSettingActivity.NOTIFY_SOUND2;
                    // 试听铃声
                    releasePlayer();
                    MediaPlayer mp2 = MediaPlayer.create(context, R.raw.sound_bell02);
                    player = mp2;
                    if (mp2 != null) {
                        mp2.stop();
                        try {
                            mp2.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp2.start();
                    }
                    break;
                // Same steps as the first row, for tip 3 and sound_bell03.
                case R.id.music03_layout:
                    radios.put("music01_layout", false);
                    radios.put("music02_layout", false);
                    radios.put("music03_layout", true);

                    music01_radio.setEnabled(false);
                    music02_radio.setEnabled(false);
                    music03_radio.setEnabled(true);

                    music01_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                    music02_radio.setBackgroundResource(R.drawable.profile_share_icon_choice);
                    music03_radio.setBackgroundResource(R.drawable.profile_share_icon_choice_h);

                    sound = NotificSettingActivity.NOTIFY_SOUND_TIP3;
                    voice = NotificSettingActivity.NOTIFY_SOUND3;
                    // 试听铃声
                    releasePlayer();
                    MediaPlayer mp3 = MediaPlayer.create(context, R.raw.sound_bell03);
                    player = mp3;
                    if (mp3 != null) {
                        mp3.stop();
                        try {
                            mp3.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp3.start();
                    }

                    break;
                case R.id.back_btn:
                    // Goes through onBackPressed so the on-screen back button returns the
                    // selection the same way as the system key.
                    this.onBackPressed();
                    break;
                default:
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // sound may be null if nothing was chosen; the caller then keeps its own value.
        intent.putExtra("sound", sound);
        // RESULT_OK is set on every exit, so the caller gets a result even when the selection did
        // not change.
        NotificSettingDiyActivity.this.setResult(Activity.RESULT_OK, intent);
        NotificSettingDiyActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees any preview still playing so it does not outlive the screen.
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        // Nulling the field makes a second call, such as the one from onDestroy after a tap
        // already released the player, do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
