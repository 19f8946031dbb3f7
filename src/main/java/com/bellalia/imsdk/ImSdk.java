/*
 * A process-wide singleton holding the IM module's setup and the logged-in user, read through
 * public fields. initSdk sets the application context and folders, initUser sets the token and
 * identity, and initIMBaseInfo sets the agent info and two screen switches. logout stops polling,
 * closes the database helper and clears the user fields, while the context, folders, agentInfo and
 * switches stay. The app's listener is not stored here but read from ImObserverManager.
 */
package com.bellalia.imsdk;

import android.content.Context;

import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.out.OnImSdkListener;

/**
 * The IM module's state: the app context, its folders, the logged-in user and the switches the
 * app sets. Messages go over ImPolling.
 */
public class ImSdk {

    private static ImSdk instance;

    /**
     * Set by initSdk; null before it is called.
     */
    public Context context;
    public String mAppDir;
    public String mVoicesDir;
    public String mVideosDir;
    public String mPicturesDir;

    /**
     * Session fields: initUser sets them and logout clears them; changeAvatar replaces only
     * userAvatar.
     */
    public String accessToken;
    public String userId;
    public String userName;
    public String nickName;
    public String userAvatar;
    public String agentInfo;

    public boolean showUserAuthenticate;
    /**
     * These three switches have no setter here; callers assign the public fields directly.
     */
    public boolean supportContactAddMember;
    public boolean showGroupInviteConfirm;
    public boolean openGroupSeniorAudit;
    public boolean ignoreAddToGroup;

    /**
     * Lazily created under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized ImSdk getInstance() {
        if (instance == null) {
            instance = new ImSdk();
        }
        return instance;
    }

    public void initSdk(Context context, String appDir, String voicesDir, String videosDir, String picturesDir) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // for the life of the process.
        this.context = context.getApplicationContext();
        this.mAppDir = appDir;
        this.mVoicesDir = voicesDir;
        this.mVideosDir = videosDir;
        this.mPicturesDir = picturesDir;
    }

    public void initUser(String accessToken, String userId, String userName, String nickName, String userAvatar) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.userAvatar = userAvatar;
    }

    /**
     * agentInfo goes with the polling requests; the two flags turn on the invite-confirm and
     * user-authenticate screens.
     */
    public void initIMBaseInfo(String agentInfo, boolean showGroupInviteConfirm, boolean showUserAuthenticate) {
        this.agentInfo = agentInfo;
        this.showGroupInviteConfirm = showGroupInviteConfirm;
        this.showUserAuthenticate = showUserAuthenticate;
    }

    /**
     * Only repoints the polling URLs through PollingURLs; no field of this object changes.
     */
    public void changeIpWithDCSocket(String ip) {
        PollingURLs.changeIp(ip);
    }

    public void changeAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public OnImSdkListener getImSdkListener() {
        return ImObserverManager.imSdkListener;
    }

    public void logout() {
        // Polling and the database helper are shut first; only the five user fields are cleared
        // after that.
        ImPolling.getInstance().stop();
        ImDbHelper.closeHelper();
        accessToken = null;
        userId = null;
        userName = null;
        nickName = null;
        userAvatar = null;
    }
}
