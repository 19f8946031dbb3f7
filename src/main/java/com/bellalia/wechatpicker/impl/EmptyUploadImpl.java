/*
 * Placeholder upload handler that uploads nothing: it logs the start and end counts and reports
 * every item as finished right away.
 */
package com.bellalia.wechatpicker.impl;

import android.util.Log;

import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.util.List;

public class EmptyUploadImpl implements PhotoUploadInterface {
    public static final String TAG = "EmptyUploadImpl";
    @Override
    public void onStart(int allCount) {
        Log.d(TAG, "onStart: allCount = "+ allCount);
    }

    @Override
    public void onNext(int position, WechatPickerModel wechatPickerModel, PhotoStateInterface photoStateInterface) {
        // Each item completes immediately with success false and a null path, so callers see every
        // photo as a failed upload.
        photoStateInterface.onComplete(position,false,null,wechatPickerModel);
    }


    @Override
    public void onComplete(int completeCount, List<WechatPickerModel> allSelectList) {
        Log.d(TAG, "onComplete: successCount = "+ completeCount);
    }
}
