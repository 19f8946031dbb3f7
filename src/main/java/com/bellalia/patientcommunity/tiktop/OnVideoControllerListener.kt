/*
 * Callbacks from a video playback screen: tracking start and end, playback start, and double taps
 * carrying the like icon and count views.
 */
package com.bellalia.patientcommunity.tiktop

import android.widget.ImageView
import android.widget.TextView

/**
 * Description 视频播放页面的事件接口
 */
interface OnVideoControllerListener {
    /**
     * 开始追踪
     */
    fun onStartTrack()

    /**
     * 结束追踪
     */
    fun onEndTrack()

    /**
     * 视频开始播放
     */
    fun onVideoPlay()
    fun onDoubleClick(
        videoLikeIv: ImageView,
        videoLikeTv: TextView
    )
}
