/*
 * Holds one route path constant whose DcPath annotation lists the parameter keys and value types
 * bound to that path.
 */
package com.bellalia.router.promotionsdk;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class PromotionPaths {

    /**
     * The seven keys are five STRING values, one INT platform and one BOOLEAN action.
     */
    @DcPath(params = {
            @Key(key = "promotionId", type = Type.STRING),
            @Key(key = "activityId", type = Type.STRING),
            @Key(key = "meetingId", type = Type.STRING),
            @Key(key = "platform", type = Type.INT),
            @Key(key = "action", type = Type.BOOLEAN),
            @Key(key = "extra_surveyid", type = Type.STRING),
            @Key(key = "extra_rewardid", type = Type.STRING),
    })
    public static final String ActivityScene = "/activity/scene";
}
