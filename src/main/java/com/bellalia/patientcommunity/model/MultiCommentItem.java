/*
 * List entry for a multi-type adapter that reads getItemType to pick a layout. The one-argument
 * constructor leaves commentModel null, so code reading commentModel must check the type or null
 * first.
 */
package com.bellalia.patientcommunity.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bellalia.comments.model.CommentModel;

public class MultiCommentItem implements MultiItemEntity {

    public static final int COMMENT = 1;
    public static final int OverTag = 2;
    private int itemType;
    public CommentModel commentModel;

    public MultiCommentItem(int itemType){
        this.itemType = itemType;
    }

    public MultiCommentItem(int type, CommentModel commentModel){
        this.itemType = type;
        this.commentModel = commentModel;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
