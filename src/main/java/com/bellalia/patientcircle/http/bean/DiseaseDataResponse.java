/*
 * Mirrors a reply with a result code, a message and a nested Data holding an order id, an OrderVo
 * and, inside that, a CheckInVo. It does not extend BaseResponse and declares resultCode and
 * resultMsg itself. A caller can therefore compare resultCode with HttpErrorCode.successed
 * directly. All nested classes are static and Serializable, so the whole tree serializes and each
 * part can be created on its own.
 */
package com.bellalia.patientcircle.http.bean;

import java.io.Serializable;

public class DiseaseDataResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public int resultCode;
    public String resultMsg;
    public Data data;

    public static class Data implements Serializable {
        public String orderId;
        public OrderVo orderVo;
        public String diseaseDesc;
        public String isSeeDoctor;
        public String seeDoctorMsg;
        /**
         * An array, so it stays null when the reply has no images.
         */
        public String[] imgStringPath;

        public static class OrderVo implements Serializable {
            public String topPath;
            public int packId;
            public int packType;
            /**
             * price is a long while money below is an int; the two are separate fields with no
             * link between them here.
             */
            public long price;
            public String patientName;
            public String relation;//00是本人，别的自定义
            public String telephone;
            public int age;//未知或婴幼儿为0
            public long birthday;//birthday和age必须传一个
            public String patientAge;
            public int sex;//男1女2未知3
            /**
             * diseaseId is an int here, whereas DiseasesResponse carries diseaseId as a string.
             */
            public int diseaseId;
            public int doctorId;
            public int orderStatus;
            public int refundStatus;//退款状态
            public int orderType;//历史订单1？
            public int userId;
            /**
             * createTime is a string, while lastCureTime in CheckInVo is a long.
             */
            public String createTime;
            public int patientId;
            public int money;
            public CheckInVo checkInVo;

            public static class CheckInVo implements Serializable {
                public String recordNum;
                public String description;
                public String message;
                public String hospital;
                public int checkInId;
                public int caseId;
                public int status;
                public long lastCureTime;
            }
        }
    }
}
