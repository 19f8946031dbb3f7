package com.bellalia.router.mutual;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.mutual.services.IMutualLibraryServices;

/**
 * 互联网模块（动态、专栏、热门讨论、)
 */
final class MutualPaths {

    /**
     * 互联网知识库服务
     */
    @DcServices(targetType = IMutualLibraryServices.class)
    public static final String SERVICES_MUTUAL_LIB = "/service/mutual";

    /**
     * Fragment-医生动态
     * <p>key = id，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING)
    })
    public static final String DoctorArticleFragment2 = "/fragment/DoctorArticleFragment2";

    /**
     * Fragment-专栏文章
     * <p>key = id，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING)
    })
    public static final String UNION_MUTUAL_LIST_FRAGMENT = "/fragment/unionMutualListFragment";

    /**
     * 动态详情
     * <p>key = topicId,   type=String</p>
     * <p>key = columnId,    type=String</p>
     * <p>key = hasSetTopAuth,    type=boolean</p>
     * <p>key = isCircleColumnOpen,    type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "topicId", type = Type.STRING),
            @Key(key = "columnId", type = Type.STRING),
            @Key(key = "hasSetTopAuth", type = Type.BOOLEAN),
            @Key(key = "isCircleColumnOpen", type = Type.BOOLEAN),
    })
    public static final String ARTICLE_ACTIVITY = "/activity/articleActivity";

    /**
     * 主讨论详情
     * <p>key = topicId,   type=String</p>
     * <p>key = columnId,    type=String</p>
     * <p>key = hasSetTopAuth,    type=boolean</p>
     * <p>key = isCircleColumnOpen,    type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "topicId", type = Type.STRING),
            @Key(key = "columnId", type = Type.STRING),
            @Key(key = "hasSetTopAuth", type = Type.BOOLEAN),
            @Key(key = "isCircleColumnOpen", type = Type.BOOLEAN),
    })
    public static final String ASK_DETAIL_ACTIVITY = "/activity/askDetailActivity";
    
    
    /**
     * 悬赏详情(热门抢答)
     * <p>key = topicId,   type=String</p>
     * <p>key = columnId,    type=String</p>
     * <p>key = hasSetTopAuth,    type=boolean</p>
     * <p>key = isCircleColumnOpen,    type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "topicId", type = Type.STRING),
            @Key(key = "columnId", type = Type.STRING),
            @Key(key = "hasSetTopAuth", type = Type.BOOLEAN),
            @Key(key = "isCircleColumnOpen", type = Type.BOOLEAN),
    })
    public static final String REWARD_DETAIL_ACTIVITY = "/activity/rewardDetailActivity";

    /**
     * E专栏详情
     * <p>key = id,   type=String</p>
     * <p>key = type,   type=int</p>
     * <p>key = columnId,    type=String</p>
     * <p>key = isPreview,    type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "columnId", type = Type.STRING),
            @Key(key = "isPreview", type = Type.BOOLEAN),
    })
    public static final String UNION_ARTICLE_ACTIVITY = "/activity/unionArticleActivity";

    /**
     * E专栏转载文章
     * <p>key = url，type=String</p>
     * <p>key = preview，type=boolean</p>
     * <p>key = ArticleDetail，type=Serializable</p>
     */
    @DcPath(params = {
            @Key(key = "url", type = Type.STRING),
            @Key(key = "preview", type = Type.BOOLEAN),
            @Key(key = "ArticleDetail", type = Type.Serializable),
    })
    public static final String UNION_REPRINT_ARTICLE_WEB_ACTIVITY = "/activity/unionReprintArticleWebActivity";

    /**
     * E专栏回复列表
     * <p>key = commentId,   type=String</p>
     */
    @DcPath(params = {
            @Key(key = "commentId", type = Type.STRING)
    })
    public static final String UNION_REPLYLIST_ACTIVITY = "/activity/unionReplyListActivity";

