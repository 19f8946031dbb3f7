package com.bellalia.imsdk.entity;

/**
 * The card a live or meeting share sends to a group; the screens only check the answer.
 */
public class ShareCardModel {
}
