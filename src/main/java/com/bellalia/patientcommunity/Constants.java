/*
 * Holds the extra keys, action names, relative service paths, web routes and small int codes
 * shared by the patient community screens. Through extends CommentConstants it also exposes
 * whatever that parent declares under the same class name. Many service paths come in pairs: a
 * signed-in path and a _GUEST path, usually with a guest segment inserted after the first part. A
 * caller picks one of the pair by login state, so both should be changed together. Paths are
 * relative and some start with a slash while others do not, so a new path should copy the form of
 * the entry it is paired with.
 */
package com.bellalia.patientcommunity;

import com.bellalia.comments.CommentConstants;

/**
 * Subclassing CommentConstants lets code reach the comment module's constants and these through
 * one name; a field declared here with the same name as one in the parent hides the parent's value
 * for code that refers to Constants.
 */
public class Constants extends CommentConstants {
    /**
     * Extra keys: most use their own field name as the value, so the code that sets an extra and
     * the code that reads it match only when both use these fields rather than typed-out strings.
     */
    public final static String EXTRA_ID = "EXTRA_ID";
    /**
     * These two keys are the plain words from and id, so any other entry stored under the same
     * word in the same key-value container would overwrite, or be read as, these values.
     */
    public final static String EXTRA_ARTICLE_FROM = "from";
    public final static String EXTRA_ARTICLE_ID = "id";
    public final static String EXTRA_ARTICLE_TYPE = "EXTRA_ARTICLE_TYPE";
    public final static String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public final static String EXTRA_REPRINT_URL = "EXTRA_REPRINT_URL";
    public final static String EXTRA_ATTACHMENT = "EXTRA_ATTACHMENT";
    public final static String EXTRA_PLATFORM_TYPE = "EXTRA_PLATFORM_TYPE";
    public final static String EXTRA_PLATFORM_ID = "EXTRA_PLATFORM_ID";
    public final static String EXTRA_COLUMN_ID = "EXTRA_COLUMN_ID";
    public final static String EXTRA_FROM_TYPE = "EXTRA_FROM_TYPE";
    public final static String EXTRA_COLUMN_NAME = "EXTRA_COLUMN_NAME";
    public final static String EXTRA_GROUP_NAME = "EXTRA_GROUP_NAME";
    public final static String EXTRA_BEAN = "EXTRA_BEAN";
    public final static String EXTRA_PLATFORM_NAME = "EXTRA_PLATFORM_NAME";
    public final static String EXTRA_SHOW_COMMENT_DIALOG = "EXTRA_SHOW_COMMENT_DIALOG";

    /**
     * Action names for the more menus on a comment and on an article; each value is its own field
     * name.
     */
    public final static String ACTION_COMMENT_MORE = "ACTION_COMMENT_MORE";
    public final static String ACTION_ARTICLE_MORE = "ACTION_ARTICLE_MORE";

    /**
     * Routing key whose value is the plain word community.
     */
    public final static String ARGUMENT_ROUTING_KEY = "community";

