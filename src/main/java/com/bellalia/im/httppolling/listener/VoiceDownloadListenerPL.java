/*
 * Tracks a voice clip download for a ChatMessageDB message. The progress view is shown on start
 * and hidden on failure or completion. On completion the local file path is set on the entity and
 * saved through ChatMessageDBDao; no image is involved.
 */
package com.bellalia.im.httppolling.listener;

import android.view.View;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.im.db.dao.ChatMessageDBDao;
import com.bellalia.im.db.entity.ChatMessageDB;

public class VoiceDownloadListenerPL implements DownloadListener {

    private ChatMessageDB chatMessage;

    public VoiceDownloadListenerPL(ChatMessageDB chatMessage) {
        this.chatMessage = chatMessage;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        // Hides the indicator on failure; the message keeps its previous localFilePath.
        if (null != view)
            view.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(String imageUri, String filePath, View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
        // Assigned before the update so the saved row carries the new path.
        chatMessage.localFilePath = filePath;

        ChatMessageDBDao.getInstance().update(chatMessage);
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }

}
