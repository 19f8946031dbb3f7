/*
 * Event wrapping one cloud disk file info; the constructor stores it, and the getter and setter
 * expose it unchanged.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.archive.entity.CloudDiskFileInfo;

public class FilePickEvent {
    private CloudDiskFileInfo info;
    public FilePickEvent(CloudDiskFileInfo cloudDiskFileInfo) {
        info = cloudDiskFileInfo;
    }

    public CloudDiskFileInfo getInfo() {
        return info;
    }

    public void setInfo(CloudDiskFileInfo info) {
        this.info = info;
    }
}
