/*
 * Serializable request body for opening a service pack: description, duration, ask count, integer
 * price and union id, plus lists of extra packs, member doctors with a splitRatio, and assistants.
 * UpdateServiceBody reuses the nested ExtPacksBean, MembersBean and AssistantBean types.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OpenServiceBody implements Serializable {

    public String description;
    public int duration;
    public int askTimes;
    public int price;
    public String unionId;
    public String userId;
    public int packType;
    public String unionName;
    public List<ExtPacksBean> extPacks;
    public List<MembersBean> members;
    public List<AssistantBean> assistants;

    public static class ExtPacksBean implements Serializable {
        public boolean enable;
        public int extType;
        public String name;
        public int price;
        public int askTimes;
        public String remark;

        /**
         * Neither constructor sets askTimes, so it stays 0 unless assigned later. The
         * three-argument constructor also leaves price at 0 and remark null.
         */
        public ExtPacksBean(boolean enable, int extType, String name, int price, String remark) {
            this.enable = enable;
            this.extType = extType;
            this.name = name;
            this.price = price;
            this.remark = remark;
        }

        public ExtPacksBean(boolean enable, int extType, String name) {
            this.enable = enable;
            this.extType = extType;
            this.name = name;
        }

        /**
         * Renders the integer price divided by 100 through BigDecimal, so 1999 becomes "19.99".
         * Dividing an integer by 100 always gives an exact decimal, so the divide call needs no
         * rounding mode.
         */
        public String transformServicePrice() {
            BigDecimal price1 = new BigDecimal(String.valueOf(price));
            BigDecimal bigDecimal = price1.divide(new BigDecimal("100"));
            bigDecimal.setScale(2);
            return bigDecimal.toPlainString();
        }
    }

    public static class MembersBean implements Serializable {
        public String doctorId;
        public int splitRatio;
    }

    public static class AssistantBean implements Serializable {
        public String userId;
    }
}
