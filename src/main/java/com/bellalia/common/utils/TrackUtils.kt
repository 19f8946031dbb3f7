/*
 * String keys and page names for data-collection events. The KEY_NAME constants name fields in an
 * event payload, and the PAGE_NAME constants are the Chinese labels recorded for each screen or
 * dialog. All are compile-time constants, so callers get the values inlined.
 */
package com.bellalia.common.utils

/**
 * 数据采集key
 */
class TrackUtils {
    companion object {
        /**
         * Content, video and article ids all use the key "postId", so the key alone cannot tell
         * these kinds apart in collected data.
         */
        const val KEY_NAME_CONTENT_ID = "postId"
        /**
         * The publisher's id is recorded under the key "authorId".
         */
        const val KEY_NAME_PUBLISH_ID = "authorId"
        //视频id
        const val KEY_NAME_VIDEO_ID = "postId"
        //会议id
        const val KEY_NAME_MEETING_ID = "meetingId"
        //帖子id
        const val KEY_NAME_ARTICLE_ID = "postId"
        //投票id
        const val KEY_NAME_VOTE_ID = "voteId"
        /**
         * Unlike the other KEY_NAME constants, its value is Chinese text like the page names below
         * rather than a field name.
         */
        const val KEY_NAME_PAGE_APPEAR = "页面出现"


        //消息页
        const val PAGE_NAME_MESSAGE = "消息页"
        //动态消息页
        const val PAGE_NAME_DYNAMIC_MSG = "动态消息页"
        //群聊页
        const val PAGE_NAME_GROUP_CHAT = "群聊页"
        //视频播放页
        const val PAGE_NAME_GROUP_VIDEO_LIST = "视频播放页"
        //微信购买服务后APP引导弹窗
        const val PAGE_NAME_DIALOG_GUIDE_1 = "微信购买服务后APP引导弹窗"
        //微信进去群APP引导弹窗
        const val PAGE_NAME_DIALOG_GUIDE_2 = "微信进去群APP引导弹窗"
        //微信进群后需报到APP引导报到弹窗
        const val PAGE_NAME_DIALOG_GUIDE_3 = "微信进群后需报到APP引导报到弹窗"
        //患者打标签弹窗
        const val PAGE_NAME_DIALOG_PATIENT_TAG = "患者打标签弹窗"

        //待接收图文接诊列表页
        const val PAGE_NAME_TODO_GRAPHIC = "待接收图文接诊列表页"
        //健康关怀服务列表页
        const val PAGE_NAME_SERVICE_CAREPLAN = "健康关怀服务列表页"
        //待接收档案列表页
        const val PAGE_NAME_TODO_RECEIVE_ID = "待接收档案列表页"
        //待接收续药服务列表页
        const val PAGE_NAME_TODO_DRUG_SERVICE = "待接收续药服务列表页"
        //帖子详情页
        const val PAGE_NAME_ARTICLE_DETAIL = "帖子详情页"
        //疾病详情页
        const val PAGE_NAME_DISEASE_DETAIL = "疾病详情页"
        //视频详情页
        const val PAGE_NAME_VIDEO_DETAIL = "视频详情页"
        //开屏广告页
        const val PAGE_NAME_OPEN_SCREEN = "开屏广告页"
        //群聊视频列表页
        const val PAGE_NAME_WONDERFUL_VIDEO_LIST = "群聊视频列表页"
        //医患之家待处理提醒公众号
        const val PAGE_NAME_DOC_REMINDER = "医患之家待处理提醒公众号"


    }
}
