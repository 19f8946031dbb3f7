/*
 * Builds the picture list for a multi-image viewer before the base screen is created. It reads the
 * tapped message and the chat id from the launching intent and collects that chat's type 2
 * messages from ChatMessageDao in reverse of the search order. When nothing was found it falls
 * back to the tapped message alone. Each message becomes one address, its local file first. The
 * tapped message's index becomes the start position, and both are written back into the same
 * intent.
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.utils.ImSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures of a chat (extra "chatGroupId"), oldest first, opened at the one tapped
 * ("targetMsg"); without a group only the tapped picture shows.
 */
public class ChatImgActivity extends MultiImageViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ChatMessagePo target = (ChatMessagePo) getIntent().getSerializableExtra("targetMsg");
        String groupId = getIntent().getStringExtra("chatGroupId");
        List<ChatMessagePo> images = new ArrayList<ChatMessagePo>();
        if (!TextUtils.isEmpty(groupId)) {
            for (ChatMessagePo po : new ChatMessageDao().searchHistoryMsg(groupId, "", "", 0L, Long.MAX_VALUE, 2, true)) {
                if (po.type == 2) {
                    images.add(po);
                }
            }
            Collections.reverse(images);
        }
        // Reached when there is no group id or the chat has no pictures; if the target is also
        // null, the viewer is given no urls at all.
        if (images.isEmpty() && target != null) {
            images.add(target);
        }
        ArrayList<String> urls = new ArrayList<String>();
        int position = 0;
        for (ChatMessagePo po : images) {
            // Matches on the server msgId or on clientMsgId, so a message not yet given a msgId is
            // still found. A later match overwrites an earlier one, and with no match the viewer
            // starts at 0.
            if (target != null && ((po.msgId != null && po.msgId.equals(target.msgId))
                    || (po.clientMsgId != null && po.clientMsgId.equals(target.clientMsgId)))) {
                position = urls.size();
            }
            urls.add(imageUrl(po));
        }
        // Written before super.onCreate so the viewer's extras are already in place when the base
        // creation runs.
        getIntent().putStringArrayListExtra(EXTRA_URLS, urls);
        getIntent().putExtra(EXTRA_POSITION, position);
        super.onCreate(savedInstanceState);
    }

    /** The local file when it is still there, else the address. */
    private static String imageUrl(ChatMessagePo po) {
        String local = po.clientMsgId == null ? null : ImSpUtils.getMsgFilePath(po.clientMsgId);
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            return local;
        }
        ChatMessageV2.ImageMsgParam param = TextUtils.isEmpty(po.param) ? null
                : JSON.parseObject(po.param, ChatMessageV2.ImageMsgParam.class);
        // The result can still be null when the parsed param carries no uri.
        return param == null ? "" : param.uri;
    }
}
