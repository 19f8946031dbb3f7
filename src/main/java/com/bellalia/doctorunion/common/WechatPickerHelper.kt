/*
 * Connects a WechatPickerView to an upload flow: the view drives uploads through
 * PhotoUploadInterface, calling onStart, then onNext for each picked item, then onComplete. Each
 * item is sent with UploadEngine7Niu to mBucket; images are compressed first, and a video's cover
 * frame is uploaded before the video. The activity's progress dialog is shown at start and
 * dismissed at completion, and the registered IUploadFinishCall fires only when the response
 * position reaches the list size. getImgUrls then gathers the uploaded ids from the picker models.
 */
package com.bellalia.doctorunion.common

import android.text.TextUtils

import com.bellalia.common.BellaLiaBaseActivity
import com.bellalia.common.utils.ProgressDialogUtil
import com.bellalia.common.utils.ToastUtil
import com.bellalia.imsdk.net.UploadEngine7Niu
import com.bellalia.patientcircle.utils.FileUtil
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface
import com.bellalia.wechatpicker.model.WechatPickerModel
import com.bellalia.wechatpicker.widet.WechatPickerView

import java.io.FileNotFoundException

class WechatPickerHelper(
    private val mActivity: BellaLiaBaseActivity,
    private val mPickerView: WechatPickerView,
    private val mBucket: String
) {
    /**
     * Optional; it is read only in onComplete, so it can be set at any time before uploads finish.
     */
    private var iUploadFinishCall: IUploadFinishCall? = null
    fun setUploadFinishCall(call: IUploadFinishCall?) {
        iUploadFinishCall = call
    }
    interface IUploadFinishCall{
        fun uploadFinish()
    }
    /**
     * Registers the listener at construction, so the picker is active as soon as the helper
     * exists.
     */
    init {
        setListener()
    }

    private fun setListener() {
        mPickerView.setUiAndListener(mActivity, object : PhotoUploadInterface {
            override fun onStart(count: Int) {
                onStartCall(count)
            }

            override fun onNext(
                pos: Int,
                item: WechatPickerModel,
                callback: PhotoUploadInterface.PhotoStateInterface
            ) {
                onNextCall(pos, item, callback)
            }

            override fun onComplete(
                responePos: Int,
                responeList: List<WechatPickerModel>
            ) {
                ProgressDialogUtil.dismiss(mActivity.mDialog)
                // A response position short of the list size counts as failure: a toast is shown,
                // worded by whether the adapter holds video, and the finish callback is skipped.
                if (responePos < responeList.size) {
                    ToastUtil.showToast(
                        mActivity.getApplication(),
                        if (mPickerView.getAddAdapter().isVideo()
                        ) "视频上传失败,请重试"
                        else "图片上传失败,请重试"
                    )
                    return
                }
                if (iUploadFinishCall != null) iUploadFinishCall!!.uploadFinish()
            }
        })
    }

    private fun onStartCall(count: Int) {
        ProgressDialogUtil.show(mActivity.mDialog)
    }

    private fun onNextCall(
        pos: Int,
        item: WechatPickerModel?,
        callback: PhotoUploadInterface.PhotoStateInterface
    ) {
        // A null item is reported as a failed upload at its position.
        if (item == null) {
            callback.onComplete(pos, false, null, item)
            return
        }
        var uploadPath = item.localPath
        if (item.isVideo) {
            //先上传视频封面
            if (TextUtils.isEmpty(item.videoInfo.firstFrame)) {
                uploadCache(pos, item, callback)
                return
            }
        } else {
            try {
                // Compresses with the argument 80; if the file is not found, the exception is
                // logged and the original path is uploaded.
                uploadPath = FileUtil.compressImage(item.localPath, 80)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        UploadEngine7Niu.uploadFileCommon(uploadPath, object : UploadEngine7Niu.UploadObserver7Niu {
            override fun onUploadSuccess(path: String) {
                callback.onComplete(pos, true, path, item)
            }

            override fun onUploadFailure(msg: String) {
                callback.onComplete(pos, false, null, item)
            }
        }, mBucket, object : UploadEngine7Niu.UploadProgress7Niu {
            override fun onProgress(percent: Double) {
                // Multiplies by 100 and truncates, so 0.456 gives 45.
                callback.onProgress((percent * 100).toInt(), item)
            }
        })
    }

    /**
     * 上传视频封面再上传视频
     */
    private fun uploadCache(
        pos: Int,
        item: WechatPickerModel,
        callback: PhotoUploadInterface.PhotoStateInterface
    ) {
        // A cover that is already uploaded goes straight back to onNextCall.
        if (!TextUtils.isEmpty(item.videoInfo.firstFrame)) {
            onNextCall(pos, item, callback)
            return
        }
        UploadEngine7Niu.uploadFileCommon(
            item.videoInfo.localFirstFrame,
            object : UploadEngine7Niu.UploadObserver7Niu {
                override fun onUploadSuccess(path: String) {
                    // Storing the cover URL before calling onNextCall again makes that call upload
                    // the video instead of returning here.
                    item.videoInfo.firstFrame = path
                    onNextCall(pos, item, callback)
                }

                override fun onUploadFailure(msg: String) {
                    // A failed cover fails the whole item, and the video is not uploaded.
                    callback.onComplete(pos, false, null, item)
                }
            },
            mBucket
        )
    }

    /**
     * Returns the uploadId of each non-null model whose uploadId is non-empty, in list order; null
     * or empty input gives an empty list.
     */
    fun getImgUrls(path: List<WechatPickerModel?>?): List<String> {
        val uploadImgUrls = ArrayList<String>()
        if (!path.isNullOrEmpty()) {
            val ln = path.size
            for (i in 0 until ln) {
                val picItem = path[i]
                if (picItem != null && !TextUtils.isEmpty(picItem.uploadId)) {
                    uploadImgUrls.add(picItem.uploadId)
                }
            }
        }
        return uploadImgUrls
    }
}
