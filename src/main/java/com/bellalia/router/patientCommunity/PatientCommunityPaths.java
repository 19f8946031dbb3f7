/*
 * Collects route path strings for the patient community's activities and fragments as constants,
 * each tagged with a DcPath annotation whose Key entries name every parameter that route takes and
 * its Type. Keys are declared per route, so the same name, such as id or type, can appear on
 * several routes with its own declared type.
 */
package com.bellalia.router.patientCommunity;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Package-private and final, so only code in this package can read these constants and the class
 * cannot be subclassed.
 */
final class PatientCommunityPaths {

    @DcPath(params = {
            @Key(key = "communityId", type = Type.STRING),
            @Key(key = "unionId", type = Type.STRING)
    })
    public static final String AllGroupChatActivity = "/activity/AllGroupChatActivity";

    /**
     * The id key is a STRING while post_type is an INT, so declared types differ per key even
     * within one route.
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "post_type", type = Type.INT),
    })
    public static final String ArticleActivity = "/activity/article/articleActivity";

    /**
     * Identifies the group two ways, gid and imGroupId, both strings, plus an INT type key.
     */
    @DcPath(params = {
            @Key(key = "gid", type = Type.STRING),
            @Key(key = "imGroupId", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
    })
    public static final String CommunityGroupDetailActivity = "/activity/CommunityGroupDetailActivity";

    @DcPath(params = @Key(key = "columnId", type = Type.STRING))
    public static final String CommunityHotActivity = "/activity/CommunityHotActivity";

    /**
     * An empty params array declares that this route takes no parameters.
     */
    @DcPath(params = {})
    public static final String CommunitySearchActivity = "/activity/CommunitySearchActivity";

    /**
     * Carries pointPageName and pointEventName alongside the content keys; DoctorArticleFragment
     * declares the same pair.
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "columnType", type = Type.INT),
            @Key(key = "pointPageName", type = Type.STRING),
            @Key(key = "pointEventName", type = Type.STRING)
    })
    public static final String DetailColumnFragment = "/fragment/DetailColumnFragment";

    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "pointPageName", type = Type.STRING),
            @Key(key = "pointEventName", type = Type.STRING),
    })
    public static final String DoctorArticleFragment = "/fragment/DoctorArticleFragment";

    @DcPath(params = {
            @Key(key = "columnId", type = Type.STRING),
            @Key(key = "columnName", type = Type.STRING)
    })
    public static final String LargeCommunityActivity = "/activity/LargeCommunityActivity";

    /**
     * Keys here are the upper-case EXTRA_ strings rather than camel case, so senders must use
     * exactly these names.
     */
    @DcPath(params = {
            @Key(key = "EXTRA_FROM_TYPE", type = Type.INT),
            @Key(key = "EXTRA_COLUMN_ID", type = Type.STRING),
            @Key(key = "EXTRA_COLUMN_NAME", type = Type.STRING),
            @Key(key = "EXTRA_GROUP_ID", type = Type.STRING)
    })
    public final static String SEND_ARTICLE_ACTIVITY = "activity/SendArticleActivity";

    @DcPath(params = @Key(key = "id", type = Type.STRING))
    public static final String TikTopVideoActivity = "/activity/TikTopVideoActivity";

    /**
     * isReport is the only BOOLEAN key declared in this class.
     */
    @DcPath(params = {
            @Key(key = "unionId", type = Type.STRING),
            @Key(key = "unionName", type = Type.STRING),
            @Key(key = "imGroupId", type = Type.STRING),
            @Key(key = "isReport", type = Type.BOOLEAN)
    })
    public static final String UnionDoctorListActivity = "/activity/UnionDoctorListActivity";

    /**
     * Declares pointPageName but not pointEventName, unlike the other two fragment routes.
     */
    @DcPath(params = {
            @Key(key = "id", type = Type.STRING),
            @Key(key = "type", type = Type.INT),
            @Key(key = "doctorId", type = Type.STRING),
            @Key(key = "platformId", type = Type.STRING),
            @Key(key = "pointPageName", type = Type.STRING)
    })
    public static final String VideoArticleFragment = "/fragment/VideoArticleFragment";
}
