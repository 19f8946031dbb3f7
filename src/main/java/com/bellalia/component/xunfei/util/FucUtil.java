package com.bellalia.component.xunfei.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Audio file helpers for feeding recorded speech to the recognizer.
 */
public class FucUtil {

    /**
     * The whole file's bytes, or null when it can't be read.
     */
    public static byte[] readSDcardAudioFile(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The first length bytes in pieces of spsize bytes; the last piece holds the rest.
     */
    public static ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        ArrayList<byte[]> array = new ArrayList<>();
        if (spsize <= 0 || length <= 0 || buffer == null || buffer.length < length) {
            return array;
        }
        int size = 0;
        while (size < length) {
            int left = length - size;
            int count = Math.min(spsize, left);
            byte[] piece = new byte[count];
            System.arraycopy(buffer, size, piece, 0, count);
            array.add(piece);
            size += count;
        }
        return array;
    }
}
