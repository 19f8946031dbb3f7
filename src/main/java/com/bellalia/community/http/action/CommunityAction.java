/*
 * Sends the community requests and returns the parsed reply directly. Each method takes a fresh
 * parameter set from the base class, puts its own fields with numbers turned into decimal text,
 * and hands them to the private post helper with a path under the community base URL. post runs
 * the params through getSignParams, returns null when the reply body is null or empty, and
 * otherwise parses the JSON into the given class; HttpException passes on to the caller. The
 * static getCommunityUrl is also used by the callback-based repositories, so both kinds of request
 * share one base.
 */
package com.bellalia.community.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.CommentListResponse;
import com.bellalia.community.model.FirstReplyResponse;
import com.bellalia.community.model.ReplyListResponse;
import com.bellalia.community.model.ShareModel;
import com.bellalia.community.model.TopicDetailResponse;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.model.results.ReportResult;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.patientcircle.http.bean.GetPatientSessionResponse;

/**
 * Requests of the community screens; each posts its params and reads the reply into its response class.
 */
public class CommunityAction extends BaseAction {

    public CommunityAction(Context context) {
        super(context);
    }

    /** path under the community base of the current environment. */
    public static String getCommunityUrl(String path) {
        // The base and path are joined with no separator, so every path here is written without a
        // leading slash.
        return Cts.API_BASE_COMMUNITY_URL + path;
    }

    /**
     * 帖子详情
     */
    public TopicDetailResponse getTopicDetail(String topicId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        // Callers check for null, since post returns null for an empty body instead of a detail
        // object.
        return post("community/topic/getTopicDetail", params, TopicDetailResponse.class);
    }

