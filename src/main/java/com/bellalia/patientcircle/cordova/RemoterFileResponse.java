package com.bellalia.patientcircle.cordova;

/**
 * A remote video the page asks to play: its address and the picture shown before it plays.
 */
public class RemoterFileResponse {

    private String url;
    private String play_first;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlay_first() {
        return play_first;
    }

    public void setPlay_first(String play_first) {
        this.play_first = play_first;
    }
}
