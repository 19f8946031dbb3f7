/*
 * A serializable selected media item holding its local path, upload id, upload state and progress,
 * plus image or video details that are built lazily. getImageInfo builds an ImageItem from
 * localPath and uploadId for non-videos. getVideoInfo reads metadata and a first frame from the
 * file through MediaMetadataRetriever, using the context stored by Picker.init.
 */
package com.bellalia.wechatpicker.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.bellalia.wechatpicker.Picker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.Serializable;

public class WechatPickerModel implements Serializable {

    /**
     * A fixed id; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2085645529977627985L;
    /**
     * Values for upState; a new model starts at 0, which matches none of them.
     */
    public static final int STATE_UPLOAD_WAITING = 1;
    public static final int STATE_UPLOAD_IN_PROGRESS = 2;
    public static final int STATE_UPLOAD_ERROR = 3;
    public static final int STATE_UPLOAD_COMPLETED = 4;

    public static final String FILE_TYPE_IMAGE = "file_type_image";
    public static final String FILE_TYPE_VIDEO = "file_type_video";


    /**
     * isVideo only compares against FILE_TYPE_VIDEO, so any other value is treated as an image.
     */
    public String           fileType = FILE_TYPE_IMAGE;

    /**
     * 图片本地地址
     */
    public String localPath;

    /**
     * 上传后的uri
     */
    public String uploadId;

    public float      uploadProgress;
    public boolean    uploading;
    public boolean    useOriginalSource;

    private int       upState;
    private int       flag;

    private String strFlag;
    private VideoInfoModel videoInfo = null;//视频信息（视频本地地址）
    private ImageItem imageInfo = null;//图片信息

    public WechatPickerModel() {

    }

   public WechatPickerModel(String filePath) {
        this.localPath = filePath;
    }



    /** 是否是视频 */
    public boolean isVideo() {
        return FILE_TYPE_VIDEO.equals(fileType);
    }

    public boolean isUseOriginalSource() {
        return useOriginalSource;
    }

    public void setUseOriginalSource(boolean useOriginalSource) {
        this.useOriginalSource = useOriginalSource;
    }

    public int getUpState() {
        return upState;
    }

    public void setUpState(int upState) {
        this.upState = upState;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    /**
     * Needs Picker.init to have run, since a null mContext throws here. The result stays null for
     * images, or when generation fails before videoInfo is assigned.
     */
    public VideoInfoModel getVideoInfo() {
        if(this.videoInfo==null){
            generatorVideoInfo(Picker.mContext.getApplicationContext());
        }
        return videoInfo;
    }
    public void setVideoInfo(VideoInfoModel videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ImageItem getImageInfo() {
        // Built only once from the current localPath and uploadId, so later changes to those
        // fields do not reach the cached ImageItem; for a video it stays null unless it was set.
        if(this.imageInfo==null && !isVideo()){
            this.imageInfo = new ImageItem();
            this.imageInfo.path = this.localPath;
            this.imageInfo.uploadId = this.uploadId;
        }
        return imageInfo;
    }
    public void setImageInfo(ImageItem imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void generatorVideoInfo(Context context){
        try {
            //如果是文件为视频，则进行处理生成VideoInfo
            //生成视频本地信息
            if(isVideo() && videoInfo==null){
                File file = new File(localPath);
                String fileName = file.getName();
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                try {
                retr.setDataSource(localPath);
                // videoInfo is assigned before extraction, so an exception in a later step leaves
                // a partly filled object that the null check will never regenerate; the outer
                // catch swallows the error.
                videoInfo = new VideoInfoModel();
                videoInfo.longTimeMilli = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration string is in milliseconds. Above 1000 it becomes whole seconds by
                // integer division, so "65400" gives "65"; 1000 or below is copied unchanged, and
                // empty gives "0".
                videoInfo.longTime = TextUtils.isEmpty(videoInfo.longTimeMilli) ? "0" : (Long.valueOf(videoInfo.longTimeMilli)>1000?String.valueOf(Long.valueOf(videoInfo.longTimeMilli)/1000):videoInfo.longTimeMilli);
                videoInfo.localFirstFrame = FileUtil.saveBitmap(file.getParentFile().getName(),retr.getFrameAtTime());
                videoInfo.size = file.length()+"";
                // The suffix keeps the dot, so "clip.mp4" gives ".mp4"; a name with no dot makes
                // substring(-1) throw.
                videoInfo.suffix = fileName.substring(fileName.lastIndexOf("."),fileName.length());
                } finally {
                    // Releasing in finally frees the retriever even when extraction throws.
                    retr.release();
                }
            }
        }catch (Exception e){

        }
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getStrFlag() {
        return strFlag;
    }

    public void setStrFlag(String strFlag) {
        this.strFlag = strFlag;
    }
}
