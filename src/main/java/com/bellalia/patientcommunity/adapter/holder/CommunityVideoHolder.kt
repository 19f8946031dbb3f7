/*
 * Binds one search-result video entry to a list row: the constructor looks up the title, creation
 * time, author and cover views once, and setItemData fills them from a CommunityVideoModel each
 * time the row is bound. The title is highlighted against the search keyword, the cover falls back
 * to a frame taken from the video URL, and a tap opens the video screen and records a tracking
 * event with the post id.
 */
package com.bellalia.patientcommunity.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView

import com.bellalia.common.media.net.glide.GlideUtils
import com.bellalia.common.utils.SpannableStringUtils
import com.bellalia.common.utils.TimeUtils
import com.bellalia.patientcommunity.R
import com.bellalia.patientcommunity.model.CommunityVideoModel
import com.bellalia.patientcommunity.utils.CommunityUtil

import bellalia.aspectjx.track.trackInfo

/**
 * Description 搜索社区_视频
 */
class CommunityVideoHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These views are nullable and every write goes through ?.let, so a layout lacking one of
     * these ids skips that field instead of failing.
     */
    var videoBgIv: ImageView? = null
    var videoTitleTv: TextView? = null
    var videoCreatTimeTv: TextView? = null
    var videoAuthorTv: TextView? = null

    init {
        videoBgIv = itemView.findViewById(R.id.video_bg_iv)
        videoTitleTv = itemView.findViewById(R.id.video_title_tv)
        videoCreatTimeTv = itemView.findViewById(R.id.video_create_time_tv)
        videoAuthorTv = itemView.findViewById(R.id.video_author_tv)
    }

    fun setItemData(context: Context, videoData: CommunityVideoModel, highKey: String) {
        videoTitleTv?.let {
            it.text = SpannableStringUtils.getHighString(videoData.card?.title, highKey)
        }
        videoCreatTimeTv?.let {
            it.text = TimeUtils.mutual_wechat_comment_str(videoData.createTime)
        }
        videoAuthorTv?.let {
            it.text = videoData.author?.name
        }

        val url = videoData.card?.video?.url
        val coverUrl = videoData.card?.video?.cover
        // Without a cover, use the first video frame as the thumbnail
        val videoCover = if (TextUtils.isEmpty(coverUrl)) {
            "$url?vframe/jpg/offset/0"
        } else {
            coverUrl
        }
        GlideUtils.loadCornerPic(context, videoBgIv, videoCover,
            R.drawable.item_unknow_bg)

        // The listener captures this videoData, so binding the row again replaces it with the new
        // item's post id and types.
        itemView.setOnClickListener { CommunityUtil.videoRedirectUI(context, videoData.postId,
            videoData.postType?.toInt(), videoData.type?.toInt())
            trackInfo(it, "搜索结果页", "视频item", ArrayMap<String, String>().apply {
                put("postId", videoData.postId)
            })
        }
    }
}
