/*
 * Describes a doctor's introduction page as public fields: name, picture, introduction, skill,
 * price and reply settings, the care packages offered, and areas of expertise. Unlike
 * CareTemplateDetailResponse, it does not extend BaseResponse, and all its nested classes are
 * non-static inner classes.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

public class DoctorIntroInfoResponse {
    public class Data {




        public List<Care> care;

        public String cureNum;

        public String doctorName;

        public String doctorePic;

        public List<Expertise> expertise;

        public String introduction;

        public boolean isFree;

        public String onLineState;

        public String packId;

        public long price;

        public int replyCount;

        public int role;

        public String skill;

        public int timeLimit;

        public class Care {

            public List<DoctoreRatios> doctoreRatios;

            public String name;

            public int packId;

            public int price;

            /**
             * Inside Care this name means this nested class, which shadows the top-level
             * DoctoreRatios of the same package; its userId is an int, not a String.
             */
            public class DoctoreRatios {

                public String doctoreName;

                public String doctorePic;

                public int groupType;

                public int ratioNum;

                public int receiveRemind;

                public int userId;

            }

        }

        public class Expertise {

            public String alias;

            public int docNum;

            public String id;

            public String name;

            public String remark;

        }
    }



    public Data data;

}
