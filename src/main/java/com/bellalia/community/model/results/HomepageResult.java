package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.PersonModel;

/** HomepageResult as read from the server reply. */
public class HomepageResult extends BaseResponse {

    private PersonModel data;

    public PersonModel getData() {
        return data;
    }
}
