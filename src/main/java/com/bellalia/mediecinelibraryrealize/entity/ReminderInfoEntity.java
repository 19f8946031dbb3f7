package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * A drug reminder's drug, the drug shop that sells it and the shop's related drugs.
 */
public class ReminderInfoEntity extends Result {
    public Data data;

    public static class Data {
        public String drugStoreId;
        public String drugStoreName;
        public String drugStorelogo;
        public String address;
        public String contactPhone;
        public String openingTime;
        public String closingTime;
        public String businessText;
        public String doorService;
        public String medicalInsurance;
        public String latitude;
        public String longtitude;
        /** 1 when the shop can be consulted. */
        public int existsPubAcct;
        public List<FavorableBean> activityList;
        public List<RelevantGoods> relevantGoods;

        public String goodsId;
        public String goodsImageUrl;
        public String title;
        public String specification;
        public String packSpecification;
        public String manufacturer;
        /** "1" when buying it earns points. */
        public String hasPoints;
        /** 0 when the shop does not have it. */
        public Integer isOwn;
        /** 1 when it is not on sale. */
        public Integer valid;
        /** 9 when it is certified. */
        public int certState;
        public String price;
        public String originalPrice;

        /** Another drug of the shop. */
        public static class RelevantGoods {
            public String id;
            public String imageUrl;
            public String title;
            public String specification;
            public String packSpecification;
            public String manufacturer;
            public String hasPoints;
            public Integer isOwn;
            public Integer valid;
            public int certState;
            public String price;
            public String originalPrice;
        }
    }
}
