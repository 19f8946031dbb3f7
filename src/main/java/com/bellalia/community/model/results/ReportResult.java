package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

/** ReportResult as read from the server reply. */
public class ReportResult extends BaseResponse {
}
