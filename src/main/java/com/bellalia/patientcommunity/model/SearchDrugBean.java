/*
 * Models a drug search hit as an outer record with a goods id and tags, wrapping a GoodsBean of
 * product details. GoodsBean turns its management-type label into an RX or OTC badge and a
 * prescription flag. It also formats a display price from the lowest-priced third-party supplier
 * entry, which is held in SupplierInfo.
 */
package com.bellalia.patientcommunity.model;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;

import java.math.BigDecimal;
import java.util.List;

public class SearchDrugBean extends BaseModel {
    public String goodsId;
    public GoodsBean goods;
    public List<String> tags;


    public static class GoodsBean {
        public String id;
        public String title;
        public String indicationsDes;
        public String specification;
        public String specificationCaption;
        public String packSpecification;
        public String imageUrl;
        public String generalName;//通用名
        public String supplierName;//组织名称
        public String abbr;//药品缩写
        public String manageTypeText;
        public String manageType;
        public String form;
        public String tradeName;
        public String manufacturer;
        public String manufacturer2;
        public String drugFormCode;
        public String number;
        public String groupId;
        public boolean hasRx;
        public String type;
        public List<String> tags;
        public int stateAudit;
        public int valid;


        /**
         * Returns an empty string when manageTypeText is null or empty, "RX" when it equals the
         * prescription label, and "OTC" for any other non-empty text, so an unrecognised label
         * also shows as OTC.
         */
        public String getDrugType() {
            if (TextUtils.isEmpty(manageTypeText)) {
                return "";
            } else {
                if ("处方药".equals(manageTypeText)) {
                    return "RX";
                } else {
                    return "OTC";
                }
            }
        }

        /**
         * True only on an exact match with the label that getDrugType maps to RX; null gives
         * false.
         */
        public boolean isPrescriptionDrug() {
            return manageTypeText != null && "处方药".equals(manageTypeText);
        }
        /**
         * Treats salePrice as hundredths and divides it by 100 with BigDecimal before formatting
         * to two decimals, so 1999 becomes "19.99" and 5 becomes "0.05". With no supplier entry it
         * returns "0.00".
         */
        public String getGoodsPrice(){
            if(thirdSupplierInfoSalePriceLowestVO == null) return "0.00";
            String priceString = String.valueOf(thirdSupplierInfoSalePriceLowestVO.salePrice);
            if (TextUtils.isEmpty(priceString)) {
                return null;
            }
            return String.format("%.2f", new BigDecimal(priceString).divide(new BigDecimal("100")).doubleValue());
        }

        /**
         * Source of the price in getGoodsPrice; when this is null, the price shows as 0.00.
         */
        public SupplierInfo thirdSupplierInfoSalePriceLowestVO;
        public boolean stockAvailable;
        public boolean thirdSupplierAvailable;


        public static class SupplierInfo {
            public String supplierInfoId;
            public String supplierGoodsId;
            public String goodsGroupId;
            public String goodsId;
            public int costPrice;
            public int platformPrice;
            /**
             * Held in hundredths, since getGoodsPrice divides it by 100 for display.
             */
            public int salePrice;
            public int supplierStoreQty;
            public int purchaseCount;
            public int goodsValid;
            public String supplierName;
            public int supplierCoId;
            public int profit;
            public String supplierLogoUrl;
            public String image;
            public String authorizeMsg;
            public int valid;
            public boolean stockAvailable;
        }


    }

}
