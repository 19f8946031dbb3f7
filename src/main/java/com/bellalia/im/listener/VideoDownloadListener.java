/*
 * Download callback for a chat video, in which the passed view acts as a progress indicator: shown
 * on start, hidden on failure or completion. On completion the message content becomes the local
 * path and the download state is recorded in the message store. If the thumbnail view still
 * belongs to this message, a thumbnail is taken from the image loader's memory cache, or created
 * and cached.
 */
package com.bellalia.im.listener;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.im.db.ChatMessageDaoOld;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.patient.login.db.UserSp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoDownloadListener implements DownloadListener {

    private ChatMsgEntity entity;
    private ImageView imageView;
    public VideoDownloadListener(ChatMsgEntity entity, ImageView imageView) {
        this.entity = entity;
        this.imageView = imageView;
    }

    @Override
    public void onStarted(String imageUri, View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(String imageUri, String path, View view) {
        if (view != null)
            view.setVisibility(View.GONE);
        entity.setMsgContent(path);
        ChatMessageDaoOld.getInstance().updateMessageDownloadState(UserSp.getUserId(""), entity.getToUserId(), entity.get_Id(), true, path);
        // The tag check protects reused list rows: if the ImageView now shows another message, its
        // tag holds a different id and the thumbnail is not applied. The cast assumes the tag is
        // an Integer.
        if(imageView != null && (int)imageView.getTag() == entity.get_Id()) {
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(path);
            // On a cache miss a MINI_KIND thumbnail is decoded from the file and stored under the
            // path key, so later binds of the same video reuse it.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    ImageLoader.getInstance().getMemoryCache().put(path, bitmap);
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Without a usable thumbnail the view is cleared rather than left with its
                // previous bitmap.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }

}
