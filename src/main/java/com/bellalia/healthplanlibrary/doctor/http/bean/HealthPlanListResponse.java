/*
 * Models a response whose data is a list of HealthPlan entries. Each entry pairs one UnionBean
 * with its list of PacksBean, and each pack lists its MembersBean rows. All fields are public and
 * unvalidated, and the only logic is getPackPrice, which turns the integer price into display
 * text.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HealthPlanListResponse extends BaseResponse {
    public List<HealthPlan> data;

    public static class HealthPlan{
        public UnionBean union;
        public List<PacksBean> packs;

        public static class UnionBean implements Serializable {
            public String id;
            public String name;
            public String logoUrl;

        }

        public static class PacksBean{
            public int price;
            public String id;
            public String userId;
            public String unionId;
            public String unionName;
            public String name;
            public String carePlanId;
            public String careTemplateId;
            public String description;
            public int askTimes;
            public int helpTimes;
            public List<MembersBean> members;

            /**
             * Divides price by 100 exactly with BigDecimal, so 12345 gives "123.45", 12300 gives
             * "123" with no padding to two decimals, and 5 gives "0.05". Zero returns "免费" instead
             * of a number.
             */
            public String getPackPrice() {
                if (price == 0) {
                    return "免费";
                } else {
                    return new BigDecimal(String.valueOf(price)).divide(new BigDecimal("100")).toPlainString();
                }
            }

            public static class MembersBean{
                public String doctorId;
                public int splitRatio;
                public int receiveRemind;
            }
        }
    }
}
