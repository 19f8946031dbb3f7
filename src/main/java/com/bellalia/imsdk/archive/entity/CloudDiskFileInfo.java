package com.bellalia.imsdk.archive.entity;

/**
 * A file of the cloud disk as the search answers it.
 */
public class CloudDiskFileInfo {
    public String fileId;
    public String name;
    public String suffix;
    public String url;
    public String size;
    public String sourceName;
    public long uploadDate;

    public ArchiveItem toArchiveItem() {
        ArchiveItem item = new ArchiveItem(fileId, url, name, suffix, size);
        item.sourceName = sourceName;
        item.uploadDate = uploadDate;
        item.type = 2;
        return item;
    }
}
