package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

/** HomepageResult as read from the server reply. */
public class HomepageResult extends BaseResponse {
}