    /**
     * 帖子的评论列表
     */
    public ReplyListResponse getReplyList(String topicId, int pageIndex, int pageSize) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        // Paging numbers go as decimal text; page 1 of 10 is sent as "1" and "10".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return post("community/reply/getReplyList", params, ReplyListResponse.class);
    }

    /**
     * 一条评论的详情
     */
    public FirstReplyResponse getFirstReplyDetail(String replyId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("replyId", replyId);
        // Keyed by a reply id, not a topic id.
        return post("community/reply/getReplyDetail", params, FirstReplyResponse.class);
    }

    /**
     * 一条评论下的回复
     */
    public CommentListResponse getCommentList(String replyId, int pageIndex, int pageSize) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("replyId", replyId);
        // Pages the replies under one comment keyed by replyId, with the same paging encoding as
        // getReplyList.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return post("community/reply/getCommentList", params, CommentListResponse.class);
    }

    /**
     * 点赞，type 0 帖子 1 评论
     */
    public BaseResponse like(String id, String userId, String type) throws HttpException {
        RequestParams params = getRequestParams();
        // One endpoint serves both kinds: id is a topic id or a reply id depending on the type
        // string passed with it.
        params.put("id", id);
        params.put("userId", userId);
        params.put("type", type);
        return post("community/like/like", params, BaseResponse.class);
    }

    /**
     * 收藏
     */
    public BaseResponse collect(String topicId, String userId) throws HttpException {
        RequestParams params = getRequestParams();
        // collect and cancelCollect send the same two fields and differ only in their path.
        params.put("topicId", topicId);
        params.put("userId", userId);
        return post("community/collect/collect", params, BaseResponse.class);
    }

    /**
     * 取消收藏
     */
    public BaseResponse cancelCollect(String topicId, String userId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        params.put("userId", userId);
        return post("community/collect/cancelCollect", params, BaseResponse.class);
    }

    /**
     * 删除评论
     */
    public BaseResponse deleteReply(String replyId) throws HttpException {
        RequestParams params = getRequestParams();
        // Deletes by reply id alone; no user id is put here.
        params.put("replyId", replyId);
        return post("community/reply/delete", params, BaseResponse.class);
    }

    /**
     * 删除帖子
     */
    public BaseResponse delete(String topicId) throws HttpException {
        RequestParams params = getRequestParams();
        // Deletes by topic id alone; no user id is put here.
        params.put("topicId", topicId);
        return post("community/topic/delete", params, BaseResponse.class);
    }

    /**
     * 分享信息
     */
    public ShareModel getShareUrl(String topicId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        // The reply is parsed into ShareModel rather than into a plain BaseResponse.
        return post("community/topic/getShareInfo", params, ShareModel.class);
    }

    /**
     * 分享次数加一
     */
    public BaseResponse addShareCount(String topicId, String userId, String platform) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        params.put("userId", userId);
        // platform is passed through as the caller's text, unchanged.
        params.put("platform", platform);
        return post("community/topic/addShareCount", params, BaseResponse.class);
    }

    /**
     * 客服会话
     */
    public GetPatientSessionResponse goPatientCustomerSession() throws HttpException {
        RequestParams params = getRequestParams();
        // Sends only the base params; its path lies outside community/ but still goes under the
        // community base, because post adds that base to every path.
        return post("pub/getPatientCustomerSession", params, GetPatientSessionResponse.class);
    }

    /**
     * 评论帖子
     */
    public BaseResponse replyTopic(String content, String imgUrls, String topicId, String userType, String userId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("content", content);
        // All images travel in one string field here, while comments read back from the server
        // hold them as a list.
        params.put("imgUrls", imgUrls);
        params.put("topicId", topicId);
        params.put("userType", userType);
        params.put("userId", userId);
        return post("community/reply/replyTopic", params, BaseResponse.class);
    }

    /**
     * 回复评论
     */
    public BaseResponse replyUser(String content, String topicId, String replyId, String userType, String userId, String toReplyId, String toUserId) throws HttpException {
        RequestParams params = getRequestParams();
        // Compared with replyTopic this adds replyId, toReplyId and toUserId and sends no imgUrls,
        // so replies to comments carry no images.
        params.put("content", content);
        params.put("topicId", topicId);
        params.put("replyId", replyId);
        params.put("userType", userType);
        params.put("userId", userId);
        params.put("toReplyId", toReplyId);
        params.put("toUserId", toUserId);
        return post("community/reply/replyUser", params, BaseResponse.class);
    }

    /**
     * 粉丝或关注列表
     */
    public FansResult getFansAndAttentionList(String userId, int pageIndex, int pageSize, int type) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // type is sent as decimal text, for example 2 as "2".
        params.put("type", String.valueOf(type));
        return post("community/follow/getFollowList", params, FansResult.class);
    }

    /**
     * 个人主页
     */
    public HomepageResult getHomepageResult(String userId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        return post("community/user/getHomepage", params, HomepageResult.class);
    }

    /**
     * 关注或取消关注
     */
    public BaseResponse setAttentionState(String userId, String followUserId, int followState) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("followUserId", followUserId);
        // followState is sent as decimal text; follow and unfollow share this one endpoint.
        params.put("followState", String.valueOf(followState));
        return post("community/follow/follow", params, BaseResponse.class);
    }

    /**
     * 我发的帖子
     */
    public TopicResult getMyInvitation(String userId, int pageIndex, int pageSize) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Sends the same fields and parses into the same TopicResult as getMyCollectList, so one
        // list type can show either.
        return post("community/topic/getMyTopic", params, TopicResult.class);
    }

    /**
     * 我的收藏
     */
    public TopicResult getMyCollectList(String userId, int pageIndex, int pageSize) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return post("community/collect/getMyCollect", params, TopicResult.class);
    }

    /**
     * 我的评论，type 0 我评论的 1 评论我的
     */
    public MyCommentResult getMyCommentList(String userId, int pageIndex, int pageSize, int type) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Adds type to the same three paging fields used by the other lists.
        params.put("type", String.valueOf(type));
        return post("community/reply/getMyReply", params, MyCommentResult.class);
    }

    /**
     * 帖子是否已删除
     */
    public IsDeleteResult invitationIsDelete(String topicId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("topicId", topicId);
        // Both existence checks reply with IsDeleteResult; this one is keyed by topic id, the next
        // by reply id.
        return post("community/topic/isDelete", params, IsDeleteResult.class);
    }

    /**
     * 评论是否已删除
     */
    public IsDeleteResult invitationReplyIsDelete(String replyId) throws HttpException {
        RequestParams params = getRequestParams();
        params.put("replyId", replyId);
        return post("community/reply/isDelete", params, IsDeleteResult.class);
    }

    /**
     * 举报
     */
    public BaseResponse getReportResult(String type, String topicId, String userId, String description) throws HttpException {
        RequestParams params = getRequestParams();
        // All four values go as the caller's strings, with no check here.
        params.put("type", type);
        params.put("topicId", topicId);
        params.put("userId", userId);
        params.put("description", description);
        return post("community/report/report", params, BaseResponse.class);
    }

    /**
     * 举报类型
     */
    public ReportResult getReportType() throws HttpException {
        RequestParams params = getRequestParams();
        // Sends no fields of its own, only the base params.
        return post("community/report/getReportType", params, ReportResult.class);
    }

    /**
     * 发帖
     */
    public BaseResponse publishTopic(String columnId, String title, String content, String imgUrls, String userType, String userId) throws HttpException {
        RequestParams params = getRequestParams();
        // The new topic is placed in the column named by columnId; the six fields are put as
        // given.
        params.put("columnId", columnId);
        params.put("title", title);
        params.put("content", content);
        params.put("imgUrls", imgUrls);
        params.put("userType", userType);
        params.put("userId", userId);
        return post("community/topic/publish", params, BaseResponse.class);
    }

    private <T> T post(String path, RequestParams params, Class<T> type) throws HttpException {
        // Each request method has put all its fields before this point, so getSignParams sees the
        // complete set for every call.
        String json = httpManager.post(mContext, getCommunityUrl(path), getSignParams(params));
        // TextUtils.isEmpty is true for both null and "", so either body gives null without an
        // attempt to parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return jsonToBean(json, type);
    }
}
