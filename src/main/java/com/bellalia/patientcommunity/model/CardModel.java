/*
 * Holds the content of one card as a flat set of fields: an int cardType, text fields, image and
 * cover addresses, nested VideoModel and AudioModel objects, a list of picture addresses and two
 * long time values. No accessor derives or checks anything, so fields a card does not fill stay at
 * their defaults, null for objects and 0 for numbers. Some fields sit side by side in different
 * forms, such as the nested audio object and the flat audioUrl String, and nothing here keeps such
 * pairs consistent.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a CardModel as exchanged with the server (JSON). */
public class CardModel extends BaseModel {

    /**
     * Defaults to 0 until set. This class gives its values no meaning and does not tie them to
     * which other fields are filled.
     */
    private int cardType;
    private String title;
    private VideoModel video;
    private String body;
    private String titlePic;
    private String firstImage;
    private AudioModel audio;
    /**
     * Null until set; getPics returns the stored list itself, so a caller who changes it changes
     * this card's list.
     */
    private List<String> pics;
    private String summary;
    private String text;
    private String firstFrame;
    private String cover;
    private String url;
    /**
     * time and beginTime are independent longs, each 0 when never set; neither is derived from the
     * other.
     */
    private long time;
    private String videoUrl;
    /**
     * status and recordingProcess are free text; no set of allowed values is enforced.
     */
    private String status;
    private String recordingProcess;
    private long beginTime;
    private String audioUrl;
    private String coverUrl;
    private String content;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecordingProcess() {
        return recordingProcess;
    }

    public void setRecordingProcess(String recordingProcess) {
        this.recordingProcess = recordingProcess;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
