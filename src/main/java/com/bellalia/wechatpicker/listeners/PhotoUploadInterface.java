package com.bellalia.wechatpicker.listeners;

import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.util.List;

public interface PhotoUploadInterface {

    /**
     * 上传开始回调
     * @param allCount 全部需要上传的图片数量
     */
    void onStart(int allCount);

    //WechatPickerModel wechatPickerModel  可以设置进度，进度大小在 int 范围之内
    void onNext(int position, WechatPickerModel wechatPickerModel, PhotoStateInterface photoStateInterface);

    /**
     * 上传结束回调
     * @param completeCount 完成上传数量
     * @param allSelectList 官方选择的全部数据(这个数据会覆盖点击进来的老数据)
     */
    void onComplete(int completeCount, List<WechatPickerModel> allSelectList);

    /**
     * The uploader calls these to report progress and the result for each item.
     */
    interface PhotoStateInterface{
        void onProgress(int position, WechatPickerModel wechatPickerModel);
        /**
         * path may be null when success is false, as EmptyUploadImpl reports.
         */
        void onComplete(int position, boolean success,String path, WechatPickerModel wechatPickerModel);
    }
}
