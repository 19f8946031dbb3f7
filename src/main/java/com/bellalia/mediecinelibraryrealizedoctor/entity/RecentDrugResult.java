/*
 * Extends Result with a list of recent drug entries, each pairing a record id, user id, creation
 * time and goods id with a nested Goods object that repeats the drug's catalogue fields and usage
 * rows. It has no logic; the nested classes only give the list its shape.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

public class RecentDrugResult extends Result {

    public List<Data> data;

    public static class Data {
        public long createTime;
        public Goods goods;
        /**
         * Kept beside the nested goods object; nothing in this class ties it to goods.id.
         */
        public String goodsId;
        public String id;
        public String userId;

        public static class Goods {
            public String abbr;
            public String codes;
            public long createdDate;
            public String drugFormCode;
            /**
             * Uses the nested DrugUsegeList type, not the DrugUsege type that DrugData lists.
             */
            public List<DrugUsegeList> drugUsegeList;
            public String form;
            public String formText;
            public String generalName;
            public String generalUsageDes;
            public String groupId;
            public String id;
            public String imageUrl;
            public String indicationsDes;
            public String indicationsText;
            public long lastModifiedDate;
            public String manageType;
            public String manageTypeText;
            public String manual;
            public String manufacturer;
            public String manufacturer2;
            public String number;
            public String packSpecification;
            public String packUnit;
            public String packUnitText;
            public String pharmacoTypesText;
            public String productType;
            public String productTypeText;
            public String specification;
            public String specificationCaption;
            public int stateAudit;
            public String title;
            public String tradeName;
            public String type;

            public boolean collected;
            public boolean ownedGroup;
            public String companyId;
            public String companyName;
            public int valid;

            public static class DrugUsegeList {

                public String method;
                public String patients;
                /**
                 * An int here, while AddMedicalCaseItemModel.periodNum is a String, so moving a
                 * usage row across needs a conversion.
                 */
                public int periodNum;
                public String periodTime;
                public String quantity;
                public String times;
                public String unit;
                public String unitText;
            }
        }
    }
}