    /**
     * E专栏群发设置
     * <p>key = plateformId,    type=String</p>
     * <p>key = plateformName, type=String</p>
     * <p>key = plateformType, type=int</p>
     * <p>key = post_type,    type=int</p>
     * <p>key = drugInfo,      type=Serializable</p>
     */
    @DcPath(params = {
            @Key(key = "plateformId", type = Type.STRING),
            @Key(key = "plateformName", type = Type.STRING),
            @Key(key = "plateformType", type = Type.INT),
            @Key(key = "post_type", type = Type.INT),
            @Key(key = "drugInfo", type = Type.Serializable),
    })
    public static final String UNION_SEND_SET_ACTIVITY = "/activity/unionSendSetActivity";

    /**
     * S2首页--话题管理
     * <p>key = labelName，type=String</p>
     * <p>key = type，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "labelName", type = Type.STRING),
            @Key(key = "type", type = Type.STRING),
    })
    public static final String UNION_TOPIC_ATTENTION_ACTIVITY = "/activity/unionTopicAttentionActivity";

    /**
     * S3首页--话题关注
     * <p>key = labelName，type=String</p>
     * <p>key = type，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "labelName", type = Type.STRING),
            @Key(key = "type", type = Type.STRING),
    })
    public static final String TOPIC_ATTENTION_ACTIVITY = "/activity/topicAttentionActivity";

    /**
     * E专栏群发--视频预览界面
     * <p>key = extra_video_path，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "extra_video_path", type = Type.STRING),
    })
    public static final String UNION_SEND_VIDEO_ACTIVITY = "/activity/UnionSendVideoActivity";

    /**
     * WEB界面
     * <p>key = url，type=String</p>
     * <p>key = jsBridgeDisable，type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "url", type = Type.STRING),
            @Key(key = "jsBridgeDisable", type = Type.BOOLEAN),
    })
    public static final String WEB_ACTIVITY = "/activity/webActivity";

    /**
     * 图片预览页面
     * <p>key = plateformType，type=int</p>
     * <p>key = imageUrls，type=Serializable</p>
     * <p>key = position，type=int</p>
     * <p>key = hideAddtionalItems，type=boolean</p>
     */
    @DcPath(params = {
            @Key(key = "plateformType", type = Type.INT),
            @Key(key = "imageUrls", type = Type.Serializable),
            @Key(key = "position", type = Type.INT),
            @Key(key = "hideAddtionalItems", type = Type.BOOLEAN),
    })
    public static final String MULTI_IMAGEVIEWER_ACTIVITY = "/activity/multiImageViewerActivity";
    
    
    /**
     * 图片查看页面
     * <p>key = intent_extra_image_url，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "intent_extra_image_url", type = Type.STRING),
    })
    public static final String PHOTOVIEWER_ACTIVITY = "/activity/PhotoViewerActivity";
    
    /**
     * 选择文章作者
     * <p>key = info，type=Serializable</p>
     * <p>key = inPersonalName，type=boolean</p>
     * <p>key = isSingleCheck，type=boolean</p>
     * <p>key = content，type=String</p>
     */
    @DcPath(params = {
            @Key(key = "info", type = Type.Serializable),
            @Key(key = "inPersonalName", type = Type.BOOLEAN),
            @Key(key = "isSingleCheck", type = Type.BOOLEAN),
            @Key(key = "content", type = Type.STRING),
    })
    public static final String ACTIVITY_PUBLISHER_SELECT = "/activity/publisher_select";

    /**
     * 选择作者和列表
     * <p>key = inPersonalName，type=boolean</p>
     * <p>key = isSingleCheck，type=boolean</p>
     * <p>key = publisherId，type=String</p>
     * <p>key = fromType，type=int</p>
     * <p>key = articleType，type=int</p>
     * <p>key = circleId，type=String</p>
     * <p>key = plateformType，type=int</p>
     */
    @DcPath(params = {
            @Key(key = "inPersonalName", type = Type.BOOLEAN),
            @Key(key = "isSingleCheck", type = Type.BOOLEAN),
            @Key(key = "publisherId", type = Type.STRING),
            @Key(key = "fromType", type = Type.INT),
            @Key(key = "articleType", type = Type.INT),
            @Key(key = "circleId", type = Type.STRING),
            @Key(key = "plateformType", type = Type.INT),
    })
    public static final String ACTIVITY_SELECT_PUBLISH_IDENTIFY = "/activity/select_publish_identify";
}
