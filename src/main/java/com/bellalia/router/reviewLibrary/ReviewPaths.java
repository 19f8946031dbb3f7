package com.bellalia.router.reviewLibrary;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.reviewLibrary.services.IReviewLibAudioServices;
import com.bellalia.router.reviewLibrary.services.IReviewLibServices;

/**
 * Route paths for review-library pages, plus two service entries. bizType is declared STRING on
 * every path here, even where its documented values are 0 or 1, so those values are passed as
 * strings such as "0". plays is also a STRING, although it holds a count.
 */
final class ReviewPaths {

    /**
     * 日志回复列表  ReplyListActivity
     * <p>
     * 参数：
     * bizId  必填  日志id
     * <p>
     * bizType    必填
     * MessageReviewLib.NoticeType.PRIVATE_LOG_TYPE   私信日志
     * MessageReviewLib.NoticeType.WORK_LOG_TYPE      工作日志
     * MessageReviewLib.NoticeType.STUDY_LOG_TYPE     学习日志
     * MessageReviewLib.NoticeType.PHONE_TYPE         电话
     * MessageReviewLib.NoticeType.EXFREE_TYPE        专家免费提问
     * MessageReviewLib.NoticeType.PUBLIC_LOG_TYPE    公开心得
     * showDetailEntry 默认
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "data", type = Type.Serializable),
            @Key(key = "commentId", type = Type.STRING),
            @Key(key = "isMessageIn", type = Type.BOOLEAN),
            @Key(key = "showDetailEntry", type = Type.BOOLEAN),
    })
    public static final String REVIEWLIB_REPLY_LIST_ACTIVITY = "/activity/ReplyListActivity";

    /**
     * 发表评论 或 回复   SendCommentOrReplyActivity
     * <p>
     * bizId    必填  日志或评论id
     * bizType  必填  0日志的评论   1评论的回复
     * isReply  必填  是否是回复 （如果是回复，那么bizType为1）
     * commentId  回复时，带上
     * userName   回复人昵称，会显示在回复框旁
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "isReply", type = Type.BOOLEAN),
            @Key(key = "commentId", type = Type.STRING),
            @Key(key = "userName", type = Type.STRING),
    })
    public static final String ADD_COMMENT_OR_REPLY = "/activity/SendCommentOrReplyActivity";

    /**
     * 点赞者列表    LikeListActivity
     * <p>
     * 参数
     * bizId    必填  日志id或评论id
     * bizType  必填  0日志的评论   1评论的回复
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "isMessageIn", type = Type.BOOLEAN),
    })
    public static final String REVIEWLIB_LIKE_LIST_ACTIVITY = "/comment/LikeListActivity";

    /**
     * 点赞打赏布局      PrivateLogRewardAndLikeView
     * <p>
     * 参数
     * plays  必填 点赞数量
     * bizId  必填 日志ID
     * bizType        必填  日志类型
     * 0  工作日志点赞和打赏
     * 1  学习日志点赞和打赏
     * 2  私信日志点赞和打赏
     * type       必填
     * 0       默认值
     * 1       回复列表打赏以及点赞布局(与默认不同之处：感谢回复者不限制显示几个头像,并且显示关注布局,显示抢沙发布局。
     * （1.关注布局：关注了显示已关注,未关注显示加关注。
     * 2.关注了显示已抢沙发,未领取则显示抢沙发)。
     * 2       评论详情布局（与其他布局不同之处：增加系主任布局）
     * 3       评论列表布局（显示评论列表）
     * user           必填
     * 发帖人信息
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "plays", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "user", type = Type.Serializable),
    })
    public static final String REVIEWLIB_REWARD_Activity = "/comment/RewardListActivity";

    /**
     * 打赏者列表    RewardListActivity
     * 参数
     * bizId    必填  日志id或评论id
     * bizType  必填  0日志的评论   1评论的回复
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "isMessageIn", type = Type.BOOLEAN),
    })
    public static final String REVIEWLIB_REWARD_LIST_ACTIVITY = "/comment/RewardListActivity";

    /**
     *  评论列表    CommentListFragment
     * 参数
     * bizId    必填  日志id或评论id
     * bizType      业务类型
     */
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
    })
    public static final String COMMENT_LIST_FRAGMENT = "/fragment/CommentListFragment";

    /**
     *  病例点评    CaseReviewActivity
     * 参数
     * circleId             必填  讨论组id
     * isPrivate            必填 私有or公开病例（true 私有，false公开）
     * from                 必填 从哪里过来的（页面来源），Constant.CIRCLE_ENTER.XX.name()
     * contractId            选填  合同id
     * diseaseId              选填 疾病id
     */
    @DcPath(params = {
            @Key(key = "circleId", type = Type.STRING),
            @Key(key = "isPrivate", type = Type.BOOLEAN),
            @Key(key = "contractId", type = Type.STRING),
            @Key(key = "from", type = Type.STRING),
            @Key(key = "diseaseId", type = Type.STRING),
    })
    public static final String CASE_REVIEW_ACTIVITY = "/activity/reviewActivity";

    @DcServices(targetType = IReviewLibServices.class)
    public static final String SERVICES_REVIEWLIB = "/service/IReviewLibServices";

    /**
     * The same kind of pairing, for IReviewLibAudioServices. It has its own path string, so the
     * two interfaces stay separate entries.
     */
    @DcServices(targetType = IReviewLibAudioServices.class)
    public static final String SERVICES_REVIEWLIB_AUDIO = "/service/IReviewLibAudioServices";
}
