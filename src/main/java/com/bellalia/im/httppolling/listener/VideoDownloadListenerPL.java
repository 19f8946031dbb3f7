/*
 * Reacts to the download of a chat video by toggling a progress view and recording the local file.
 * When the download completes, the file path is written to the ChatMessageDB entity and saved
 * through ChatMessageDBDao. If the bound ImageView is still tagged with this message's _id, a
 * thumbnail is shown. The thumbnail comes from the image loader's memory cache or, failing that,
 * is generated from the file and cached.
 */
package com.bellalia.im.httppolling.listener;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.im.db.dao.ChatMessageDBDao;
import com.bellalia.im.db.entity.ChatMessageDB;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoDownloadListenerPL implements DownloadListener {

    private ChatMessageDB chatMessage;
    /**
     * Row image to refresh; its tag holds the _id of the message it currently shows, because rows
     * can be reused.
     */
    private ImageView imageView;

    public VideoDownloadListenerPL(ChatMessageDB chatMessage, ImageView imageView) {
        this.chatMessage = chatMessage;
        this.imageView = imageView;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        if (null != view)
            view.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(String imageUri, String filePath, View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
        // The path must be set before the update so the saved row points at the downloaded file.
        chatMessage.localFilePath = filePath;

        ChatMessageDBDao.getInstance().update(chatMessage);
        // only update the thumbnail if the view still shows this message
        if (imageView != null && (int) imageView.getTag() == chatMessage._id) {
            // The memory cache is keyed by the local file path, so a thumbnail already built for
            // this file is reused.
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(filePath);
            if (bitmap == null || bitmap.isRecycled()) {
                // A missing or recycled cached bitmap is replaced by a MINI_KIND frame decoded
                // from the video and cached under the same path.
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    ImageLoader.getInstance().getMemoryCache().put(filePath, bitmap);
                }
            }
            // Re-checked because generation can return null and a cached bitmap may be recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Clears the image rather than leave a thumbnail from another message.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }

}
