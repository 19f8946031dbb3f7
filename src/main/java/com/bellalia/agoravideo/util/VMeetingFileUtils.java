package com.bellalia.agoravideo.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the meeting module.
 */
public class VMeetingFileUtils {

    /** Makes file and its folders if missing; true when it exists afterwards. */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
