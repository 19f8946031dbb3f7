package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class TodoProgressResponse extends BaseResponse {
    public List<TodoProgress> data;

    public static class TodoProgress {
        //   数据id
        public String userId;
        //卡片集分组
        public String unionName;
        public String unionId;
        //计划任务
        public String number;
        public String packId;
        public int duration;
        public int mode;
        public String remark;
        //任务状态
        public int status;
        //   单点任务执行时间
        public long currentTime;
        //   服务周期
        public long startTime;


        //消息接受
        public String patientId;
        public String patientName;
        /**
         * These int fields default to 0 when never set, so a 0 sex or age cannot be told apart
         * from a missing value.
         */
        public int patientSex;
        public int patientAge;
        public String diseaseName;
        //点击头像
        public String patientHeadPic;
        //    查看详情
        public String illDesc;
        //        imGroudId 卡片集足迹
        public String imGroupId;
        //      订单信息
        public int orderType;
        public String orderId;
        public String doctorId;

    }
}
