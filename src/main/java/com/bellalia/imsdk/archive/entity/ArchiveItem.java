/*
 * An archive entry that is either a folder (type 1) or an online or local file, carrying server
 * metadata. It fills BaseFile's abstract accessors from name, size and uploadDate. getSizeStr
 * prefers a preset display string and otherwise formats the byte count. isLocal asks the
 * ArchiveLoader singleton for this item's download task. Equality depends on fileId alone.
 */
package com.bellalia.imsdk.archive.entity;

import android.text.TextUtils;

import com.bellalia.common.bean.FileSizeBean;
import com.bellalia.imsdk.archive.download.ArchiveLoader;
import com.bellalia.imsdk.archive.download.ArchiveTaskInfo;

import java.io.Serializable;
import java.util.List;

public class ArchiveItem extends BaseFile implements Serializable {

    public String fileId; //资源文件id
    public String url; //文件链接, 对在线用户使用
    public String sourceName; //文件对应用途名称, 如: MR, mr1 ,全局参考, AI诊断结果等, 由服务端提供, 与服务器存储一致，修改无效
    public String name; //文件名, 下载时使用自行命名
    /**
     * These public suffix and mimeType fields are separate from BaseFile's private ones, so
     * getSuffix and getMimeType derive from name and ignore them unless setSuffix is called.
     */
    public String suffix; //文件后缀
    public String mimeType; //文件类型 mine type
    public String size; //文件大小字节
    public String sizeStr;
    public String sendUserId; //发送人 userId , 当type为3时 sendUserId = userId+ msgId
    public String receiveUserId;
    public String sender; //文件发送人 或者群名称
    public String sendUserName;
    public String targetName;//对方昵称
    public String msgId;  //消息id
    public int fileType; //文件类型 1 文件 2 图片 3 音频 4 视频
    public long uploadDate; //文件上传时间 时间戳
    public long sendDate; //发送时间 时间戳
    public int uploader; // 上传方式 1 在线 2 本地，对在线使用
    public int type; //资源类型 1.文件夹(来源分类) 2.在线文件 3.本地文件
    public boolean hideMoreAction; // 是否隐藏更多按钮。
    public boolean isCheck; // 是否选中，已下载
    public List<ArchiveItem> items;

    public ArchiveItem() {}

    public ArchiveItem(String fileId, String url, String name, String suffix, String size) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
        this.suffix = suffix;
        this.size = size;
    }

    public ArchiveItem(String fileId, String url, String name, String suffix, String size, String sizeStr) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
        this.suffix = suffix;
        this.size = size;
        this.sizeStr = sizeStr;
    }

    /**
     * Returns sizeStr when it is non-empty, otherwise formats size through FileSizeBean; a null,
     * empty or non-numeric size, or one past int range such as "3000000000", fails parseInt,
     * prints the trace and is formatted as 0.
     */
    public String getSizeStr(){
        if(!TextUtils.isEmpty(sizeStr)){
            return sizeStr;
        }
        int sizeInt = 0;
        try {
            sizeInt = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        FileSizeBean fileSizeBean = new FileSizeBean(sizeInt);
        return fileSizeBean.getSizeStr();
    }

    @Override
    public boolean isDirectory() {
        // isDirectory and isFile are exact opposites: only type 1 is a folder, and any other type,
        // including the default 0, counts as a file.
        return type == 1;
    }

    @Override
    public String getFileName() {
        return name;
    }

    @Override
    public long getSize() {
        // Unlike getSizeStr, nothing catches a failure here, so a null or non-numeric size throws
        // NumberFormatException; values past int range parse correctly.
        return Long.parseLong(size);
    }

    @Override
    public long getTime() {
        return uploadDate;
    }

    /**
     * 是否本地化了
     *
     * @return
     */
    public boolean isLocal() {
        // True only when the loader has a task for this item and that task's state is 3; with no
        // task the item counts as not local.
        ArchiveTaskInfo taskInfo = ArchiveLoader.getInstance().getInfo(this);
        return taskInfo != null && taskInfo.state == 3;
    }

    @Override
    public boolean isFile() {
        return type != 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArchiveItem that = (ArchiveItem) o;
        // Two items with the same fileId are equal whatever their other fields hold; this item's
        // fileId must be non-null.
        return fileId.equals(that.fileId);
    }
}
