/*
 * Download callback for a voice message that shows the passed progress view on start and hides it
 * on failure or completion. On completion the entity's content is replaced with the downloaded
 * file path. The message is then marked downloaded with that path in the message store, keyed by
 * current user, peer and message id.
 */
package com.bellalia.im.listener;

import android.view.View;

import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.im.db.ChatMessageDaoOld;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.patient.login.db.UserSp;

public class VoiceDownloadListener implements DownloadListener {

    private ChatMsgEntity entity;

    public VoiceDownloadListener(ChatMsgEntity entity) {
        this.entity = entity;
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
        // The entity is updated in memory as well as in the store, so both hold the same path.
        entity.setMsgContent(path);
        ChatMessageDaoOld.getInstance().updateMessageDownloadState(UserSp.getUserId(""), entity.getToUserId(), entity.get_Id(), true, path);
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }

}
