/*
 * Declares one chat route string whose annotation lists two string keys, the group id and the
 * group name, for that route.
 */
package com.bellalia.router.imdemo;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class IMDemoPaths {
    @DcPath(
            params = {@Key(key = "intent_extra_group_id", type = Type.STRING),
                    @Key(key = "intent_extra_group_name", type = Type.STRING)}
    )
    public static final String ActivityPatientSingleChat = "/activity/SingleChatActivity";
}
