package com.bellalia.imsdk.entity;

import java.util.List;

/**
 * A document message: a list of items, each text (type 0) or pictures (type 1).
 */
public class DocMsgParam {

    public static class DocMsgItem {
        /** 0 text, 1 pictures */
        public int type;
        public String title;
        public String content;
        public List<DocPicItem> pic;
    }

    public static class DocPicItem {
        public String url;
    }
}
