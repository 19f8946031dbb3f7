/*
 * Stores objects with Java serialization, one file per key under sCachePath/object_cache, and
 * names each file after the key run through Md5Util.toMD5. setSysCachePath must be called first;
 * until then writes return false, reads return null and clears do nothing. A read returns whatever
 * the last write for the same key left in its file.
 */
package com.bellalia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps serializable objects in files under the app's cache folder, one file per key. */
public class CacheManager {
    /**
     * Null until setSysCachePath is called.
     */
    private static String sCachePath;

    public static void setSysCachePath(String path) {
        sCachePath = path;
    }

    private static File file(String key) {
        File dir = new File(sCachePath, "object_cache");
        if (!dir.exists()) dir.mkdirs();
        // The file name comes from Md5Util.toMD5(key), not from the raw key.
        return new File(dir, Md5Util.toMD5(key));
    }

    /** Stores obj under key; returns false when it could not be written. */
    public static boolean writeObject(Object obj, String key) {
        // A null obj is written as a null record, which readObject later returns as null; an
        // object that is not Serializable is refused before any file is opened.
        if (sCachePath == null || key == null || (obj != null && !(obj instanceof Serializable))) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported as false instead of being thrown.
            Logger.e("CacheManager", "write " + key + ": " + e);
            return false;
        }
    }

    /** The object stored under key, or null. */
    public static Object readObject(String key) {
        if (sCachePath == null || key == null) return null;
        File f = file(key);
        // A missing file means nothing was stored; it returns null without logging.
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // A damaged file or a changed class ends up in the catch and reads as null.
            return in.readObject();
        } catch (Exception e) {
            Logger.e("CacheManager", "read " + key + ": " + e);
            return null;
        }
    }

    public static void clearCache(String key) {
        if (sCachePath == null || key == null) return;
        // Clearing a key that was never stored does nothing, and the result of delete is ignored.
        file(key).delete();
    }
}