    public final static String GET_ATTENTION_UNION_USERID = "member-manage/unionAuthMember/attentionUnionListByUserId";
    public final static String GET_FOLLOW_USERID = "dap-basepost/follow/listFollowByUserId";
    /**
     * Ends with a slash, so a post id appended directly becomes the last path segment; with id 42
     * the path ends in getSharePostById/42, and the guest form below works the same way.
     */
    public final static String GET_SHARE_POST_BY_ID = "dap-basepost/share/getSharePostById/";
    public final static String GET_SHARE_POST_BY_ID_GUEST = "dap-basepost/guest/share/getSharePostById/";
    //用户可查看的所有  多条件搜索 查询配置
    public final static String SEARCH_CONFIG_SHOW_COLUMNS = "/homepage/search/configShowColumns/";
    /**
     * Guest form of the search-config path above; both start with a slash and keep the trailing
     * slash, so a value appended to either becomes the last segment.
     */
    public final static String GUEST_SEARCH_CONFIG_SHOW_COLUMNS = "/homepage/guest/search/configShowColumns/";
    //用户多条件搜索
    public final static String HOMEPAGE_SEARCH = "/homepage/search/all/";
    public final static String GUEST_HOMEPAGE_SEARCH = "/homepage/guest/search/all/";
    //用户分页搜索
    public final static String HOMEPAGE_SEARCHPAGE = "/homepage/search/type";
    /**
     * Unlike the search/all/ pair above, this pair has no trailing slash, so anything appended
     * without its own slash is glued onto the word type.
     */
    public final static String GUEST_HOMEPAGE_SEARCHPAGE = "/homepage/guest/search/type";
    public final static String GET_PAIENT_HOMEPAGE = "health/user/getPatientHomePage";
    public final static String GET_PATIENT_GROUP_INFO = "patient-chat/group/union/detailByColumnId";
    /**
     * This guest path starts with a slash while the signed-in home page path above does not, so
     * the pair differs in more than the guest segment.
     */
    public final static String GUEST_GET_PAIENT_HOMEPAGE = "/health/guest/user/getPatientHomePage";
    /**
     * Guest group-info path drops the group/union segments of the signed-in path instead of only
     * inserting guest.
     */
    public final static String GUEST_GET_PATIENT_GROUP_INFO = "patient-chat/guest/detailByColumnId";
    //医生主页
    public final static String DOCTOR_INFO = "/health/m/circle/doctor/getDoctorHomePage";
    /**
     * The guest doctor home page path leaves out the m/circle segments of the signed-in path
     * above, so neither path can be built from the other by adding or removing guest.
     */
    public final static String DOCTOR_INFO_GUEST = "/health/guest/getDoctorHomePage";
    public final static String DOCTOR_ALL_SERVICE_LIST= "pack/getDoctorUnionAllPacks";
    /**
     * Guest service-pack list inserts guest directly after pack.
     */
    public final static String DOCTOR_ALL_SERVICE_LIST_GUEST= "pack/guest/getDoctorUnionAllPacks";
    //医生发表的微头条和视频列表
    public final static String QUERY_VIDEO_LIST_BY_PATIENT = "dap-community/postSearch/queryAuthorVideoList";
    public final static String QUERY_VIDEO_LIST_GUEST_BY_PATIENT = "dap-community/guest/postSearch/queryAuthorVideoList";

    /**
     * Service-pack path with no guest form.
     */
    public final static String PACK_SERVICE_BY_UNION_DOCTOR = "pack/getPack";
    /**
     * Not final, so any code can reassign it at runtime; the single placeholder takes the union
     * id, so formatting with u1 gives an address ending in unionId=u1&packType=9, with the pack
     * type fixed in the string.
     */
    public static String WEB_DRUG_SERVICE = "/patientWechat/web/#/serviceExplain?unionId=%1s&packType=9"; //药品服务套包
    /**
     * Three String.format-style placeholders filled in order: the drug id in the path, then the
     * type and token query values; formatting with 8, 1 and t gives
     * /doctor-choiceness-h5/web/dist/#/drugDetails/8?type=1&token=t.
     */
    public final static String WEB_DRUG_DETAIL = "/doctor-choiceness-h5/web/dist/#/drugDetails/%1s?type=%2s&token=%3s";//详情链接
    //更多专栏（加入的专栏）
    public final static String COLUMN_LIST_CHOOSE_COLUMN = "dap-basepost/column/getListColumns";
    public final static String COLUMN_LIST_CHOOSE_COLUMN_GUEST = "dap-basepost/guest/column/getListColumns";
    /**
     * Adds a followed disease for the signed-in user; there is no guest form.
     */
    public final static String PATIENT_ADD_FOLLOW_DISEASE = "health/user/addFollowDisease";

    public final static String QUERY_VIDEO_LIST = "dap-community/postSearch/queryVideoList";
    public final static String QUERY_VIDEO_LIST_GUEST = "dap-community/guest/postSearch/queryVideoList";

    /**
     * Despite the numbered name, this pair lists posts by group id rather than running the plain
     * video query above.
     */
    public final static String QUERY_VIDEO_LIST_2 = "dap-community/postSearch/listByGroupId";
    public final static String QUERY_VIDEO_LIST_2_GUEST = "dap-community/guest/postSearch/listByGroupId";

    /**
     * The yy-recommend paths end with a slash so a value can be appended as the last segment; each
     * guest form inserts guest after yy-recommend.
     */
    public final static String QUERY_VIDEO_LIST_NEW = "yy-recommend/yhzj/homepage/next/video/";
    public final static String QUERY_VIDEO_LIST_NEW_GUEST = "yy-recommend/guest/yhzj/homepage/next/video/";

