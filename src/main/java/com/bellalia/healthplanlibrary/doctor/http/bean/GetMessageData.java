/*
 * Holds one message entry. It has text, a list of image strings, a voice string with its duration,
 * a user name and icon, and a creation time already formatted as a string. Every field is a String
 * or a list of Strings and stays null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetMessageData implements Serializable {
    /**
     * The time is preformatted text, so sorting entries by it compares characters, not points in
     * time.
     */
    private String createTimeStr;
    private List<String> images;
    private String message;
    private String userIcon;
    private String userName;
    private String voice;
    /**
     * The duration is text rather than a number, so any arithmetic or comparison on it needs
     * parsing first.
     */
    private String voiceDuration;

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * Returns the stored list itself; null and empty are distinct cases.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
