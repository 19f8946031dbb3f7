/*
 * Callbacks for a text-entry menu: one for dismissal and one for commit, each given the entered
 * content.
 */
package com.bellalia.groupquestion.utils;

public interface MenuCommitClickListener {

    void onDialogDismiss(String content);

    /**
     * 提交文字信息
     * @param content 表单内容
     */
    void onCommit(String content);
}