    public final static String QUERY_VIDEO_LIST_COMMON= "yy-recommend/yhzj/homepage/association/video/";
    public final static String QUERY_VIDEO_LIST_COMMON_GUEST= "yy-recommend/guest/yhzj/homepage/association/video/";

    public final static String QUERY_VIDEO_LIST_ALL = "yy-recommend/yhzj/homepage/video/list/";
    public final static String QUERY_VIDEO_LIST_ALL_GUEST = "yy-recommend/guest/yhzj/homepage/video/list/";

    /**
     * Homepage video list from the community search service, paired with the guest path below;
     * both end with a slash.
     */
    public final static String QUERY_VIDEO_LIST_ALL_DOCTOR = "dap-community/postSearch/queryHomepageVideoList/";
    public final static String QUERY_VIDEO_LIST_ALL_GUEST_DOCTOR = "dap-community/guest/postSearch/queryHomepageVideoList/";

    public final static String GET_DOCTOR_UNION_PACK_LIST = "pack/getDoctorUnionPacks";
    public final static String GET_DOCTOR_UNION_PACK_LIST_GUEST = "pack/guest/getDoctorUnionPacks";

    /**
     * Not final, unlike most paths here, so its value can be reassigned at runtime; the guest path
     * below is also non-final.
     */
    public static String URL_GET_COMMUNITY_BY_COLUMNID = "dap-community/diseaseCommunity/getCommunityListByColumnId";
    public static String URL_GET_COMMUNITY_BY_COLUMNID_GUEST = "dap-community/guest/diseaseCommunity/getCommunityListByColumnId";

    public final static String GET_UNION_GROUP_CHAT_LIST = "patient-chat/group/union/listUnionGroup4Patient";
    /**
     * Guest group-chat list drops the group/union segments of the signed-in path.
     */
    public final static String GET_UNION_GROUP_CHAT_LIST_GUEST = "patient-chat/guest/listUnionGroup4Patient";

    public final static String QUERY_PLATFORM_PUB = "dap-community/postSearch/queryPlatformPub";
    public final static String QUERY_PLATFORM_PUB_GUEST = "dap-community/guest/postSearch/queryPlatformPub";

    /**
     * Two different follow checks on different services: existsFollow under health and isFollow
     * under dap-basepost; neither has a guest form.
     */
    public final static String EXISTS_FOLLOW = "health/follow/existsFollow";
    public final static String IS_FOLLOW = "dap-basepost/follow/isFollow";

    public final static String GET_LIST_FOLLOW = "dap-basepost/follow/listFollow";

    /**
     * Records a tag chosen by the patient; signed-in only.
     */
    public final static String LABEL_INC = "homepage/new/label/inc/patientSelectTag";

    public final static String GET_DEFAULT_COLUMN = "dap-basepost/column/getAllDefaultColumn";
    public final static String GET_DEFAULT_COLUMN_GUEST = "dap-basepost/guest/column/getAllDefaultColumn";

    public final static String GET_JOIN_GROUP_CHAT = "patient-chat/group/joinGroup";
    /**
     * Codes for where a card was built from, with distinct values 0 to 3; code that compares
     * against them depends on each value staying unique.
     */
    public final static int CARD_FROM_COLUMN = 0;
    public final static int CARD_FROM_DETAIL = 1;
    public final static int CARD_FROM_CHARGE_POST = 2;
    public final static int CARD_FROM_UNION_DETAIL = 3; //医生的联合体详情

    /**
     * Not final, so its value can be reassigned at runtime.
     */
    public static String URL_INFO = "faq/question/urlInfo";
    //邀请好友
    public final static String INVITATION_FRIENDS_URL = "/patientWechat/web/#/invite?VNK=0cbd4360";
    // 获取详情
    public final static String POST_GET_DETAILS = "dap-basepost/post/getDetails";
    /**
     * Guest form of the post-details path above.
     */
    public final static String POST_GET_DETAILS_GUEST = "dap-basepost/guest/post/getDetails";
    /**
     * Publishing and deleting posts have no guest forms.
     */
    public static final String POST_PUBLISH = "dap-basepost/post/publish";
    public static final String POST_DELETE = "dap-basepost/post/delete";

    /**
     * Only the read action has a guest form; thumbs-down and its cancel are signed-in only.
     */
    public static final String ACTION_THUMB_DOWN = "dap-basepost/action/thumbDown";
    public static final String ACTION_CANCEL_DOWN = "dap-basepost/action/cancelDown";
    public static final String ACTION_READ = "dap-basepost/action/read";
    public static final String ACTION_READ_GUEST = "dap-basepost/guest/action/read";

