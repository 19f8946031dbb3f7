package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

/** TopicResponse as read from the server reply. */
public class TopicResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
