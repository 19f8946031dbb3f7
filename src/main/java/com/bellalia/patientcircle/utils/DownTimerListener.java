/*
 * Receives each countdown tick, as milliseconds left plus display text, then one finish call.
 */
package com.bellalia.patientcircle.utils;

/**
 * 倒计时回调
 **/
public interface DownTimerListener {
    void onTick(long millisUntilFinished, String timeText);
    void onFinish();
}
