/*
 * Builds absolute endpoint URLs each time a method is called. The first group joins a relative
 * path to PollingURLs.IM_BASE_URL by plain concatenation. The second group passes the path to
 * VChatUrls.makeUrl. None of the paths have a leading slash, and both bases are read at call time
 * rather than stored.
 */
package com.bellalia.yiyaoren.videomeeting.constants;

import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.imsdk.net.PollingURLs;

public class VideoLinkUrls {
    public static String queryAppointmentList(){
        return PollingURLs.IM_BASE_URL + "meeting/videocomm/queryAppointmentList";
    }
    public static String queryWjyAppointmentList(){
        return PollingURLs.IM_BASE_URL + "meeting/wjy/queryAppointmentList";
    }
    /**
     * Ends in '/', so any segment a caller adds goes directly after it; the same holds for
     * activeMeetingNumber and quickStartMeeting.
     */
    public static String getMyRooms(){
        return PollingURLs.IM_BASE_URL + "meeting/number/getMeetingNumberList/";
    }
    public static String meetingCreate(){
        return PollingURLs.IM_BASE_URL + "meeting/v3/info/create";
    }

    public static String activeMeetingNumber(){
        return PollingURLs.IM_BASE_URL + "meeting/number/activationNumber/";
    }

    public static String updateMeetingName(){
        return PollingURLs.IM_BASE_URL + "meeting/number/updateMeetingName";
    }


    /**
     * Used by Constants.checkHomeConfig for its Volley request; this is the same endpoint as
     * UrlConstants.GET_HOME_CONFIG, but resolved against VChatUrls.
     */
    public static String getHomeConfig(){
        return VChatUrls.makeUrl("meeting/videocomm/app/getHomeConfig");
    }
    public static String quickStartMeeting(){
        return VChatUrls.makeUrl("meeting/videocomm/getStartingMeeting/");
    }

    /**
     * Resolves an esy-account-manage path through VChatUrls.makeUrl, the same way as the meeting
     * paths above.
     */
    public static String checkThirdQr(){
        return VChatUrls.makeUrl("esy-account-manage/meeting/account/checkQrParam");
    }
}
