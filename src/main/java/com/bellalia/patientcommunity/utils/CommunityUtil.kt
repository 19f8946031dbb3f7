/*
 * Opens the screen for a community post from its id. Video posts go to TikTopVideoActivity with
 * extras asking it to fetch a video list, and all other posts go to ArticleActivity with the id
 * only.
 */
package com.bellalia.patientcommunity.utils

import android.content.Context
import android.content.Intent

import com.bellalia.patientcommunity.activity.article.ArticleActivity
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity

class CommunityUtil {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun videoRedirectUI(context: Context, postId: String, postType: Int?, type: Int?, subType: Int? = 0) {
            // A vertical video, or a horizontal one with subType 1, opens the video screen
            // whatever postType is. For example, type 1 with the default subType 0 falls through
            // to the postType check. A null type matches neither constant.
            if (type == VIDEO_HORIZONTAL && subType == 1
                    || type == VIDEO_VERTICAL) {
                val jumpIntent = Intent(context, TikTopVideoActivity::class.java)
                jumpIntent.putExtra("id", postId)
                jumpIntent.putExtra("isGetVideoList", true)
                jumpIntent.putExtra("type", 5)
                context.startActivity(jumpIntent)
            } else {
                when {
                    // postType 1 also opens the video screen, with the same extras as above, even
                    // when type does not mark the post as a video.
                    postType == 1 -> {
                        val jumpIntent = Intent(context, TikTopVideoActivity::class.java)
                        jumpIntent.putExtra("id", postId)
                        jumpIntent.putExtra("isGetVideoList", true)
                        jumpIntent.putExtra("type", 5)
                        context.startActivity(jumpIntent)
                    }
                    // postType 2 or 4, and any other value including null, all open
                    // ArticleActivity in the same way.
                    postType == 2 || postType == 4 -> {
                        val jumpIntent = Intent(context, ArticleActivity::class.java)
                        jumpIntent.putExtra("id", postId)
                        context.startActivity(jumpIntent)
                    }
                    else -> {
                        val jumpIntent = Intent(context, ArticleActivity::class.java)
                        jumpIntent.putExtra("id", postId)
                        context.startActivity(jumpIntent)
                    }
                }
            }
        }

        /**
         * Compared only against the type argument of videoRedirectUI.
         */
        const val VIDEO_HORIZONTAL = 1
        const val VIDEO_VERTICAL = 2
    }
}
