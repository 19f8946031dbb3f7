/*
 * Response for one pack order's detail. It is shaped like MyServicePacksOrderResponse's
 * ServicePackOrder, but holds a Parcelable ServicePackPatient, an int status, createTime as a
 * String, and the doctor's userId as an int. detailList holds each service's allowed times and
 * completed times.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServicePackageOrderDetailResponse extends BaseResponse
{

    public ServicePackageOrderDetail data;

    public static class ServicePackageOrderDetail
    {

        public ServicePackPatient patient;

        public AgeRangeBean ageRange;

        public String createTime;

        public String desc;

        public String doctorId;

        public String doctorName;

        public int duration;

        public String id;

        public String imGroupId;

        public int originalPrice;

        public String packageId;

        public String packageName;

        public String patientId;

        public String payOrderId;

        public int sellingPrice;

        public int sex;

        public String startTime;

        public String unionId;

        public String userId;

        public DoctorBean doctor;

        public List<DetailListBean> detailList;

        public List<DiseasesBean> diseases;

        /**
         * Int status code of the whole order.
         */
        public int status;

        public static class AgeRangeBean
        {

            public int maxAge;

            public int minAge;
        }

        public static class DoctorBean
        {

            public String headPic;

            public String name;

            public String title;

            public String id;

            /**
             * An int here, while other doctor beans keep userId as a String.
             */
            public int userId;

            public String headPicFileName;

            public String doctorNum;

            public String hospital;

            public String departments;
        }

        /**
         * One service line: times included, completeTimes used, and complete as its int status
         * code.
         */
        public static class DetailListBean
        {

            public int complete;

            public int completeTimes;

            public String id;

            public int price;

            public String serviceDesc;

            public String serviceName;

            public String servicePackageOrderId;

            public int serviceType;

            public int times;

            public String updateTime;
        }

        public static class DiseasesBean
        {
            public String diseaseId;

            public String diseaseName;
        }
    }
}
