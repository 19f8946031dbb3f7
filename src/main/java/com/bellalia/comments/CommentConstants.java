/*
 * Collects the string keys the comment feature shares: relative request paths for likes, comments,
 * replies, report checks and collections, and the extra names used to pass data between screens.
 */
package com.bellalia.comments;

/**
 * Several request paths come in a member form and a guest form that adds a guest segment; the two
 * getById paths end in a slash, unlike the rest, so anything joined onto them becomes a further
 * path segment.
 */
public class CommentConstants {

    //点赞
    public static final String ACTION_THUMB_UP = "dap-basepost/action/thumbUp";

    //取消点赞
    public static final String ACTION_CANCEL_UP = "dap-basepost/action/cancelUp";

    //文章评论
    public static final String COMMENT_ADD = "dap-basepost/comment/add";

    //分页获取评论列表
    public static final String COMMENT_LIST = "dap-basepost/comment/list";

    //游客分页获取评论列表
    public static final String COMMENT_LIST_GUEST = "dap-basepost/guest/comment/list";

    //评论后回复
    public static final String REPLY_LIST = "dap-basepost/reply/list";

    //游客评论后回复
    public static final String REPLY_LIST_GUEST = "dap-basepost/guest/reply/list";

    //根据评论id获取评论信息
    public static final String COMMENT_GET_BY_ID = "dap-basepost/comment/getById/";

    //根据评论id获取评论信息 游客用的接口
    public static final String COMMENT_GET_BY_ID_GUEST = "dap-basepost/guest/comment/getById/";

    //回复评论
    public static final String REPLY_ADD = "dap-basepost/reply/add";

    //删除评论
    public static final String COMMENT_DELETE = "dap-basepost/comment/delete";

    //删除回复
    public static final String REPLY_DELETE = "dap-basepost/reply/delete";

    //查询某用户下的所有评论与回复
    public static final String COMMENT_PATIENT_LIST = "dap-basepost/comment/listByUserId";

    //校验当前文章是否被当前用户举报
    public static final String CHECK_REPORT = "dap-basepost/check/report";

    //收藏文章
    public static final String COLLECTION_ADD = "collection/myCollection/add";

    //取消收藏
    public static final String DELETE_COLLECTION_BY_ID = "collection/myCollection/deleteByTargetId";

    /**
     * Like EXTRA_ARTICLE_ID, this key's string differs from its constant name, so senders and
     * receivers must both go through the constant rather than retyping the name.
     */
    public static final String EXTRA_COMMENT_TYPE = "commentType";

    //文章id
    public static final String EXTRA_ARTICLE_ID = "id";

    //传递数据
    public static final String EXTRA_BEAN = "EXTRA_BEAN";

    //传递的id
    public static final String EXTRA_ID = "EXTRA_ID";

    public static final String ARGUMENT_ROUTING_KEY = "community";

    public static final String EXTRA_SHOW_COMMENT_DIALOG = "EXTRA_SHOW_COMMENT_DIALOG";

}
