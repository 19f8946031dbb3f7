package com.bellalia.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The last part of a path or URL, extension included ("a/b/c.mp3?x=1" gives "c.mp3"). */
    public static String getFileNameWithEx(String path) {
        if (path == null) return "";
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The file name without its extension. */
    public static String getFileName(String path) {
        String name = getFileNameWithEx(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Writes content (UTF-8) to file, replacing it; false on failure. */
    public static boolean saveFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((content == null ? "" : content).getBytes(UTF8));
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils", "save " + file + ": " + e);
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readFile(File file) {
        if (file == null || !file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            Logger.e("FileUtils", "read " + file + ": " + e);
            return null;
        }
    }
}
