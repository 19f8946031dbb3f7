/*
 * Int constants naming card kinds. They are plain static finals, not an enum, so any int outside 1
 * to 6 and 20 to 22 matches none of them.
 */
package com.bellalia.patientcommunity.model;

public class ItemCardType {
    public static final int CARD_COVER = 1;//带封面
    public static final int CARD_NO_COVER = 2;//无封面
    public static final int CARD_PIC_TEXT = 3;//图文 带未读取
    public static final int CARD_AUDIO = 4;//音频
    public static final int REPORT_VIDEO = 5;//报道视频
    public static final int REPORT_REPRINT = 6;//报道转载
    public static final int CARD_NO_MORE = 20;
    public static final int CARD_ATTENTION = 21;//关注
    public static final int CARD_SHORT_ENTRY = 22;//短贴
}
