package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

/**
 * The inner answer of a card share: whether the card went out, and why not.
 */
public class ShareCardModel extends BaseResponse {
}
