/*
 * Static helpers for this module. One builds a dialog that sits at the bottom of the screen at
 * full width. One stores a temporary user in both the IM SDK and the local user store. Three
 * checks read the app id or the stored user.
 */
package com.bellalia.yiyaoren.videomeeting.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.bellalia.agoravideo.R;
import com.bellalia.common.DCommonSdk;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;

public class VLinkLibraryUtils {

    /**
     * Here response is a layout resource id set as the dialog's content. The window is anchored
     * bottom-centre, matching the parent's width and wrapping its content's height.
     */
    public static Dialog makeBottomDialog(Activity ct, int response) {
        Dialog dialog = new Dialog(ct, R.style.DimDialog);
        dialog.setContentView(response);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }


    public static final long USER_KEY = 123456;

    /**
     * The token and id go to the IM SDK first. Then a fresh DcUser with tempUser set replaces the
     * stored user under USER_KEY, and isTempSxtUser later reads that flag.
     */
    public static void saveTempUser(String token,String userId){
        ImSdk.getInstance().initUser(token,userId,null,null,null);
        DcUser dcUserInfo = new DcUser();
        DcUser.CommonUser user = dcUserInfo.commonUser;
        user.userId = userId;
        user.token = token;
        user.tempUser = true;
        DcUserDB.getUserHandle().edit(USER_KEY).resetUser(dcUserInfo).commit();
    }

    /**
     * 是否是事讯通
     */
    public static boolean appIsSxt(){
        return "170".equals(DCommonSdk.mAppId);
    }

    /**
     * 是否是企业版应用
     */
    public static boolean appIsCompany(){
        return "100".equals(DCommonSdk.mAppId);
    }

    /**
     * 是否是在事讯通的临时用户
     */
    public static boolean isTempSxtUser(){
        DcUser dcUser = DcUserDB.getUser();
        DcUser.CommonUser user = dcUser.commonUser;
        // An empty stored user id also counts, not just a user saved by saveTempUser.
        return TextUtils.isEmpty(user.userId)||user.tempUser;
    }

}
