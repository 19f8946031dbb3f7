/*
 * Carries a title and an image string; CommentModel returns them as its video title and video URL.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseModel;

public class CommentBusinessInfoModel extends BaseModel {

    public String title;
    public String image;

}
