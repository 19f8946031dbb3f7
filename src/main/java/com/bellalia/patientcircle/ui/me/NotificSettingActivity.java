/*
 * Lets the user turn new-message reminders on or off and pick one of three notification sounds. On
 * create it loads the saved ring config from the server and the push state from PushUtils, and
 * both set the same switch, so whichever answers last decides what it shows. Tapping the sound row
 * opens NotificSettingDiyActivity with the current label, and a label it returns replaces sound.
 * Saving first sends the switch state through PushUtils; only when that answers does it post the
 * ring config and then write both values into the local UserDao.
 */
package com.bellalia.patientcircle.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.utils.PushUtils;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.NotifySoundGetResponse;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新消息提醒
 */
public class NotificSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private static final String TAG = NotificSettingActivity.class.getSimpleName();
    private TextView title;
    private Switch isPush;
    private TextView diy_notification;
    /**
     * Display label of the chosen sound, one of the NOTIFY_SOUND_TIP values; it is passed to and
     * returned from the picker and is mapped to a file name only when saving.
     */
    public String sound;
    /**
     * Starts disabled and is enabled by a switch change or by opening the picker.
     */
    private Button save_btn;

    // 埋点用的连接点
    private static JoinPoint.StaticPart onCreatePart;
    /**
     * Built once in the static block below; each handler pairs its part with the current arguments
     * in a JoinPoint and hands that to a tracking aspect.
     */
    private static JoinPoint.StaticPart onCheckedChangedPart;

    static {
        Factory factory = new Factory("NotificSettingActivity.java", NotificSettingActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.me.NotificSettingActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 50);
        onCheckedChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged", "com.bellalia.patientcircle.ui.me.NotificSettingActivity",
                "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 122);
    }


    /**
     * 声音选择
     */
    public static final String NOTIFY_SOUND_TIP1 = "提示音 1";
    /**
     * Labels 1 to 3 match the file names below by position; getNotifyInfo maps file to label and
     * resetNotifyInfo maps label back to file.
     */
    public static final String NOTIFY_SOUND_TIP2 = "提示音 2";
    public static final String NOTIFY_SOUND_TIP3 = "提示音 3";
    public static final String NOTIFY_SOUND1 = "sound_bell01.mp3";
    public static final String NOTIFY_SOUND2 = "sound_bell02.mp3";
    public static final String NOTIFY_SOUND3 = "sound_bell03.mp3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the start of onCreate to the start-time tracker before any setup runs.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePart, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
        // Runs after initView so that isPush is already bound when the push-state callback sets
        // it.
        pushSetting();
    }

    private void initView() {
        isPush = (Switch) findViewById(R.id.ispush);
        title = (TextView) findViewById(R.id.title);
        diy_notification = (TextView) findViewById(R.id.diy_notification);
        save_btn = (Button) findViewById(R.id.save_btn);
        // Listeners are attached before the fetch, so when a response later sets the switch, the
        // change passes through onCheckedChanged.
        setListener();
        getNotifyInfo();
        save_btn.setEnabled(false);
    }

    private void setListener() {
        isPush.setOnCheckedChangeListener(this);
        findViewById(R.id.diy_notification_layout).setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart onClickPart;

            {
                Factory factory = new Factory("NotificSettingActivity.java", getClass());
                onClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.me.NotificSettingActivity$1",
                        "android.view.View", "v", "", "void"), 82);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
                try {
                    // Opening the picker counts as an edit, so save is enabled even if the user
                    // returns the same sound.
                    save_btn.setEnabled(true);
                    Intent intent = new Intent(NotificSettingActivity.this, NotificSettingDiyActivity.class);
                    // The picker preselects the row that matches this label; with a null label it
                    // selects no row.
                    intent.putExtra("sound", sound);
                    NotificSettingActivity.this.startActivityForResult(intent, 0);
                } finally {
                    // In finally so the click is tracked even when starting the activity throws.
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart onClickPart;

            {
                Factory factory = new Factory("NotificSettingActivity.java", getClass());
                onClickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.me.NotificSettingActivity$2",
                        "android.view.View", "v", "", "void"), 91);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
                try {
                    // The ring config is posted only from this success listener; nothing here
                    // handles a failed push update, so in that case resetNotifyInfo does not run.
                    PushUtils.setPushSetting(isPush.isChecked(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            resetNotifyInfo();
                        }
                    }, null);
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });

    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; the only startActivityForResult here uses code 0.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            String s = data.getStringExtra("sound");
            // An empty result, or the label already shown, leaves sound and the text untouched.
            if (!TextUtils.isEmpty(s) && !s.equals(sound)) {
                sound = s;
                diy_notification.setText(s);
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is boxed because JoinPoint arguments are objects.
        JoinPoint point = Factory.makeJP(onCheckedChangedPart, this, this, buttonView, Conversions.booleanObject(isChecked));
        try {
            switch (buttonView.getId()) {
                // Any change of the switch, by the user or by code, enables save.
                case R.id.ispush:
                    save_btn.setEnabled(true);
                    break;
                default:
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * 获取用户的新消息提醒信息
     */
    protected void getNotifyInfo() {
        QuiclyHttpUtils.createMap().get().request(PatientLoginUrlConstants.getRingConfig(), NotifySoundGetResponse.class, new QuiclyHttpUtils.Callback<NotifySoundGetResponse>() {
            @Override
            public void call(boolean isSuccess, NotifySoundGetResponse response, String errormsg) {
                // A missing or unsuccessful response keeps the switch and text as laid out;
                // isSuccess and errormsg are not read.
                if(response == null || !response.isSuccess()){
                    ToastUtil.showToast(getApplication(), "修改失败!");
                }else{
                    isPush.setChecked(response.data.newMsgRemind);
                    String ringSound = response.data.ringSound;
                    // Example: ringSound "sound_bell03.mp3" gives "提示音 3"; a null or unknown file
                    // name falls back to "提示音 1".
                    if(NOTIFY_SOUND2.equals(ringSound)){
                        sound = NOTIFY_SOUND_TIP2;
                    }else if(NOTIFY_SOUND3.equals(ringSound)){
                        sound = NOTIFY_SOUND_TIP3;
                    }else{
                        sound = NOTIFY_SOUND_TIP1;
                    }
                    diy_notification.setText(sound);
                }
            }
        });
    }

    /**
     * 修改用户的新消息提醒信息
     */
    protected void resetNotifyInfo() {
        // Final so the callback below stores the value that was sent, not the switch state at
        // response time.
        final boolean newMsgRemind = isPush.isChecked();
        // Reverse mapping with the same default: "提示音 2" posts "sound_bell02.mp3", and a null or
        // unmatched label posts sound_bell01.mp3.
        String ringSound = NOTIFY_SOUND1;
        if(NOTIFY_SOUND_TIP2.equals(sound)){
            ringSound = NOTIFY_SOUND2;
        }else if(NOTIFY_SOUND_TIP3.equals(sound)){
            ringSound = NOTIFY_SOUND3;
        }
        QuiclyHttpUtils.createMap()
                .post()
                .put("ringSound", ringSound)
                .put("newMsgRemind", String.valueOf(newMsgRemind))
                .request(PatientLoginUrlConstants.setRingConfig(), BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse response, String errormsg) {
                        if(response == null || !response.isSuccess()){
                            ToastUtil.showToast(getApplication(), "修改失败!");
                        }else{
                            ToastUtil.showToast(getApplication(), "修改成功!");
                            // The local copy changes only after the server accepts the change;
                            // sound is read when the response arrives and is stored as the label,
                            // not the file name.
                            UserDao.getInstance().updateSettingNotify(newMsgRemind, sound);
                        }
                    }
                });
    }

    /**
     * 获取消息推送的状态
     */
    private void pushSetting() {
        PushUtils.getPushSetting(new PushUtils.OnGetPushSettingListener() {
            @Override
            public void onResult(PushUtils.PushSettingBean pushSettingBean) {
                // A null result or onError leaves the switch as it was.
                if (pushSettingBean != null) {
                    if (pushSettingBean.receivePush) {
                        isPush.setChecked(true);
                    } else {
                        isPush.setChecked(false);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
