/*
 * Declares one callback, hide(), that implementers run when asked to hide.
 */
package com.bellalia.comments.interfaces;

public interface DialogInputCallBack {
    void hide();
}