    /**
     * Adding a comment is signed-in only, while listing comments has a guest form below.
     */
    public static final String COMMENT_ADD = "dap-basepost/comment/add";
    public static final String COMMENT_LIST = "dap-basepost/comment/list";
    public static final String COMMENT_LIST_GUEST = "dap-basepost/guest/comment/list";
    //查询the user's  default attention column list
    public static final String USER_COLUMN = "dap-basepost/column/userColumn";
    /**
     * Guest form of the user's default column path above.
     */
    public static final String   USER_COLUMN_GUEST = "dap-basepost/guest/column/userColumn";
    //查询all column list
    public static final String   COLUMN_LIST_ALL = "dap-basepost/column/listAll";
    /**
     * Same path as GET_ALL_COLUMN_LIST further down, and its guest form equals
     * GET_ALL_COLUMN_LIST_GUEST; a change to one field does not carry over to the other.
     */
    public static final String   COLUMN_LIST_BY_TYPE = "dap-basepost/column/listColumns";
    public static final String  COLUMN_LIST_BY_TYPE_GUEST = "dap-basepost/guest/column/listColumns";
    public static final String  GET_BY_COLUMN = "dap-community/postSearch/getByColumn";
    public static final String  GET_BY_COLUMN_GUEST = "dap-community/guest/postSearch/getByColumn";
    /**
     * Same path as GET_DISEASE_COMMUNITY_ARTICLE further down, and the guest form matches
     * GET_DISEASE_COMMUNITY_ARTICLE_GUEST; the duplicates must be edited together to stay in step.
     */
    public static final String  GET_BY_PLATFORM = "dap-community/postSearch/getByPlatform";
    public static final String  GET_BY_PLATFORM_GUEST = "dap-community/guest/postSearch/getByPlatform";
    public static final String  GET_BY_TOPIC = "dap-community/postSearch/getByTopic";
    public static final String  GET_BY_TOPIC_GUEST = "dap-community/guest/postSearch/getByTopic";

    public static final String GET_COLUMN_TOP_LIST = "dap-basepost/post/getColumnTopPostList";

    public static final String GET_COLUMN_TOP_LIST_GUEST = "dap-basepost/guest/post/getColumnTopPostList";
    //查询热门主题
    public static final String TOPIC_LIST_HOT = "dap-basepost/topic/listHot";
    //用户关注的所有字段
    public static final String ATTENTION_UNION_LIST="member-manage/unionAuthMember/attentionUnionList";
    //用户关注的专栏和联合体
    public static final String  ATTENTION_UNIONS = "member-manage/unionAuthMember/attentionUnions";
    /**
     * Same path as ATTENTION_UNION_LIST above; only this copy has a guest form.
     */
    public static final String GET_ATTENTION_UNION_LIST="member-manage/unionAuthMember/attentionUnionList";
    public static final String GET_ATTENTION_UNION_LIST_GUEST="member-manage/guest/unionAuthMember/attentionUnionList";
    //关注联合体
    public static final String ATTENTION_UNION = "member-manage/unionAuthMember/attentionUnion";

    /**
     * Unfollows a union; paired with the follow path above, neither with a guest form.
     */
    public static final String UNATTENTION_UNION = "member-manage/unionAuthMember/unAttentionUnion";
    //获得推荐

    public static final String GET_RECOMMENDS = "recommend/contentRecommend/getRecommends";
    /**
     * The guest form drops the contentRecommend segment instead of only inserting guest.
     */
    public static final String GET_RECOMMENDS_GUEST = "recommend/guest/getRecommends";

    public static final String HOMEPAGE_RECOMMENDS = "recommend/unionRecommend/homepageRecommends";
    /**
     * Likewise the guest form drops unionRecommend.
     */
    public static final String HOMEPAGE_RECOMMENDS_GUEST = "recommend/guest/homepageRecommends";

    public static final String GET_RECOMMENDS_V2="yy-recommend/yhzj/homepage/list/";
    public static final String GET_RECOMMENDS_GUEST_V2="yy-recommend/guest/yhzj/homepage/list/";
    /**
     * Associated-content recommendation; ends with a slash for an appended value.
     */
    public static final String GET_RECOMMEND_ARTICLE="yy-recommend/yhzj/homepage/association/content/";
    public static final String GET_RECOMMEND_ARTICLE_GUEST="yy-recommend/guest/yhzj/homepage/association/content/";

