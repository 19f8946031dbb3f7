/*
 * A drug record with fields for identity, form, specification, manufacturer, stock, tags and
 * audit, plus the lowest-priced offer from a third-party supplier. Its helpers work out a
 * prescription flag and an RX or OTC label from manageTypeText. They also format the supplier's
 * salePrice, an int that is treated as hundredths, into a string with two decimals.
 */
package com.bellalia.patientcommunity.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class DrugBean {

    public String abbr;
    public String number;
    public boolean hasRx;
    public String drugFormCode;
    public String specification;
    public String form;
    public String groupId;
    public String id;
    public String generalName;
    public String specificationCaption;
    public String type;
    public String packSpecification;
    public String indicationsDes;
    public int valid;
    public String manufacturer;
    public String manufacturer2;
    public String title;
    public String manageType;
    public String manageTypeText;
    public boolean stockAvailable;
    public boolean thirdSupplierAvailable;
    public List<String> tags;
    public SupplierInfo thirdSupplierInfoSalePriceLowestVO;
    public String tradeName;
    public String imageUrl;
    public int stateAudit;

    /**
     * 供货信息
     */
    public String supplierName;//供货商


    /**
     * 是否是处方药
     */
    public boolean isPrescriptionDrug() {
        // Only the exact text 处方药 counts as a prescription drug. Null text and any other text give
        // false.
        if (manageTypeText != null) {
            return "处方药".equals(manageTypeText);
        }
        return false;
    }

    public String getDrugType() {
        // Null or empty text gives an empty label. Any other text that is not 处方药, including
        // unknown values, is labelled OTC.
        if (TextUtils.isEmpty(manageTypeText)) {
            return "";
        }

        return "处方药".equals(manageTypeText) ? "RX" : "OTC";
    }

    public String getGoodsPrice() {
        // With no supplier offer the price is shown as 0.00 instead of failing.
        if (null == thirdSupplierInfoSalePriceLowestVO) {
            return "0.00";
        }


        String p = String.valueOf(thirdSupplierInfoSalePriceLowestVO.salePrice);
        if (TextUtils.isEmpty(p)) {
            return null;
        }
        // BigDecimal keeps the division by 100 exact before formatting. For example, a salePrice
        // of 1234 becomes 12.34 and is shown as "12.34", and 5 is shown as "0.05".
        BigDecimal bigDecimal = new BigDecimal(p).divide(new BigDecimal("100"));
        return String.format("%.2f", bigDecimal.doubleValue());
    }

    /**
     * The offer from one third-party supplier. Its price fields are ints, and getGoodsPrice reads
     * salePrice as hundredths.
     */
    public static class SupplierInfo {
        public int costPrice;
        public String supplierLogoUrl;//供应商logo
        public int supplierCoId;
        public String supplierName;
        public int platformPrice;
        public int salePrice;
        public int purchaseCount;
        public boolean stockAvailable;
        public String goodsGroupId;
        public String supplierInfoId;
        public int goodsValid;
        public String supplierGoodsId;
        public int profit;
        public String goodsId;
        public int supplierStoreQty;
        public String authorizeMsg;
        public int valid;
        public String image;
    }

}
