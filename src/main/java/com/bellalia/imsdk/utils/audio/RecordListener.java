package com.bellalia.imsdk.utils.audio;

/**
 * Told how a press-to-record goes.
 */
public interface RecordListener {
    void onRecordStart();

    void onRecordSuccess(String path, int timeLen);

    void onRecordCancel();
}
