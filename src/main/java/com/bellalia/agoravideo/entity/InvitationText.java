/*
 * Holds invitation texts and pages; makeWxPage builds a share link from wxPage.
 */
package com.bellalia.agoravideo.entity;

import java.util.Locale;

public class InvitationText {
    public static final int INVITE_ACTION_SMS = 1001;
    public static final int INVITE_ACTION_COPY_LINK = 1002;
    public static final int INVITE_ACTION_WX = 1003;
    public String wxPage;
    public String appDownloadPage;
    public String smsContent;
    public String copyContent;
    public String wxContent;

    /**
     * Only the language is compared, so any Chinese locale yields lang=zh and every other locale
     * lang=en. For example, meetingId 123 gives wxPage?meetingId=123&lang=zh.
     */
    public String makeWxPage(String meetingId) {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.CHINA.getLanguage())) {
            language = "zh";
        }else {
            language = "en";
        }
        return wxPage + "?meetingId=" + meetingId + "&lang=" + language;
    }
}
