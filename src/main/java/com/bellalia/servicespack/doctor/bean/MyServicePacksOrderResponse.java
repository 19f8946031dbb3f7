/*
 * Paged response of service pack orders. Each ServicePackOrder copies the pack's details (name,
 * description, duration, int prices, age and sex limits, diseases) and adds the buying patient,
 * the doctor, the IM group, the payment order id and the union id. Its detailList has one entry
 * for each service in the pack, with its allowed times and progress. None of these classes
 * implements Serializable or Parcelable.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyServicePacksOrderResponse extends BaseResponse {

    public Data data;

    public static class Data {

        /**
         * Paging fields: pageData holds the current page's orders, and start and total place them
         * within the full result.
         */
        public int pageCount;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;
        public List<ServicePackOrder> pageData;

        public static class ServicePackOrder {

            public AgeRangeBean ageRange;
            public long createTime;
            public String desc;
            public String doctorId;
            public String doctorName;
            public int duration;
            public String id;
            /**
             * IM group tied to this order.
             */
            public String imGroupId;
            /**
             * Prices are ints here, unlike the String prices in the pack list beans.
             */
            public int originalPrice;
            /**
             * Id of the pack that was bought. id is the order's own id.
             */
            public String packageId;
            public String packageName;
            public PatientBean patient;
            public String patientId;
            /**
             * Payment order this purchase was settled by.
             */
            public String payOrderId;
            public int sellingPrice;
            public int sex;
            public String userId;
            public DoctorBean doctor;
            public List<DetailListBean> detailList;
            public List<DiseasesBean> diseases;
            public String unionId;//医患之家Id
            /**
             * Service start time, kept as a String.
             */
            public String startTime;

            public static class AgeRangeBean {

                public int maxAge;
                public int minAge;
            }

            public static class PatientBean {

                /**
                 * A String here, unlike the long birthday in ServicePackPatient.
                 */
                public String birthday;
                public String city;
                public String createTime;
                /**
                 * Boolean here, while ServicePackPatient keeps delFlag as a String.
                 */
                public boolean delFlag;
                public String headPicFileName;
                public String id;
                public String idnum;
                public int idtype;
                public String modifyTime;
                public String name;
                public String province;
                public int relatedType;
                public int sex;
                public String telephone;
                public String userId;
            }

            public static class DoctorBean {

                public String departments;
                public String doctorNum;
                public String headPic;
                public String headPicFileName;
                public String hospital;
                /**
                 * Numeric doctor id. userId stays a String.
                 */
                public int id;
                public String name;
                public String title;
                public String userId;
            }

            /**
             * One service line of the order. times is how many are included and completeTimes how
             * many have been used.
             */
            public static class DetailListBean {

                /**
                 * Int status code of this line.
                 */
                public int complete;
                public String id;
                public int price;
                public String serviceDesc;
                public String serviceName;
                public String servicePackageOrderId;
                public int serviceType;
                public int times;
                public String updateTime;
                public int completeTimes;
            }

            /**
             * Disease id and name pair copied into the order.
             */
            public static class DiseasesBean {

                public String diseaseId;
                public String diseaseName;
            }
        }
    }
}
