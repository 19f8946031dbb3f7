/*
 * Response with a list of health plans. Each plan turns its int cent price into a display label
 * through getPlanPrice.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

public class HealthPlanListResponse extends BaseResponse {
    public List<HealthPlan> data;

    public static class HealthPlan {
        public String id;
        public String name;//"计划名称",
        public int price;//"0",
        public String userId; // "医生id"
        public int helpTimes;//帮助患者数
        public int askTimes;//提问数
        public String unionName;//"联合体名字",
        public String description;//"计划简介",
        public String carePlanId;//"计划模板id"
        public String unionId;//": "联合体id"
        public String careTemplateId;//"计划模板id"
        /**
         * Left null until assigned; each member pairs a doctorId with an int reminder flag and an
         * int split ratio.
         */
        public List<MembersBean> members;


        // price is stored in cents
        public String getPlanPrice()
        {
            // Zero returns the fixed free label straight away, so a free plan never reaches the
            // BigDecimal division.
            if(price == 0)
            {
                return "免费";
            }
            else{

                String price = String.valueOf(this.price);
                BigDecimal b1 = new BigDecimal(price);
                BigDecimal b2 = new BigDecimal("100");
                // Any nonzero int, negative ones included, is divided by 100 exactly. For example,
                // 1999 gives "价格 ¥19.99", 2500 gives "价格 ¥25" and -500 gives "价格 ¥-5".
                return "价格 ¥" + b1.divide(b2).toPlainString();

            }
        }


        /**
         * doctorId is a String, while receiveRemind and splitRatio are ints, matching the codes in
         * the sample.
         */
        public static class MembersBean {
            /**
             * doctorId : "医生id"
             * receiveRemind : 1 //是否接受提醒：0不接收，1接收
             * splitRatio : 30 //比例
             */

            public String doctorId;
            public int receiveRemind;
            public int splitRatio;
        }

    }
}
