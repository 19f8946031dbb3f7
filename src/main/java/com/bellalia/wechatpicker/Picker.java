/*
 * Sets up the picker library once: init stores a context in a shared static field and then
 * configures the ImagePicker singleton with the given loader and fixed options. These include no
 * camera button, no cropping, up to nine selections, and 800 by 800 crop-box and 1000 by 1000
 * output sizes. init must run before any WechatPickerModel builds video info, because that path
 * reads mContext.
 */
package com.bellalia.wechatpicker;

import android.content.Context;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class Picker {
    /**
     * Shared static context, read by WechatPickerModel.getVideoInfo; it stays null until init is
     * called.
     */
    public static Context mContext;

    /**
     * 必须调
     * @param context
     * @param imageLoader
     */
    public static final void init(Context context,ImageLoader imageLoader){
          mContext = context;
          initImagePicker(imageLoader);
    }

    /**
     * 初始化image picker
     */
    public static void initImagePicker(ImageLoader imageLoader){
        // ImagePicker is a process-wide singleton, so these settings apply to every later picker
        // screen.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);//设置图片加载器
        imagePicker.setShowCamera(false);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }
}
