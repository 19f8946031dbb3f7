package com.bellalia.router.patientMeet;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class PatientMeetPaths {
    /**
     * 直播预览页 LivePreviewActivity
     * <p>
     * 参数：
     * imGroupId 必填  im群聊id
     * meetingId 必填  会议id
     * shareMeeting  选填
     */
    @DcPath(params = {
            @Key(key = "imGroupId", type = Type.STRING),
            @Key(key = "meetingId", type = Type.STRING),
            @Key(key = "shareMeeting", type = Type.BOOLEAN)
    })
    public static final String ActivityLivePreview = "/activity/LivePreviewActivity";

    /**
     * 直播录播页 LiveRecordActivity
     * <p>
     * 参数：
     * gid 必填  群组id
     */
    @DcPath(params = {
            @Key(key = "gid", type = Type.STRING),
    })
    public static final String LiveRecordActivity = "/activity/LiveRecordActivity";
}
