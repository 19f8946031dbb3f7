/*
 * Serializable meeting summary used for sharing. It holds the schedule, status, jump address and
 * covers, plus the creator, compere, speaker and manager users. Every user field uses the nested
 * UserVO, which is also Serializable, so an instance serializes as a whole. The nested UserVO is a
 * different type from the package-level UserVO and stores userId as an int.
 */
package com.bellalia.live.model;

import java.io.Serializable;
import java.util.List;

/**
 *  Desc: 微信分享直播对象
 *
 */

public class WxShareMeetingVO implements Serializable {

        public long beginTime;  //开始时间
        public long endTime;    //结束时间
        public UserVO creatorVo;    //创建者
        public String meetingId;    //会议ID
        public String meetingName;  //直播名称
        public int status;          //状态(0 未开始, 1 直播中, 2 直播结束)
        public String jumpUrl; //跳转地址
        public List<String> coverList;
        public List<UserVO> compereVos; //主持人
        public UserVO speakerVo;
        public List<UserVO> manageVos;



        public static class UserVO implements Serializable {
            public String name;
            public int userId;
            public String headPicFileName;
            public String telephone;
            public String title;
            public int hospitalIs3A;
            public int userType;
            public String departments;
            public String hospital;
        }
    }
