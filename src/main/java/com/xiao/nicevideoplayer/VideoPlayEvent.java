/*
 * An event object that describes a player happening. The field what holds one of the TYPE_
 * constants, and the other fields carry the source player, error code, extra value, playback
 * position and an event id. Each constructor fills a longer prefix of those fields, and any field
 * it skips stays at its Java default: null for references and 0 for numbers. extId is never set by
 * a constructor, so it is filled only by direct assignment.
 */
package com.xiao.nicevideoplayer;

public class VideoPlayEvent {

    /**
     * These are the values stored in what. Codes 1 to 4 are general, 5 to 10 belong to the
     * business section, and each code appears once.
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_BOTTOM_GONE = 3;
    public static final int TYPE_BOTTOM_VISIBLE = 4;
    //************** 业务专用 **************//
    public static final int TYPE_PAUSE = 5;
    public static final int TYPE_RESTART = 6;
    public static final int TYPE_ERR = 7;
    public static final int TYPE_FULLSCREEN_ENTER = 8; // 进入全屏事件
    public static final int TYPE_FULLSCREEN_EXIT = 9; // 退出全屏事件
    public static final int TYPE_PLAY_TO_PAUSE = 10; //播放到暂停事件

    public int what;
    public NiceVideoPlayer player;
    /**
     * errCode and extra are filled only by the four- and five-argument constructors and otherwise
     * read 0.
     */
    public int errCode;
    public int extra;
    /**
     * Only the five-argument constructor sets the position, so any other constructor leaves it at
     * 0, and toString does not print it.
     */
    public long mCurrentPosition;
    public String extId;    // 事件id

    public VideoPlayEvent(int what) {
        this.what = what;
    }

    public VideoPlayEvent(int what, NiceVideoPlayer player) {
        this.what = what;
        this.player = player;
    }

    public VideoPlayEvent(int what, NiceVideoPlayer player, int errCode, int extra) {
        this.what = what;
        this.player = player;
        this.errCode = errCode;
        this.extra = extra;
    }

    public VideoPlayEvent(int what, NiceVideoPlayer player, int errCode, int extra, long currentPosition) {
        this.what = what;
        this.player = player;
        this.errCode = errCode;
        this.extra = extra;
        this.mCurrentPosition = currentPosition;
    }

    @Override
    public String toString() {
        // For example, new VideoPlayEvent(2) prints VideoPlayEvent{what=2, player=null, errCode=0,
        // extra=0, extId='null'}, because the unset extId is concatenated as null.
        return "VideoPlayEvent{" +
                "what=" + what +
                ", player=" + player +
                ", errCode=" + errCode +
                ", extra=" + extra +
                ", extId='" + extId + '\'' +
                '}';
    }
}
