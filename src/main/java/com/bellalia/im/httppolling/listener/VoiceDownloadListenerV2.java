/*
 * Tracks a voice clip download for a ChatMessagePo message. The progress view is shown on start
 * and hidden on failure or completion. On completion the downloaded file path is recorded under
 * the message's msgId through ImSpUtils.
 */
package com.bellalia.im.httppolling.listener;

import android.view.View;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.utils.ImSpUtils;

public class VoiceDownloadListenerV2 implements DownloadListener {

    private ChatMessagePo chatMessage;
    private ChatMessageDao dao;
    public VoiceDownloadListenerV2(ChatMessagePo chatMessage, ChatMessageDao dao) {
        this.chatMessage = chatMessage;
        this.dao = dao;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        // Hides the indicator on failure; no path is recorded, so none is stored for this msgId.
        if (null != view)
            view.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(String imageUri, String filePath, View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
        // The path is kept in ImSpUtils keyed by msgId, so it can be looked up by msgId.
        ImSpUtils.setMsgFilePath(chatMessage.msgId, filePath);
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }

}
