/*
 * Maps a file suffix to a drawable for file lists and decides whether the app can open the file
 * itself. Both work by case-insensitive lookup in fixed suffix groups. No suffix is in two groups,
 * so the order of the checks does not change any result.
 */
package com.bellalia.imsdk.archive;

import com.bellalia.imsdk.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File icons by suffix, and which files the app can show itself.
 */
public class ArchiveUtils {

    private static final List<String> DOC = Arrays.asList("doc", "docx");
    private static final List<String> XLS = Arrays.asList("xls", "xlsx");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx");
    private static final List<String> PDF = Arrays.asList("pdf");
    private static final List<String> TXT = Arrays.asList("txt");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mov", "avi");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "wav", "aac", "m4a");

    /**
     * Null becomes the empty string, which matches no group. Locale.ROOT makes lowercasing the
     * same under every device locale, so "PDF" and "pdf" match alike.
     */
    private static String lower(String suffix) {
        return suffix == null ? "" : suffix.toLowerCase(Locale.ROOT);
    }

    /** The icon of a file in chat and file lists. */
    public static int getFileIcon(String suffix) {
        String s = lower(suffix);
        if (DOC.contains(s)) return R.drawable.im_file_icon_doc;
        if (XLS.contains(s)) return R.drawable.im_file_icon_xls;
        if (PPT.contains(s)) return R.drawable.im_file_icon_ppt;
        if (PDF.contains(s)) return R.drawable.im_file_icon_pdf;
        if (TXT.contains(s)) return R.drawable.im_file_icon_txt;
        if (IMAGE.contains(s)) return R.drawable.im_file_icon_image;
        if (VIDEO.contains(s)) return R.drawable.im_file_icon_video;
        if (AUDIO.contains(s)) return R.drawable.im_file_icon_audio;
        // Anything unlisted gets the unknown icon, including a null or empty suffix or one with a
        // leading dot such as ".pdf".
        return R.drawable.im_file_icon_unknown;
    }

    /** The icon of a file in the cloud disk lists. */
    public static int getCommonFileIcon(String suffix) {
        // Uses the same mapping as getFileIcon; there is no separate table for the cloud disk.
        return getFileIcon(suffix);
    }

    /** Whether FileDisplayActivity can show the file. */
    public static boolean isFileTypeSupported(String suffix) {
        // Documents, text and images pass. Video, audio and unknown suffixes return false; for
        // example "mp4" gives false even though it has its own icon.
        String s = lower(suffix);
        return DOC.contains(s) || XLS.contains(s) || PPT.contains(s) || PDF.contains(s) || TXT.contains(s)
                || IMAGE.contains(s);
    }
}
