/*
 * The camera runs only while the activity is resumed and the permission is granted. The flags
 * mCameraGranted and mResumed let whichever comes last, the permission answer or onResume, start
 * the scan. onPause stops the camera every time. handleResult either returns the text or passes it
 * to the patient-circle service, then closes the screen.
 */
package com.bellalia.projectshare.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR or bar code with the camera. Opened by a mini app (extra "litterApp") it hands the
 * text back as the "qrString" result; otherwise the app follows the code.
 */
@Route(path = "/activityqrcodescannerui1238642165/activity/QRCodeScannerUI")
public class QRCodeScannerUI extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    /**
     * Set by the permission callback and read by onResume.
     */
    private boolean mCameraGranted;
    /**
     * True between onResume and onPause.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean granted, boolean shouldShowRationale, boolean neverAskAgain) {
                mCameraGranted = granted;
                if (granted) {
                    // An answer that arrives while paused leaves the start to the next onResume.
                    if (mResumed) {
                        startScan();
                    }
                } else {
                    // Refusal shows a message and closes the screen, since there is nothing to
                    // scan with.
                    ToastUtil.showToast(QRCodeScannerUI.this, "请允许使用相机");
                    finish();
                }
            }
        });
    }

    private void startScan() {
        // The handler is set before the camera starts, so every decode reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mCameraGranted) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // The camera is released on each pause and started again in onResume if permission was
        // given.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String text = rawResult == null ? null : rawResult.getText();
        if (TextUtils.isEmpty(text)) {
            // An empty or missing text keeps the screen scanning: the preview resumes with this
            // activity as handler again.
            mScannerView.resumeCameraPreview(this);
            return;
        }
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("litterApp")) {
            Intent data = new Intent();
            data.putExtra("qrString", text);
            setResult(RESULT_OK, data);
        } else {
            PatientCirclePaths.SERVICES_PATIENT_CIRCLE_COMMON.navigation().handleQrCodeUrl(this, text);
        }
        // Closes in both cases. When no result was set, a caller waiting for one gets
        // RESULT_CANCELED.
        finish();
    }
}