    /**
     * Payment and reward paths are signed-in only.
     */
    public final static String CHARGE_PAY = "dap-basepost/charge/pay";
    public final static String REWARD_PAY = "dap-basepost/reward/pay";
    public final static String MY_REWARD = "dap-basepost/reward/myReward";
    public final static String MY_CHARGE = "dap-basepost/charge/myCharge";
    //引荐
    public static String GET_DOCTOR_IN_UNION_SHARE_INFO = "doctor-union/unions/shareUnionOrDoctorInfo";
   //获取加入联合体的信息
    public final static String GET_UNION_BY_COLUMNID = "doctor-union/unions/getUnionByColumnId";
    /**
     * Guest path drops the unions segment of the signed-in path above.
     */
    public final static String GET_UNION_BY_COLUMNID_GUEST = "doctor-union/guest/getUnionByColumnId";

    public final static String GET_LIST_BY_USERID = "dap-community/postSearch/listByUserId";
    public final static String GET_LIST_BY_USERID_GUEST = "dap-community/guest/postSearch/listByUserId";
    /**
     * Plain keys, not service paths.
     */
    public final static String CREATE_COMMUNITY_GROUP_KEY = "createCommunityGroupKey";
    public final static String CREATE_GROUP_SUCCESS="CREATE_GROUP_SUCCESS";
    public final static String GET_GROUP_DETAIL = "patient-chat/group/detail";
    public final static String GET_GROUP_DETAIL_GUEST = "patient-chat/guest/detail";
    public final static String GET_GROUP_DETAIL_BY_IMGROUPID = "patient-chat/group/detailByImGroupId";
    public final static String GET_GROUP_DETAIL_BY_IMGROUPID_GUEST = "patient-chat/guest/detailByImGroupId";
    /**
     * Both member-list paths are non-final and can be reassigned; the guest form drops
     * union/members.
     */
    public static String  GET_UNION_MEMBER_LIST = "doctor-union/union/members/findUnionMembers";
    public static String GUEST_GET_UNION_MEMBER_LIST = "doctor-union/guest/findUnionMembers";
    /**
     * Web route using a hash fragment, starting with a slash.
     */
    public final static String WEB_DRUGPROMOTION_SCANCODE = "/drugPromotion/web/#/router/scanCode";

    public final static String PATIENT_UNIONS = "doctor-union/patient/unions";

    /**
     * The path itself carries a nologin segment and has no separate guest field.
     */
    public final static String LIST_IN_POST = "/drug/nologin/goods2/list-in-post";
    //基金
    public final static String UNION_FEE = "doctor-union/union/fee";
    /**
     * The guest form starts with a slash and uses unions, while the signed-in path above uses
     * union with no leading slash.
     */
    public final static String UNION_FEE_GUEST = "/doctor-union/guest/unions/fee";

    public final static String UNION_DISEASE_IDS = "doctor-union/unions/diseaseIds";
    public final static String UNION_DISEASE_IDS_GUEST = "doctor-union/guest/unions/diseaseIds";
    /**
     * Refresh key in lowercase; REFRESH_LARGECOMMUNITY_GROUP below is a different string.
     */
    public static final String REFRESH_LARGECOMMUNITY = "refresh_large_community";
    //获取该条文章在专栏的置顶数量对应的接口；
    public static final String GET_TOP_POST = "dap-community/postSearch/getTopPosts";
    /**
     * Guest form of the top-post count path above.
     */
    public static final String GET_TOP_POST_GUEST = "dap-community/guest/postSearch/getTopPosts";
    /**
     * Meeting list paths have no guest forms.
     */
    public static final String   GET_COLUMN_CREATE_MEETING_LIST = "patient-meeting/meeting/columnCreateMeetingList";
    public static final String   GET_COLUMN_MEETING_LIST  = "patient-meeting/meeting/columnMeetingList";
    public static final String   GET_COMMUNITY_HOT_LIST = "dap-community/banner/areaList4App";
    public static final String   GET_COMMUNITY_HOT_LIST_GUEST = "dap-community/guest/banner/areaList4App";
    public static final String   GET_COMMUNITY_GROUP_CHAT_LIST="patient-chat/group/myGroupChatList";
    public static final String   GET_COMMUNITY_GROUP_CHAT_LIST_GUEST="patient-chat/guest/myGroupChatList";
    //疾病列表
    public static final String   GET_DISEASE_COMMUNITY = "dap-community/diseaseCommunity/groupDiseaseCommunity";
    /**
     * Guest form of the disease community path above.
     */
    public static final String   GET_DISEASE_COMMUNITY_GUEST = "dap-community/guest/diseaseCommunity/groupDiseaseCommunity";

