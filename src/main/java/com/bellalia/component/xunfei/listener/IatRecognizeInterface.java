/*
 * Extends the speech recognizer callback with an extra callback that receives the result as a
 * plain string.
 */
package com.bellalia.component.xunfei.listener;

import com.iflytek.cloud.RecognizerListener;

public interface IatRecognizeInterface extends RecognizerListener {

    void onResult(final String result);

}
