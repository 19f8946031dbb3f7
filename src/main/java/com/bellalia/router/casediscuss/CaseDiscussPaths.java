/*
 * Holds the case-discussion route strings: one service path bound to CaseDiscussService and five
 * page paths, each annotated with the keys a caller passes and their types. The review route takes
 * the four keys of the create route (hall, circleId, isPrivate, contractId) plus from and
 * diseaseId. The case-detail and treatment-plan-detail routes each take a single STRING id, while
 * the review-detail route takes five STRING keys.
 */
package com.bellalia.router.casediscuss;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.casediscuss.services.CaseDiscussService;

/**
 * Package-private and final, so the constants can be reached only from inside this package and the
 * class cannot be extended.
 */
final class CaseDiscussPaths {
    /**
     * Unlike the page routes, this path sits under /service/, and its annotation names a target
     * type instead of parameter keys.
     */
    @DcServices(targetType = CaseDiscussService.class)
    public static final String SERVICE_CASE_DISCUSS = "/service/caseDiscuss";

    /**
     * 案例创建
     */
    @DcPath(params = {@Key(key = "hall", type = Type.BOOLEAN), @Key(key = "circleId", type = Type.STRING), @Key(key = "isPrivate", type = Type.BOOLEAN),
            @Key(key = "contractId", type = Type.STRING)})
    public static final String CASE_CREATE_SET_ACTIVITY = "/activity/chooseCaseActivity";

    /**
     * 案例创建
     */
    @DcPath(params = {@Key(key = "hall", type = Type.BOOLEAN), @Key(key = "circleId", type = Type.STRING), @Key(key = "isPrivate", type = Type.BOOLEAN),
            @Key(key = "contractId", type = Type.STRING), @Key(key = "from", type = Type.STRING), @Key(key = "diseaseId", type = Type.STRING)})
    public static final String CASE_REVIEW_ACTIVITY = "/activity/reviewActivity";

    /**
     * 案例详情
     */
    @DcPath(params = {@Key(key = "id", type = Type.STRING)})
    public static final String CASE_DETAIL_ACTIVITY = "/activity/caseDetailActivity";

    /**
     * 治疗方案详情
     */
    @DcPath(params = {@Key(key = "id", type = Type.STRING)})
    public static final String TREAT_PATH_DETAIL_ACTIVITY = "/activity/treatPathDetailActivity";

    /**
     * 案例详情
     */
    @DcPath(params = {@Key(key = "commentId", type = Type.STRING), @Key(key = "postId", type = Type.STRING), @Key(key = "extra_id", type = Type.STRING),
            @Key(key = "category", type = Type.STRING), @Key(key = "from", type = Type.STRING)})
    public static final String REVIEW_DETAIL_ACTIVITY = "/activity/reviewDetailActivity";
}
