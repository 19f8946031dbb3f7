/*
 * Holds a list of live-session entries whose source, status, meeting identifiers, name, type,
 * title and icon are all kept as strings.
 */
package com.bellalia.patientcircle.mode;

import java.util.List;

public class LiveParamV2 {

    public List<LiveParamBean> liveParam;

    public static class LiveParamBean {

        public String liveFrom;
        public String liveStatus;
        public String meetingId;
        public String meetingNumber;
        public String meetingName;
        public String type;
        public String title;
        public String icon;
    }
}
