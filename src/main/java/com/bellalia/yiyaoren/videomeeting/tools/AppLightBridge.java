package com.bellalia.yiyaoren.videomeeting.tools;

import android.app.Activity;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.callback.DcBridge;

/**
 * The empty overrides accept the request but write nothing to the response. Those bridge calls get
 * no reply from this class.
 */
public class AppLightBridge extends DcBridge {

    @Override
    public void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    @Override
    public void inviteToJoinChat(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    @Override
    public void getLocation(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    @Override
    public void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    /**
     * Every path finishes the activity. Only action "2" sets RESULT_OK first. Null params or any
     * other action finish without setting a result, so the caller sees whatever result was set
     * earlier. If none was set, that is RESULT_CANCELED.
     */
    public void fqSuccess(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (request.getParams() != null && "2".equals(request.getParams().getString("action"))) {
            // action "2": report RESULT_OK to the caller before closing
            request.getActivity().setResult(Activity.RESULT_OK);
            request.getActivity().finish();
        } else {
            request.getActivity().finish();
        }

    }

    @Override
    public void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    @Override
    public void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }

    @Override
    public void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response) {
        /**
         * if the method is not used of this bridge, we must override it with a blank method
         */
    }
}
