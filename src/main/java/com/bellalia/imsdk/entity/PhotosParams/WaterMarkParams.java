/*
 * Plain holder of watermark settings, each kept as a public string field.
 */
package com.bellalia.imsdk.entity.PhotosParams;

public class WaterMarkParams {
    public  String content;
    public  String type;
    public  String position;
    public  String alpha;
    public  String fontColor;
    public  String fontSize;
}