    public static final String   GET_LIST_DISEASE_COMMUNITY = "dap-community/diseaseCommunity/list";
    public static final String   GET_LIST_DISEASE_COMMUNITY_GUEST = "dap-community/guest/diseaseCommunity/list";

    public static final String   GET_MY_FOLLOW_COMMUNITY = "dap-community/diseaseCommunity/myFollowCommunityList";
    public static final String   GET_MY_FOLLOW_COMMUNITY_GUEST = "dap-community/guest/diseaseCommunity/myFollowCommunityList";
    //查询疾病文章列表
    public final static String GET_DISEASE_COMMUNITY_ARTICLE = "dap-community/postSearch/getByPlatform";
    /**
     * Guest form of the disease article path above, equal to GET_BY_PLATFORM_GUEST.
     */
    public final static String GET_DISEASE_COMMUNITY_ARTICLE_GUEST = "dap-community/guest/postSearch/getByPlatform";
//获取所有专栏
    public final static String GET_ALL_COLUMN_LIST = "dap-basepost/column/listColumns";
    /**
     * Guest form of GET_ALL_COLUMN_LIST above, equal to COLUMN_LIST_BY_TYPE_GUEST.
     */
    public final static String   GET_ALL_COLUMN_LIST_GUEST = "dap-basepost/guest/column/listColumns";
    /**
     * Listing by followed items has no guest form.
     */
    public static final String   LIST_BY_FOLLOW = "dap-community/postSearch/listByFollow";
    public static final String   LIST_BY_DISEASE_ID = "dap-community/postSearch/listByDiseaseId";
    public static final String   LIST_BY_DISEASE_ID_GUEST = "dap-community/guest/postSearch/listByDiseaseId";
    /**
     * The signed-in column-info path is not final while its guest form is.
     */
    public static String    URL_GET_COLUMN_INFO = "dap-basepost/column/getColumnInfo";
    public static final String    URL_GET_COLUMN_INFO_GUEST = "dap-basepost/guest/column/getColumnInfo";

    /**
     * Banner counter pair.
     */
    public static final String  BANNER_INC =  "dap-community/banner/inc";
    public static final String  BANNER_INC_GUEST =  "dap-community/guest/banner/inc";

    /**
     * Both banner list paths are not final and can be reassigned at runtime.
     */
    public static String URL_BANNER_LIST = "dap-community/banner/homepageBanners";
    public static String URL_BANNER_LIST_GUEST = "dap-community/guest/banner/homepageBanners";

    /**
     * Not final; doctor follow list with no guest form.
     */
    public static String URL_DOCTOR_FOLLOWS =    "doctor/follow/follows";
    public final static String GET_COMMUNITY_LIST     = "dap-community/diseaseCommunity/getDiseaseCommunityList";
    public final static String GET_COMMUNITY_LIST_GUEST     = "dap-community/guest/diseaseCommunity/getDiseaseCommunityList";

    /**
     * Disease list for the user's groups; no guest form.
     */
    public final static String MY_COMMUNITY_DISEASE_LIST = "patient-chat/group/myGroupDiseaseList";

    public final static String GET_HOT_COLUMN_LIST     = "dap-basepost/column/hotColumnList";
    public final static String GET_HOT_COLUMN_LIST_GUEST = "dap-basepost/guest/column/hotColumnList";

    /**
     * Group refresh key, distinct from REFRESH_LARGECOMMUNITY.
     */
    public final static String REFRESH_LARGECOMMUNITY_GROUP="refresh_large_community_group";
    //我的按钮，我的已导入微头条
    public final static String GET_MY_POST_SEARCH = "dap-community/postSearch/my";
//机构端获取可选专栏列表
    public final static String GET_GROUP_COMMUNITY_USE = "dap-basepost/column/groupColumnCommunity";
    /**
     * Guest form of the selectable column list above.
     */
    public final static String GET_GROUP_COMMUNITY_USE_GUEST = "dap-basepost/guest/column/groupColumnCommunity";

