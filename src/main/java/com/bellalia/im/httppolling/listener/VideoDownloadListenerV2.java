/*
 * Handles a chat video download for messages held as ChatMessagePo. A progress view is shown on
 * start and hidden on failure or completion. On completion the file path is recorded under the
 * message's msgId through ImSpUtils and the message is saved through the injected ChatMessageDao.
 * If the ImageView's tag still equals the message id, a thumbnail is shown. It comes from the
 * image loader's memory cache or is generated from the file and then cached.
 */
package com.bellalia.im.httppolling.listener;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoDownloadListenerV2 implements DownloadListener {

    private ChatMessagePo chatMessage;
    /**
     * Its tag is compared with chatMessage.id to detect a view reused for another message.
     */
    private ImageView imageView;
    /**
     * Supplied by the caller rather than taken from a singleton, so messages go to the store the
     * caller chose.
     */
    private ChatMessageDao dao;

    public VideoDownloadListenerV2(ChatMessagePo chatMessage, ImageView imageView, ChatMessageDao dao) {
        this.chatMessage = chatMessage;
        this.imageView = imageView;
        this.dao = dao;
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
        // The path is stored separately under msgId, not on the message object itself.
        ImSpUtils.setMsgFilePath(chatMessage.msgId, filePath);
        // Saving happens before the thumbnail work, so the message is persisted even when no view
        // matches.
        dao.saveMessage(chatMessage);
        // only update the thumbnail if the view still shows this message
        if (imageView != null && (int) imageView.getTag() == chatMessage.id) {
            // Cache key is the local file path, shared with any other code caching thumbnails by
            // path.
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(filePath);
            if (bitmap == null || bitmap.isRecycled()) {
                // A MINI_KIND frame is decoded from the video only when the cache has no usable
                // bitmap; a successful result is cached.
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    ImageLoader.getInstance().getMemoryCache().put(filePath, bitmap);
                }
            }
            // Generation may return null, so the result is checked before it is displayed.
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                // Clearing avoids showing a stale thumbnail in a reused row.
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }

}
