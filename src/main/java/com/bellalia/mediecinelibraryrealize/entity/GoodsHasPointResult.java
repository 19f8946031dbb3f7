/*
 * Describes a response listing drugs whose purchase earns points. GoodsHasPointResult adds no
 * field of its own. DataEntity only nests PageDataEntity, and each PageDataEntity holds one drug's
 * title, image URL, manufacturer, specifications, an int pointsNum and a list of BonusBean rules,
 * each rule carrying just a name.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.util.List;

/**
 * Drugs whose purchase earns points.
 */
public class GoodsHasPointResult extends Result {

    /**
     * Has no fields or methods; it only scopes PageDataEntity, which is written as
     * GoodsHasPointResult.DataEntity.PageDataEntity.
     */
    public static class DataEntity {

        /** A drug, the points it earns and its points rules. */
        public static class PageDataEntity {
            private String title;
            private String imageUrl;
            private String manufacturer;
            private String specification;
            private String packSpecification;
            /**
             * An int, so it reads 0 both when the drug earns no points and when the value was
             * never set.
             */
            private int pointsNum;
            /**
             * Null until set, so check it before iterating.
             */
            private List<BonusBean> bonusList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getPackSpecification() {
                return packSpecification;
            }

            public void setPackSpecification(String packSpecification) {
                this.packSpecification = packSpecification;
            }

            public int getPointsNum() {
                return pointsNum;
            }

            public void setPointsNum(int pointsNum) {
                this.pointsNum = pointsNum;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made by the caller show up in
             * this object.
             */
            public List<BonusBean> getBonusList() {
                return bonusList;
            }

            public void setBonusList(List<BonusBean> bonusList) {
                this.bonusList = bonusList;
            }
        }
    }
}
