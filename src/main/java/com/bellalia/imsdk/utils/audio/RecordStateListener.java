package com.bellalia.imsdk.utils.audio;

/**
 * Told how a RecordManager recording goes; called on the main thread.
 */
public interface RecordStateListener {
    /** the recorder is being prepared */
    void onRecordStarting();

    void onRecordStart();

    void onRecordFinish(String file);

    void onRecordCancel();

    void onRecordVolumeChange(int amplitude);

    void onRecordTimeChange(int elapsedSeconds);

    /** the recorder could not start (e.g. no permission) */
    void onRecordError();

    /** released before any sound was taken */
    void onRecordTooShoot();
}
