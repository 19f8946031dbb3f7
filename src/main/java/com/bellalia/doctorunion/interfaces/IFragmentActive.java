/*
 * Callbacks a fragment receives when it becomes visible or hidden.
 */
package com.bellalia.doctorunion.interfaces;

/**
 * fragment生命周期 展现与隐藏的回调处理
 */

public interface IFragmentActive {

    void show();

    void hide();
}
