/*
 * Plain holder, filled by its constructor, of the sender's name and head picture and the gift id
 * of a gift notice.
 */
package com.bellalia.agoravideo.entity;

public class VMeetingGiftNotifyInfo {
    public String userName;
    public String userHead;
    public String giftId;

    public VMeetingGiftNotifyInfo(String userName, String userHead, String giftId) {
        this.userName = userName;
        this.userHead = userHead;
        this.giftId = giftId;
    }
}
