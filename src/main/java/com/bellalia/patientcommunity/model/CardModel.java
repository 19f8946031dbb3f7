package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** CardModel as read from the server reply. */
public class CardModel extends BaseModel {

    private int cardType;
    private String title;
    private VideoModel video;
    private String body;
    private String titlePic;
    private String firstImage;
    private AudioModel audio;
    private List<String> pics;
    private String summary;
    private String text;
    private String firstFrame;
    private String cover;
    private String url;
    private long time;
    private String videoUrl;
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

    public VideoModel getVideo() {
        return video;
    }

    public String getBody() {
        return body;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getRecordingProcess() {
        return recordingProcess;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContent() {
        return content;
    }
}
