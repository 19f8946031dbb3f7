/*
 * Passes the article on which a share action was started.
 */
package com.bellalia.patientcommunity.interfaces;

import com.bellalia.patientcommunity.model.ArticleModel;

public interface TikTopSharektCallback {
    void onCallBack(ArticleModel articleModel);
}
