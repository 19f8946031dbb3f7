/*
 * Holds the JSON shape of ChatMessagePo.param for each message kind, one static class per kind.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * The params (ChatMessagePo.param) of each message type.
 */
public class ChatMessageV2 {

    /** picture */
    public static class ImageMsgParam {
        public String name;
        /**
         * Kept as a String, not a number.
         */
        public String size;
        public int width;
        public int height;
        public String uri;
    }

    /** video */
    public static class VideoMsgParam {
        public String uri;
        /** seconds */
        public long time;
    }

    /** file */
    public static class ArchiveMsgParam {
        public String key;
        public String uri;
        public String name;
        public String format;
        public String size;
    }

    /** text with a link */
    public static class TextAndUriMsgParam {
        public String uri;
        /**
         * Values stay untyped Objects as parsed from the JSON.
         */
        public Map<String, Object> bizParam;
    }
}
