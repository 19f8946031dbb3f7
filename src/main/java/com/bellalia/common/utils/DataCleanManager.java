package com.bellalia.common.utils;

import java.io.File;

public class DataCleanManager {
    /** Deletes the files under path; the folders too when deleteThisPath, the top one included. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) return;
        delete(new File(path), deleteThisPath);
    }

    private static void delete(File file, boolean deleteDirs) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delete(child, deleteDirs);
            }
            if (deleteDirs) file.delete();
        } else {
            file.delete();
        }
    }
}
