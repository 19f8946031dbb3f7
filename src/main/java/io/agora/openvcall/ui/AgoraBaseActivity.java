package io.agora.openvcall.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.AgoraVideoUtils;
import com.bellalia.agoravideo.util.EmptyRtcEngine;
import com.bellalia.imsdk.activities.ImBaseActivity;

import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;

/**
 * Base of the call screens. It reaches the engine through the shared worker thread, runs
 * initUIandEvent once the screen is created and deInitUIandEvent when it goes, and answers the
 * call events a screen doesn't show with nothing.
 */
public abstract class AgoraBaseActivity extends ImBaseActivity implements IAgoraUi {

    public AgoraBaseUiCtrl uiCtrl;
    public ViewGroup vRoot;
    public boolean hasHangUp;
    public volatile boolean mSilence;
    /** True while the screen is in the foreground. */
    public boolean isCurrentShow;
    private boolean mUiInited;
    /** The video profile picked in the meeting's resolution dialog; 480p until one is picked. */
    protected int curProfile = 40;

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    /** The video profile the engine is configured with. */
    protected abstract int getVideoProfileIndex();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            mUiInited = true;
            initUIandEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentShow = true;
    }

    @Override
    protected void onPause() {
        isCurrentShow = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mUiInited) {
            mUiInited = false;
            deInitUIandEvent();
        }
        super.onDestroy();
    }

    protected final WorkerThread worker() {
        return AgoraVideoSdk.getInstance().getWorkerThread();
    }

    /** The engine, or an engine that does nothing when no worker thread runs. */
    protected RtcEngine rtcEngine() {
        WorkerThread worker = worker();
        if (worker == null || worker.getRtcEngine() == null) {
            return new EmptyRtcEngine();
        }
        return worker.getRtcEngine();
    }

    protected final EngineConfig config() {
        WorkerThread worker = worker();
        return worker == null ? new EngineConfig() : worker.getEngineConfig();
    }

    /** Sets the encryption and the video profile of this screen on the engine. */
    protected void doConfigEngine(String encryptionKey, String encryptionMode) {
        WorkerThread worker = worker();
        if (worker != null) {
            worker.configEngine(encryptionKey, encryptionMode);
        }
        doConfigEngine();
    }

    /** Sets the video profile of this screen on the engine. */
    protected void doConfigEngine() {
        rtcEngine().setVideoEncoderConfiguration(AgoraVideoUtils.profileToConfig(getVideoProfileIndex()));
    }

    /** True when permission is held; otherwise asks for it under requestCode. */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openIME(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void closeIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the shared document panel. */
    public void showDoc() {
        setVisible(R.id.layout_doc, true);
    }

    public void hideDoc() {
        setVisible(R.id.layout_doc, false);
    }

    /** Shows the weekly activity button while one is shared. */
    public void refreshWwHappy() {
        setVisible(R.id.btn_show_ww_happy, AgoraVChatManager.getInstance().wwHappyInfo != null);
    }

    private void setVisible(int id, boolean visible) {
        View view = vRoot == null ? null : vRoot.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Leaves the screen; with hangUp the call is marked as ended here. */
    @Override
    public void quitCall(boolean hangUp) {
        if (hangUp) {
            hasHangUp = true;
        }
        finish();
    }

    @Override
    public void onVoiceMuteChange() {
    }

    @Override
    public void onCamMuteChange() {
    }

    @Override
    public void updateMyVol(int vol) {
    }

    @Override
    public void onWarning(int warn) {
    }

    @Override
    public void fetchState() {
    }

    @Override
    public void refreshInviteList() {
    }

    @Override
    public void refreshNetState() {
    }

    /** Whether this screen's own mic is muted; a screen without one has none muted. */
    public boolean isMyAudioMuted() {
        return false;
    }

    /** Whether this screen's own camera is muted; a screen without one has none muted. */
    public boolean isMyVideoMuted() {
        return false;
    }

    @Override
    public AgoraBaseUiCtrl getUiCtrl() {
        return uiCtrl;
    }
}
