/*
 * Describes a doctor and the prices of their services, with flat fields for profile data and
 * nested types for pricing. A price can appear in four places: price as a string, price1 and
 * price2 as ints, three PriceMap fields that each pair a unionId with an int price, and priceList,
 * which holds PriceListBean entries told apart by packType. toString joins every top-level field
 * into one line. PriceMap has no toString of its own, so its three fields print as the Object
 * default of class name and hash.
 */
package com.bellalia.live.model;

import java.util.List;

public class MeetDoctorService {
    /**
     * 无效
     */
    private static final long serialVersionUID = -128845387654437L;

    public long birthday;
    public String department;
    public String deptId;
    public String headPic;
    public String hospitalId;
    /**
     * 医院等级
     */
    public String hospitalLevel;
    public String hospitalName;
    public String name;
    public String qty;
    public String score;
    public String sex;
    public String skill;
    public String telephone;
    public String title;
    public String titleRank;
    public String userId;
    public String price;
    /**
     * Starts at -1 rather than 0, so a zero price and a price that was never assigned stay
     * distinguishable.
     */
    public int price1 = -1;
    public int price2 = -1;

    /**
     * 图文咨询
     */
    public PriceMap imagePriceMap;
    /**
     * 编制一月计划
     */
    public PriceMap careplanPriceMap;
    /**
     * 免费加药处方
     */
    public PriceMap addDrugPriceMap;

    public List<PriceListBean> priceList;

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null string prints as
     * 'null' inside quotes while an unset price1 prints as -1.
     */
    @Override
    public String toString() {
        return "MeetDoctorService{" +
                "birthday=" + birthday +
                ", department='" + department + '\'' +
                ", deptId='" + deptId + '\'' +
                ", headPic='" + headPic + '\'' +
                ", hospitalId='" + hospitalId + '\'' +
                ", hospitalLevel='" + hospitalLevel + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", name='" + name + '\'' +
                ", qty='" + qty + '\'' +
                ", score='" + score + '\'' +
                ", sex='" + sex + '\'' +
                ", skill='" + skill + '\'' +
                ", telephone='" + telephone + '\'' +
                ", title='" + title + '\'' +
                ", titleRank='" + titleRank + '\'' +
                ", userId='" + userId + '\'' +
                ", price='" + price + '\'' +
                ", price1=" + price1 +
                ", price2=" + price2 +
                ", imagePriceMap=" + imagePriceMap +
                ", careplanPriceMap=" + careplanPriceMap +
                ", addDrugPriceMap=" + addDrugPriceMap +
                ", priceList=" + priceList +
                '}';
    }

    /**
     * Pairs a unionId with one price. Like price1 and price2, price stays -1 until it is assigned.
     */
    public static class PriceMap {
        public String unionId;
        public int price = -1;
    }

    /**
     * One service package, with private fields behind getters and setters. The sample values in
     * the comment below show packType 22 priced at 1000.
     */
    public static class PriceListBean {
        /**
         * unionId : default
         * packTypeDesc : 转诊专家
         * price : 1000
         * packType : 22
         */

        private String unionId;
        private String packTypeDesc;
        private String packTypeTitle;
        private int price;
        private int packType;

        /**
         * Leaves out packTypeTitle, so two entries that differ only in their title print the same
         * text.
         */
        @Override
        public String toString() {
            return "PriceListBean{" +
                    "unionId='" + unionId + '\'' +
                    ", packTypeDesc='" + packTypeDesc + '\'' +
                    ", price=" + price +
                    ", packType=" + packType +
                    '}';
        }

        public String getPackTypeDesc() {
            return packTypeDesc;
        }

        public void setPackTypeDesc(String packTypeDesc) {
            this.packTypeDesc = packTypeDesc;
        }

        public String getPackTypeTitle() {
            return packTypeTitle;
        }

        public void setPackTypeTitle(String packTypeTitle) {
            this.packTypeTitle = packTypeTitle;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }
    }
}
