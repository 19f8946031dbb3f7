/*
 * Hands back the affected article after a comment is added to it or deleted from it.
 */
package com.bellalia.patientcommunity.interfaces;

import com.bellalia.patientcommunity.model.ArticleModel;

public interface TikTopAddCommentCallback {
    void onCallBack(ArticleModel articleModel);
    void onDeleteCallBack(ArticleModel articleModel);
}
