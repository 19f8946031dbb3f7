/*
 * Reports whether the video of the post with the given post id is being shown or hidden.
 */
package com.bellalia.patientcommunity.interfaces;

public interface TikTopVideoHideShowCallBack {
    void onCallBack(boolean isShow, String postId);
}