    //获取列表
    public final static String MY_COLLECTION_LIST = "collection/myCollection/list";
    //删除
    public static final String MY_COLLECTION_DELETE = "collection/myCollection/delete";

    /**
     * Follow cancel, add and add-all are signed-in only.
     */
    public final static String FOLLOW_CANCEL = "dap-basepost/follow/cancel";
    public final static String FOLLOW_ADD = "dap-basepost/follow/add";
    public final static String FOLLOW_ADD_ALL = "dap-basepost/follow/addAll";
    public final static String GET_COMMUNITY_POST_BY_PARAM="dap-community/postSearch/getCommunityPostByParam";// 发现页面的查询列表
    public final static String GET_COMMUNITY_POST_BY_PARAM_GUEST="dap-community/guest/postSearch/getCommunityPostByParam";// 发现页面的查询列表

    /**
     * Keyword search pair; both start with a slash.
     */
    public final static String SEARCH_BY_KEYWORD="/health/diseaseType/searchByKeyword";
    public final static String SEARCH_BY_KEYWORD_GUEST="/health/guest/diseaseType/searchByKeyword";

    public final static String GET_DISEASE_COMMUNITY_BY_ID="dap-community/diseaseCommunity/getById";
    public final static String GET_DISEASE_COMMUNITY_BY_ID_GUEST="dap-community/guest/diseaseCommunity/getById";
    /**
     * Ends with a slash so a disease id is appended as the last segment; with id 7 the path
     * becomes /drug/nologin/goods2/disease/7.
     */
    public final static String GET_DISEASE_DRUG_LIST = "/drug/nologin/goods2/disease/";
    // 用户关注
    public final static String ATTENTION_UN_READ_COUNT = "/dap-basepost/user-feeds/count";
    /**
     * Both user-feed paths above and here start with a slash.
     */
    public final static String ATTENTION_NOTIFICATION = "/dap-basepost/user-feeds/follows";
    public final static String SHOW_ACTIVITY_ICON = "drug/activityStatistic/nologin/showActivityIcon";
    // 获取关注医生
    public final static String MY_FOLLOW_DOCTOR = "health/follow/myFollowDoctor";
    // 获取粉丝列表
    public final static String MY_FOLLOW_PATIENT = "health/follow/myFollowPatient";
    // 我的病历夹
    public final static String MY_MEDICAL_FOLDER = "medicalRecords/web/#/router/patientMedicalRecord";
    //关注医生
    public final static String FOLLOW_DOCTOR = "health/follow/followDoctor";
    //关注患者
    public final static String FOLLOW_PATIENT = "health/follow/followPatient";

    /**
     * Starts with a slash, unlike the share pair below.
     */
    public final static String GET_DISEASE_INFO = "/health/diseaseType/getDiseaseType";
    public final static String WX_SHARE_DISEASE = "health/diseaseType/getWXShareUrlVO";
    public final static String WX_SHARE_DISEASE_GUEST = "health/guest/diseaseType/getWXShareUrlVO";
    //转发到疾病
    public final static String FORWARD_DISEASE_INFO = "health/diseaseType/friend/{diseaseId}/{gid}";

    //转发到联合体
    public final static String UNION_POST_FOWARD = "dap-basepost/share/friend/{postId}/{gid}";
    /**
     * Unlike the two forwarding templates above, whose {diseaseId}, {postId} and {gid} parts must
     * be replaced, these paths take no placeholders; a disease id of 7 and gid g1 turn the disease
     * template into health/diseaseType/friend/7/g1.
     */
    public final static String UNION_ARTICLE_SET_QUALITY = "dap-basepost/post/setTag";
    public final static String UNION_ARTICLE_SET_TOP = "dap-basepost/post/top";
    public final static String GET_DISEASE_LABERS = "health/diseaseLaber/labers";

    /**
     * Column list of existing disease columns; signed-in only.
     */
    public static final String COMMUNITY_DISEASES_TAG = "dap-basepost/column/existDiseaseColumnList";

    public static final String COLUMN_CREATE_COMMUNITY_GROUP="dap-community/diseaseCommunity/add";

    /**
     * Starts with a slash; returns the latest usable coupon for the user.
     */
    public final static String GET_COUPON_DIALOG="/discount-coupon/couponRecord/getLatestCanUseCouponByUserId";

    /**
     * Voting path starting with a slash; no guest form.
     */
    public final static String VOTE_CONTENT = "/dap-basepost/votingModule/vot";


}
