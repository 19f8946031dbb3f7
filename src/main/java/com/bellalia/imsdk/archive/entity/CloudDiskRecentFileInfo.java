/*
 * Models one recently sent or received file as a BaseFile that is always a plain file, never a
 * directory, and whose time is sendTime. toArchiveItem turns it into an ArchiveItem marked as type
 * 2, together with the optional list it was picked from.
 */
package com.bellalia.imsdk.archive.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A file recently sent or received, with whom and when.
 */
public class CloudDiskRecentFileInfo extends BaseFile {
    private String fileId;
    private String name;
    private String url;
    private long size;
    private String fileSize;
    private long sendTime;
    private String sourceName;
    private String targetName;
    private boolean sender;
    /**
     * Null unless setItems was called; toArchiveItem converts it when present.
     */
    private List<CloudDiskRecentFileInfo> items;

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public long getSize() {
        return size;
    }

    /** the size as shown, e.g. "1.2M" */
    public String getFileSize() {
        return fileSize;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTargetName() {
        return targetName;
    }

    /** true when this user sent it */
    public boolean isSender() {
        return sender;
    }

    /** The list the file was picked from, so the detail screen can page through it. */
    public void setItems(List<CloudDiskRecentFileInfo> items) {
        this.items = items;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public String getFileName() {
        // Never null, so callers get the empty string for a missing name.
        return name == null ? "" : name;
    }

    @Override
    public long getTime() {
        return sendTime;
    }

    public ArchiveItem toArchiveItem() {
        // The long size is passed as text, so 1258291 becomes "1258291", next to the display
        // string; the suffix comes from the inherited getSuffix.
        ArchiveItem item = new ArchiveItem(fileId, url, name, getSuffix(), String.valueOf(size), fileSize);
        item.sourceName = sourceName;
        item.targetName = targetName;
        item.sendDate = sendTime;
        item.type = 2;
        if (items != null) {
            item.items = new ArrayList<ArchiveItem>();
            for (CloudDiskRecentFileInfo info : items) {
                // Entries are compared by identity, not equals. The entry that is this object
                // becomes the returned item itself, so the list contains it. Every other entry is
                // converted by its own toArchiveItem.
                item.items.add(info == this ? item : info.toArchiveItem());
            }
        }
        return item;
    }
}
