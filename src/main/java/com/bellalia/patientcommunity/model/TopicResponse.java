package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

/** Fields of a TopicResponse as exchanged with the server (JSON). */
public class TopicResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
