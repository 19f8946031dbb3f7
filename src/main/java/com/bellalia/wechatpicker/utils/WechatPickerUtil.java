/*
 * Helpers that convert between plain path strings and WechatPickerModel lists and format video
 * durations.
 */
package com.bellalia.wechatpicker.utils;

import android.text.TextUtils;

import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class WechatPickerUtil {

    /**
     * 获取对应时间
     * @param time
     */
    public static String getVideoTime(String time){
        // A null or non-numeric string makes parseLong throw, which yields "00:00".
        try {
           return getVideoTime(Long.parseLong(time));
        }
        catch (Exception e){
           return "00:00";
        }
    }

    /**
     * 获取对应时间
     * @param time
     */
    public static String getVideoTime(long time){
        // Formats milliseconds in UTC so no zone offset is added; 65000 gives "01:05", and hours
        // are dropped, so 3665000 also gives "01:05".
        String strTimeFormat = "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }

    /**获取图片选择器 所需要的数据*/
    public static ArrayList<WechatPickerModel> getWechatPickerModelList (List<String> list){
        ArrayList<WechatPickerModel> wechatPickerModelList = new ArrayList<>();
        if (null==list){
            return wechatPickerModelList;
        }
        for (String imagePath:list){
            WechatPickerModel model = new WechatPickerModel();
            model.fileType = WechatPickerModel.FILE_TYPE_IMAGE;
            model.localPath =imagePath;
            // uploadId is set to the path, so getImgUrls returns the same strings for these
            // models.
            model.uploadId =imagePath;
            wechatPickerModelList.add(model);
        }
        return wechatPickerModelList;
    }

    /**根据选择好的数据 获取对应的图片数据*/
    public static List<String> getImgUrls(List<WechatPickerModel> photoSelectList){
        List<String> imgUrls = new ArrayList<>();
        if (photoSelectList==null||photoSelectList.isEmpty()) {
            return imgUrls;
        }
        for (int i = 0; i < photoSelectList.size(); i++) {
            WechatPickerModel model = photoSelectList.get(i);
            // Null models and models with an empty uploadId are skipped, so the result can be
            // shorter than the input.
            if (model!=null && !TextUtils.isEmpty(model.uploadId)){
                imgUrls.add(model.uploadId);
            }
        }
        return imgUrls;
    }
}
