package com.bellalia.patientcircle.utils.helper;

/**
 * Callbacks of CheckProjectHelper.
 */
public class CheckProjectListener {

    public interface SetCheckProject {
        /** The server's answer to a sent check result. */
        void commitCheckProject(boolean isSuccess);

        void onFailed(String msg);
    }
}
