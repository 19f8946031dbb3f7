/*
 * Router service for QR codes. Decoding the image at a path either hands the text back through a
 * callback or redirects on it directly, and handleQrCodeUrl acts on scanned addresses.
 */
package com.bellalia.router.patientCircle.services;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 患者端公共服务: 二维码解析与跳转
 */
public interface IPatientCircleCommonService extends IProvider {

    /** 解析二维码成功返回数据 */
    interface QRCodeCallBack {
        /**
         * Gets the decoded text; the callback has no failure method.
         */
        void onSuccess(String result);
    }

    /** 解析二维码 */
    void decodeQrCodeImage(FragmentActivity activity, String path, QRCodeCallBack callback);

    /** 解析二维码并跳转 */
    void decodeQrCodeImageAndRedirect(FragmentActivity activity, String path);

    /** 处理扫码得到的地址 */
    void handleQrCodeUrl(Activity activity, String url, Object... params);
}
