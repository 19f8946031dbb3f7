/*
 * Full-screen recording screen that puts a MyPreView preview inside preview_layout and wires a
 * capture button and a camera-switch button to it. While the activity is resumed, it also passes
 * accelerometer events to the preview. Each capture tap calls takePicturePressed and toggles a
 * six-second delayed message; if that message fires, the handler calls takePicturePressed a second
 * time. broadcastFile takes a finished file, has the media scanner index it, sends new-picture or
 * new-video broadcasts, and returns the path, time length and size through setResult before
 * finishing. Back press during capture or the timer is turned into a takePicturePressed call.
 */
package com.bellalia.im.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.patientcircle.utils.ToastUtil;
import com.bellalia.yhzj.R;

import java.io.File;

public class VideoRecordActivity extends Activity{
    private MyPreView mMyPreView;
    private static final String TAG = VideoRecordActivity.class.getSimpleName();
    private Button mTakeVideoBtn;
    private Button mSwitchCameraBtn;
    private SensorManager mSensorManager = null;
    private Sensor mSensorAccelerometer = null;//加速度
    /**
     * Used as msg.what for the delayed auto-stop message, so it can be queried with hasMessages
     * and cancelled with removeMessages.
     */
    private static final int Msg_stop_video = 1;
    /**
     * Keys of the extras that broadcastFile puts on the result Intent.
     */
    public static final String EXTRA_RESULT_FILE_PATH = "result_file_path";
    public static final String EXTRA_RESULT_TIME_LEN = "result_time_len";
    public static final String EXTRA_RESULT_FILE_SIZE = "result_file_size";
    public static final String EXTRA_TIME_LIMIT = "time_limit";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this window is visible, so a long recording is not cut off
        // by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.im_activity_video_record);

        // The preview is built in code rather than declared in the layout, then added as a child
        // of the preview_layout container.
        mMyPreView = new MyPreView(this);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.preview_layout);
        viewGroup.addView(mMyPreView);
        mTakeVideoBtn = (Button) findViewById(R.id.take_video_btn);
        mSwitchCameraBtn = (Button) findViewById(R.id.switch_camera_btn);
        mSwitchCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyPreView.switchCamera();
            }
        });

        long lastClickTime = System.currentTimeMillis();
        mTakeVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        Log.e(TAG, "mTakeVideoBtn click......");
        Log.e(TAG, "mTakeVideoBtn click......isPressed:" + mMyPreView.isPressed());
        Log.e(TAG, "mTakeVideoBtn click......isPressed:" + mMyPreView.isActivated());
        Log.e(TAG, "mTakeVideoBtn click......isPressed:" + mMyPreView.isOpaque());
        Log.e(TAG, "mTakeVideoBtn click......isPressed:" + mMyPreView.isShown());
                    mMyPreView.takePicturePressed();

                Log.e(TAG, "mTakeVideoBtn click......hasMessages:"+timerHander.hasMessages(Msg_stop_video));
       // The timer state acts as a toggle. A first tap at 0 s schedules the stop message for 6 s.
       // A second tap at 2 s finds the message pending and removes it, so only the manual tap
       // calls takePicturePressed. With no second tap, the handler calls it at 6 s.
       if (!timerHander.hasMessages(Msg_stop_video)) {
                    timerHander.sendEmptyMessageDelayed(Msg_stop_video, 6000);
       } else {
           timerHander.removeMessages(Msg_stop_video);
       }
       Log.e(TAG, "mTakeVideoBtn click......hasMessages:"+timerHander.hasMessages(Msg_stop_video));
            }
        });

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            Log.d(TAG, "found accelerometer");
            mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            Log.d(TAG, "no support for accelerometer");
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * handleMessage runs there.
     */
    private Handler timerHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg!=null){
                switch (msg.what) {
                    case Msg_stop_video:
                        Log.e(TAG, "时间到了 == Msg_stop_video");
                        // Same call as a manual tap, so the timer ends the capture the same way a
                        // second press would.
                        mMyPreView.takePicturePressed();
                        break;

                    default:
                        break;
                }
            }

            super.handleMessage(msg);
        }
    };

    private SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mMyPreView.onAccelerometerSensorChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the preview gets sensor events only
        // while the activity is in the foreground.
        mSensorManager.registerListener(accelerometerListener, mSensorAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mMyPreView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(accelerometerListener);
        mMyPreView.onPause();
    }

    /**
     * Null, missing or directory files produce no result. A null or missing file shows the failure
     * toast and the activity stays open. A directory produces no toast at all. When isPicture is
     * true it wins over isVideo, and the result extras are set in both cases.
     */
    public void broadcastFile(File file, boolean isPicture, boolean isVideo, long timeLen) {
        // 通知图库更新
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                // A null MIME type array lets the scanner infer the type from the file extension.
                // The completion callback only logs.
                MediaScannerConnection.scanFile(this,
                        new String[] { file.getAbsolutePath() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("ExternalStorage" , "Scanned " + path + ":");
                        Log.d("ExternalStorage" , "-> uri=" + uri);
                    }
                });
                if (isPicture) {
                    sendBroadcast(new Intent(
                            "android.hardware.action.NEW_PICTURE", Uri
                            .fromFile(file)));
                    sendBroadcast(new Intent(
                            "com.android.camera.NEW_PICTURE", Uri
                            .fromFile(file)));
                } else {
                    if (isVideo) {
                        sendBroadcast(new Intent(
                                "android.hardware.action.NEW_VIDEO", Uri.fromFile(file)));
                    }
                }
                ToastUtil.showToast(this, com.bellalia.live.R.string.record_succ);

                // timeLen is passed through as given, and the size is file.length() in bytes. The
                // caller reads these with the EXTRA_RESULT_* keys after RESULT_OK.
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT_FILE_PATH, file.getAbsolutePath());
                data.putExtra(EXTRA_RESULT_TIME_LEN, timeLen);
                data.putExtra(EXTRA_RESULT_FILE_SIZE, file.length());
                setResult(RESULT_OK,data);
                finish();
            }
        } else {
            ToastUtil.showToast(this, com.bellalia.live.R.string.record_failed);
        }
    }


    @Override
    public void onBackPressed() {
        // While capture or the timer is active, back is consumed. The pending stop message is
        // removed first so the handler cannot fire a second takePicturePressed after this one.
        if (mMyPreView.isTakingPhotoOrOnTimer()) {
            // 停止拍摄
            timerHander.removeMessages(Msg_stop_video);
            mMyPreView.takePicturePressed();
            return;
        }
        super.onBackPressed();
    }
}
