/*
 * Holds one picture-and-text card: its texts, pictures, link, style and business params.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * A picture-and-text card message.
 */
public class ImgTextMsgV2 {
    public String title;
    public String content;
    public String digest;
    public String pic;
    public String coverUrl;
    public String url;
    public String footer;
    public int style;
    /**
     * A Long rather than a long, so it is null when absent.
     */
    public Long time;
    /** the card's business params (bizType, bizId ...) */
    public Map<String, String> bizParam;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
