/*
 * Holds an article card's text, link and media fields as public fields that callers read and set
 * directly. Parsers read cardType to tell which kind of card it is.
 */
package com.bellalia.patientcommunity.model;

import java.util.List;

public class ArticleCard {
    public List<String> pics;
    public String title;
    public String content;
    public String linkUrl;
    public String videoUrl;
    public String coverUrl;
    public String gif;
    /**
     * 视频图片需要用到
     */
    public String hight;
    /**
     * Height and width are kept as strings, so a caller must parse them before using them as
     * sizes.
     */
    public String width;
    /**
     * 视频时长
     */
    public Long time;
    /**
     * 声音URL
     */
    public String audioUrl;
    /**
     * 判断Card的类型 用于解析
     */
    public String cardType;
}
