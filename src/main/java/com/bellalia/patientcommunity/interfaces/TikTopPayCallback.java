/*
 * Passes the article together with the view that started a payment action.
 */
package com.bellalia.patientcommunity.interfaces;

import android.view.View;

import com.bellalia.patientcommunity.model.ArticleModel;

public interface TikTopPayCallback {
    void onCallBack(ArticleModel articleModel, View view);
}
