/*
 * Turns a page's action string into a reflective call on the concrete bridge, so adding an action
 * means adding a public method with the two-argument signature.
 */
package com.bellalia.common.lightbridge.callback;

import android.content.Context;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the apps' bridges: an action named by a page runs the public method of that name
 * taking (LightAppNativeRequest, LightAppNativeResponse).
 */
public abstract class DcBridge implements IDcBridge {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean invoke(String action, LightAppNativeRequest request, LightAppNativeResponse response) {
        if (action == null) {
            return false;
        }
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types; "getLocation" finds getLocation(request, response).
            method = getClass().getMethod(action, LightAppNativeRequest.class, LightAppNativeResponse.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        try {
            method.invoke(this, request, response);
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            // An exception inside the action still counts as handled: the page gets the cause's
            // text, and true keeps the caller from adding its unsupported-action reply.
            Throwable cause = e.getCause();
            response.fail(String.valueOf(cause));
            response.loadResult();
        }
        return true;
    }
}
