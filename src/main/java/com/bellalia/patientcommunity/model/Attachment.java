/*
 * Holds one attachment: an int type code and a nested FileModel with the file's id, URL, name,
 * suffix, size and creation time. Every field is reached through a plain getter and setter, and
 * nothing here validates or converts any value.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;

/** Fields of a Attachment as exchanged with the server (JSON). */
public class Attachment extends BaseModel {

    /**
     * The type code's values are not interpreted in this class.
     */
    private int type;
    private FileModel file;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FileModel getFile() {
        return file;
    }

    public void setFile(FileModel file) {
        this.file = file;
    }

    /**
     * FileModel is a static nested class that implements Serializable by itself; the outer class
     * extends BaseModel.
     */
    public static class FileModel implements Serializable {

        /**
         * The underscore field names are kept as written, and so are the accessor names built from
         * them, such as getFile_url.
         */
        private String file_id;
        private String file_url;
        private String file_name;
        private String suffix;
        /**
         * size and sizeStr are both strings, while createTime is a long.
         */
        private String size;
        private String sizeStr;
        private long createTime;

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSizeStr() {
            return sizeStr;
        }

        public void setSizeStr(String sizeStr) {
            this.sizeStr = sizeStr;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
