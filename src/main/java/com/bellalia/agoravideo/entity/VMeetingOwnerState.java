/*
 * Holder of a num string and two nested states: a shared document with its sender and manager and
 * client URLs, and an entry with its sender and punchingActId.
 */
package com.bellalia.agoravideo.entity;

public class VMeetingOwnerState {
    public String num;
    public VMeetingHappyInfo sendPunchingMusic;
    public VMeetingDocInfo shareFile;

    public static class VMeetingDocInfo{
        public String sendUserId;
        public String managerUrl;
        public String clientUrl;
    }

    public static class VMeetingHappyInfo{
        public String sendUserId;
        public String punchingActId;
    }
}
