/*
 * Keeps the IM server base address in static state and builds every endpoint from it. changeIp
 * makes the base end in a slash: "x" becomes "x/", while "x/" is kept. Most methods then add "im/"
 * and a path through im, and the disk and activity addresses add their path straight to the base.
 * The methods read IM_BASE_URL on each call, so they follow every changeIp; getMessage is a stored
 * field instead and changes only when changeIp rebuilds it.
 */
package com.bellalia.imsdk.net;

/**
 * Addresses of the IM server. changeIp (from ImSdk.changeIpWithDCSocket) sets the base; the
 * methods build each address from the current base.
 */
public class PollingURLs {

    /**
     * Empty until changeIp runs, so any address built before then is only a relative path such as
     * "im/msg/poll".
     */
    public static String IM_BASE_URL = "";
    /** 系统通知轮询 */
    public static String getMessage = IM_BASE_URL + "im/msg/get";

    /**
     * ip must not be null, since endsWith would throw; only one trailing slash is checked, so
     * "x//" stays as given.
     */
    public static void changeIp(String ip) {
        IM_BASE_URL = ip.endsWith("/") ? ip : ip + "/";
        // Rebuilt here because the field took the empty base when the class loaded and would not
        // otherwise follow the new one.
        getMessage = IM_BASE_URL + "im/msg/get";
    }

    /**
     * Example: with base "x/", im("msg/send") gives "x/im/msg/send".
     */
    private static String im(String path) {
        return IM_BASE_URL + "im/" + path;
    }

    public static String uploadToken() { return im("file/uploadToken"); }
    public static String getPushSetting() { return im("push/getSetting"); }
    public static String setPushSetting() { return im("push/setting"); }
    public static String removeDevice() { return im("push/removeDevice"); }
    public static String forwardMsg() { return im("msg/forward"); }
    public static String clearGroupMsg() { return im("msg/clear"); }
    public static String topGroup() { return im("group/top"); }
    public static String applyList() { return im("group/applyList"); }
    public static String applyOperate() { return im("group/applyOperate"); }
    public static String voiceToText() { return im("msg/voiceToText"); }
    public static String translate() { return im("msg/translate"); }
    public static String groupInfo() { return im("group/info"); }
    public static String groupList() { return im("group/list"); }
    public static String pollMessage() { return im("msg/poll"); }
    public static String sendEvent() { return im("event/send"); }
    public static String sendMessage() { return im("msg/send"); }
    public static String createGroup() { return im("group/create"); }
    public static String groupUsers() { return im("group/users"); }
    public static String addGroupUser() { return im("group/addUser"); }
    public static String delGroupUser() { return im("group/delUser"); }
    public static String delGroup() { return im("group/del"); }
    public static String togglePush() { return im("group/togglePush"); }
    public static String updateGroupName() { return im("group/updateName"); }
    public static String updateNickName() { return im("group/updateNickName"); }
    public static String updateGroupPic() { return im("group/updatePic"); }
    public static String updateGroupIntroduce() { return im("group/updateIntroduce"); }
    public static String groupManager() { return im("group/manager"); }
    public static String groupNotice() { return im("group/notice"); }
    public static String groupFunction() { return im("group/function"); }
    public static String groupForScan() { return im("group/forScan"); }
    public static String scanGroupJoinNormal() { return im("group/scanJoin"); }
    public static String scanGroupJoinCircle() { return im("group/scanJoinCircle"); }
    public static String getGroupBiz() { return im("group/biz"); }
    public static String getIdList() { return im("user/idList"); }
    public static String authUserInfo() { return im("user/authInfo"); }
    public static String msgListByIds() { return im("msg/listByIds"); }
    public static String readSecret() { return im("msg/readSecret"); }
    public static String setEndTimeToCurrent() { return im("live/setEndTimeToCurrent"); }
    /**
     * From here down the paths skip the "im/" prefix and sit directly under the base.
     */
    public static String entryFormActivityFind() { return IM_BASE_URL + "activity/entryForm/find"; }
    /**
     * This address and isNewInMyFiles end in a slash, unlike the others.
     */
    public static String getDiskInfo() { return IM_BASE_URL + "disk/info/"; }
    public static String getFileByCondition() { return IM_BASE_URL + "disk/file/byCondition"; }
    public static String getMyFilesList() { return IM_BASE_URL + "disk/file/myList"; }
    public static String getNewMyFilesList() { return IM_BASE_URL + "disk/file/newMyList"; }
    public static String getRecentFileList() { return IM_BASE_URL + "disk/file/recentList"; }
    public static String isNewInMyFiles() { return IM_BASE_URL + "disk/file/isInMyFiles/"; }
    public static String newSaveFiles() { return IM_BASE_URL + "disk/file/save"; }
    public static String sendNewFiles() { return IM_BASE_URL + "disk/file/send"; }
}
