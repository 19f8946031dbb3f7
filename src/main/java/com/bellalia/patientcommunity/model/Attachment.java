package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;

/** Attachment as read from the server reply. */
public class Attachment extends BaseModel {

    private int type;
    private FileModel file;

    public int getType() {
        return type;
    }

    public FileModel getFile() {
        return file;
    }

    public static class FileModel implements Serializable {

        private String file_id;
        private String file_url;
        private String file_name;
        private String suffix;
        private String size;
        private String sizeStr;
        private long createTime;

        public String getFile_id() {
            return file_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getSize() {
            return size;
        }

        public String getSizeStr() {
            return sizeStr;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
