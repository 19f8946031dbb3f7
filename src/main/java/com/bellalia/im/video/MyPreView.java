/*
 * Runs a Camera preview on this surface and records MP4 video through MediaRecorder. The camera is
 * opened only when the surface exists and no camera is held yet, so the calls to openCamera from
 * surfaceCreated, onResume and switchCamera can overlap without harm. A non-null mRecorder is the
 * one sign of recording: it blocks camera switching and makes takePicturePressed stop rather than
 * start. Accelerometer readings keep mDeviceOrientation current so startVideo can tag the file's
 * orientation. The recorder unlocks the camera while it owns it, and releaseRecorder locks it
 * back.
 */
package com.bellalia.im.video;

import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview of VideoRecordActivity. takePicturePressed starts recording a video, and the
 * next call stops it and hands the file and its length in milliseconds to broadcastFile.
 */
public class MyPreView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = MyPreView.class.getSimpleName();

    private final VideoRecordActivity mActivity;
    private Camera mCamera;
    /**
     * Index passed to Camera.open; switchCamera cycles it modulo the camera count.
     */
    private int mCameraId = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed. While it is false, openCamera does
     * nothing, so an onResume that comes before the surface exists opens no camera.
     */
    private boolean mHasSurface;
    private MediaRecorder mRecorder;
    /**
     * Output of the running recording; null when idle or after a failed start.
     */
    private File mVideoFile;
    /**
     * elapsedRealtime taken once the recorder has started; stopVideo subtracts it to get the
     * length it reports.
     */
    private long mStartTime;
    /** How far the device is turned from upright (0, 90, 180 or 270), from the accelerometer. */
    private int mDeviceOrientation;

    public MyPreView(VideoRecordActivity activity) {
        super(activity);
        mActivity = activity;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    public void onResume() {
        openCamera();
    }

    /** A recording in progress is stopped and delivered. */
    public void onPause() {
        if (mRecorder != null) {
            stopVideo();
        }
        // Closed only after stopVideo, because releaseRecorder relocks the camera and so needs it
        // still open.
        closeCamera();
    }

    /** Moves to the next camera; ignored while recording. */
    public void switchCamera() {
        if (mRecorder != null || Camera.getNumberOfCameras() < 2) {
            return;
        }
        closeCamera();
        // With two cameras the index goes 0, 1, 0, and so on.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    /** Starts recording, or stops the recording in progress. */
    public void takePicturePressed() {
        if (mRecorder != null) {
            stopVideo();
        } else {
            startVideo();
        }
    }

    public boolean isTakingPhotoOrOnTimer() {
        return mRecorder != null;
    }

    public void onAccelerometerSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis gravity pulls on more decides. E.g. x=9.8, y=0.3 gives 90; x=0.2, y=-9.8 gives
        // 180.
        if (Math.abs(x) > Math.abs(y)) {
            mDeviceOrientation = x > 0 ? 90 : 270;
        } else {
            mDeviceOrientation = y > 0 ? 0 : 180;
        }
    }

    private void openCamera() {
        // A camera already held, or no surface yet, means there is nothing to do.
        if (mCamera != null || !mHasSurface) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera", e);
            // Releases a camera that opened but failed a later step, leaving mCamera null so the
            // next attempt starts over.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info;
    }

    private int displayOrientation() {
        int degrees = 0;
        // Screen rotation in degrees; ROTATION_0 falls to the default and stays 0.
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = cameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so the sum is inverted. E.g. sensor 270,
            // screen 0: (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera, e.g. sensor 90, screen 0: (90 - 0 + 360) % 360 = 90; with the screen at 90
        // the result is 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startVideo() {
        if (mCamera == null) {
            return;
        }
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when external storage is unavailable; app-private
        // storage is used then.
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        dir.mkdirs();
        // The timestamp in the name gives each recording its own file.
        mVideoFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        Camera.CameraInfo info = cameraInfo();
        // Front camera: sensor angle minus the device turn; back camera: sensor plus the turn.
        // E.g. back sensor 90 with the device at 90 gives 180; front sensor 270 with the device at
        // 90 gives 180.
        int hint = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation - mDeviceOrientation + 360) % 360
                : (info.orientation + mDeviceOrientation) % 360;
        // Falls back to the lowest profile when this camera has no 480p profile.
        int quality = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)
                ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
        // MediaRecorder can use the camera only once the app has unlocked it; releaseRecorder
        // locks it again.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        try {
            // The calls follow MediaRecorder's required order: camera and sources, then profile,
            // hint and output, then prepare and start.
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, quality));
            mRecorder.setOrientationHint(hint);
            mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
            // Taken only after start succeeds, so the reported length covers actual recording.
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startVideo", e);
            // Returns to idle, with mRecorder null and the camera relocked, then removes the
            // partial file.
            releaseRecorder();
            mVideoFile.delete();
            mVideoFile = null;
        }
    }

    /** A recording stopped too soon to hold any frame is dropped and reported as failed. */
    private void stopVideo() {
        // Milliseconds from the recorder's start to this call.
        long timeLen = SystemClock.elapsedRealtime() - mStartTime;
        File file = mVideoFile;
        try {
            // stop throws a RuntimeException when no valid data was recorded, e.g. when it is
            // stopped right after starting. The file is then deleted and null is passed on.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopVideo", e);
            file.delete();
            file = null;
        }
        releaseRecorder();
        mVideoFile = null;
        // Called in both outcomes; file is null on failure, while timeLen is still the elapsed
        // time.
        mActivity.broadcastFile(file, false, true, timeLen);
    }

    private void releaseRecorder() {
        mRecorder.reset();
        mRecorder.release();
        mRecorder = null;
        // Relocked so the app gets the camera back for preview and later Camera calls.
        if (mCamera != null) {
            mCamera.lock();
        }
    }
}
