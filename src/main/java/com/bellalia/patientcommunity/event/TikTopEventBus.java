package com.bellalia.patientcommunity.event;

/**
 * A change in a video's comments; type says which (5 carries the new comment total in count).
 */
public class TikTopEventBus {

    public int type;
    public String id;
    public int count;

    public TikTopEventBus(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public TikTopEventBus(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
