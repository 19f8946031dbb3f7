package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.PersonModel;

/** Fields of a HomepageResult as exchanged with the server (JSON). */
public class HomepageResult extends BaseResponse {

    private PersonModel data;

    public PersonModel getData() {
        return data;
    }

    public void setData(PersonModel data) {
        this.data = data;
    }
}
