/*
 * Response wrapper that carries a GroupChatModel in data, alongside the fields it inherits from
 * BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

/**
 * 群聊列表
 */

public class GroupChatListResponse extends BaseResponse {
    private GroupChatModel data;

    public GroupChatModel getData() {
        return data;
    }

    public void setData(GroupChatModel data) {
        this.data = data;
    }
}
