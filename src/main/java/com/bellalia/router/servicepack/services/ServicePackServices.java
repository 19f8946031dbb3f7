/*
 * Router service through which service-pack pages reach the shell. It offers date and time-slot
 * pickers that report back through callbacks, notices that the create and confirm-sheet flows have
 * ended, and sending a text message.
 */
package com.bellalia.router.servicepack.services;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 服务包组件用到的壳内服务
 */
public interface ServicePackServices extends IProvider {

    /**
     * Receives the chosen face-to-face date as a string.
     */
    interface FaceDateCallback {
        void onFaceDate(String faceDate);
    }

    /**
     * Reports when the time-slot dialog closes, and clicks on its option buttons by position.
     */
    interface FaceTimeCallback {
        void onDismiss();

        void onOtherButtonClick(int position);
    }

    /** 选择面诊日期, date 为空时取今天 */
    void showFaceDateDialog(Context context, String date, FaceDateCallback faceDateCallback);

    /** 选择面诊时段(上午/下午) */
    void showFaceTimeDialog(Context context, FragmentManager fragmentManager, FaceTimeCallback faceTimeCallback);

    /** 创建服务包流程结束 */
    void finishCreateServicePackageProcess(Context context);

    /** 确认单流程结束 */
    void finishConfirmSheetProcess();

    /** 发一条文本消息 */
    void sendText(Context context, String toId, String msg);
}
