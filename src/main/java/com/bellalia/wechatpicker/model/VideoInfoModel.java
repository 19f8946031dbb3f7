package com.bellalia.wechatpicker.model;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {
    public int type = 1;//1:本地视频 2：视频消息

    public String localFirstFrame; //本地第一帧
    public String longTime; //视频时长
    public String url; //视频的url
    public String firstFrame; //视频第一帧
    /**
     * size is the file length in bytes, as text. suffix keeps its leading dot, e.g. ".mp4".
     */
    public String size;
    public String suffix;
    public String longTimeMilli; //视频时长 毫秒
}
