/*
 * Asks a camera app to capture into files chosen beforehand, then reports which file ended up
 * non-empty. Both target paths are fixed once per launch and kept across recreation. That way, a
 * result that arrives after the activity was rebuilt still checks the right files. The caller
 * tells photo from video by the result code.
 */
package com.bellalia.wechatpicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bellalia.common.media.utils.CameraUtil;

import java.io.File;

/**
 * Takes a photo or a video with the camera app and returns its file in "path": result code 101
 * for a photo, 102 for a video. With "etra_state" 257 only a photo can be taken; otherwise the
 * user picks photo or video.
 */
public class CameraActivity extends Activity {

    public static final int STATE_PHOTO = 257;
    private static final int REQUEST_CAPTURE = 1;
    private static final int RESULT_PHOTO = 101;
    private static final int RESULT_VIDEO = 102;

    private File photoFile;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the external cache when there is one, and the internal cache otherwise.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        long time = System.currentTimeMillis();
        // One timestamp names both files, so a time of 1000 gives picture_1000.jpg and
        // video_1000.mp4.
        photoFile = new File(dir, "picture_" + time + ".jpg");
        videoFile = new File(dir, "video_" + time + ".mp4");
        // After recreation, the saved paths replace the fresh ones and no new capture starts,
        // because the earlier request will deliver its result here.
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString("photo_path", photoFile.getAbsolutePath()));
            videoFile = new File(savedInstanceState.getString("video_path", videoFile.getAbsolutePath()));
            return;
        }
        Intent photo = captureIntent(MediaStore.ACTION_IMAGE_CAPTURE, photoFile);
        Intent intent = photo;
        // Any value other than 257, including a missing extra, opens a chooser with video capture
        // plus the photo intent as an extra choice.
        if (getIntent().getIntExtra("etra_state", 0) != STATE_PHOTO) {
            intent = Intent.createChooser(captureIntent(MediaStore.ACTION_VIDEO_CAPTURE, videoFile), null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{photo});
        }
        // If no app can take the intent, the activity just closes without setting a result.
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both paths lets onActivityResult check the same files after the activity is
        // recreated.
        outState.putString("photo_path", photoFile.getAbsolutePath());
        outState.putString("video_path", videoFile.getAbsolutePath());
    }

    private Intent captureIntent(String action, File file) {
        // CameraUtil builds the uri for the file's path, and the read and write grants let the
        // camera app write to it.
        Uri uri = CameraUtil.getPhotoUriByVersion(this, file.getAbsolutePath());
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any other request code, skips straight to finish with no result
        // set.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            Intent result = new Intent();
            // The video file is checked first, and whichever file is non-empty decides the result
            // code. If both are empty, no result is set even on RESULT_OK.
            if (videoFile.length() > 0) {
                result.putExtra("path", videoFile.getAbsolutePath());
                setResult(RESULT_VIDEO, result);
            } else if (photoFile.length() > 0) {
                result.putExtra("path", photoFile.getAbsolutePath());
                setResult(RESULT_PHOTO, result);
            }
        }
        finish();
    }
}
