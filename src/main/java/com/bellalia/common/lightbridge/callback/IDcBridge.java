/*
 * Names the actions every app's bridge must provide; under DcBridge each method name is also an
 * action string a page can invoke.
 */
package com.bellalia.common.lightbridge.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

/** The actions every app's bridge answers (a bridge is found as a router service). */
public interface IDcBridge extends LightJSBridge, IProvider {
    /**
     * When called through DcBridge from JsInterface, nothing answers the page unless the action
     * itself calls loadResult on the response.
     */
    void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response);

    void inviteToJoinChat(LightAppNativeRequest request, LightAppNativeResponse response);

    void getLocation(LightAppNativeRequest request, LightAppNativeResponse response);

    void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response);

    void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response);

    void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response);
}
