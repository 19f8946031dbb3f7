/*
 * Plugs the comment module into the router's application lifecycle: getModuleName identifies it,
 * onCreateOnUI stores the running instance in sAppLike, and the other two lifecycle hooks do
 * nothing. A CommentEntry must be supplied through setEntryAdapter before getEntryAdapter is
 * called; otherwise the getter logs an error and returns null.
 */
package com.bellalia.comments;

import android.app.Application;

import com.bellalia.comments.enter.CommentEntry;
import com.bellalia.common.utils.Logger;
import com.bellalia.router.simpleImpl.DApplicationLike;

/**
 * Description: 文章评论，回复和点赞处理
 */

public class CommentAppLike extends DApplicationLike {
    public static final String PATIENT_LOGIN_MODULE_NAME = "CommentAppLike";

    /**
     * Null until onCreateOnUI has run.
     */
    public static CommentAppLike sAppLike;
    private static CommentEntry sEntryAdapter;

    @Override
    public String getModuleName() {
        return PATIENT_LOGIN_MODULE_NAME;
    }

    @Override
    public void onCreateOnUI(Application application) {
        sAppLike = this;
    }

    @Override
    public void onVirtualCreate(Application application) {

    }

    @Override
    public void onCreateOnThread(Application application) {

    }

    public static void setEntryAdapter(CommentEntry entryAdapter) {
        sEntryAdapter = entryAdapter;
    }

    public static CommentEntry getEntryAdapter() {
        if (sEntryAdapter == null) {
            Logger.e("PatientLoginAppLike", "LoginEntryAdapter==null，可能是没有继承或者实例化，请检查");
        }
        return sEntryAdapter;
    }

}
