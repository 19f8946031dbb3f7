package com.bellalia.common.bean;

import java.util.Locale;

/** A file size in bytes, shown as B, KB or MB. */
public class FileSizeBean {
    private final long size;

    public FileSizeBean(long size) {
        this.size = size;
    }

    public String getSizeStr() {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
    }
}
