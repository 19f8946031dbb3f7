/*
 * Holds the server reply for building a drug order: postage figures, a prescription flag and id,
 * and per-drug detail lists grouped under string keys. Each detail derives display text from its
 * own fields. Its usage line is assembled from its dosing fields. Its price and its stock flag
 * both come from the first entry of its suppliers list, so the order of suppliers decides both
 * values.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ToOrderResponse extends BaseResponse {




    public ToOrder data;

    public static class ToOrder {

        public int postFee;//邮费
        public int postFreeLimit;//免邮限制
        public boolean hasPrescriptionDrug;
        public String prescriptionId;
        public HashMap<String,List<ToOrderDetailBean>> details;


        public static class ToOrderDetailBean {

            public String supplierGoodsId;
            public String supplierName;
            public int number;
            public String periodTime;//服药单位，周期时间
            public String periodNum;//服药单位，周期时间个数
            public String times;//服药单位，一日服药几次
            public String patients;//服药个数
            public Object method;
            public Object remark;
            public String drugId;
            public String title;
            public String quantity;//中药,规格中有
            public String specification;
            public String packSpecification;//中药,规格中有
            public String unit;
            public String manufacturer;
            public String drugFactory;
            public String imageUrl;
            public int originNumber;
            public int costPrice;
            public boolean isDisplayLink;//是否已经关联
            public int itemViewType;

            public int price;
            public List<Supplier> suppliers;





            public static class Supplier {

                public String id;
                public String goodsId;
                public String supplierName;
                public String salePrice;
                public String platformPrice;
                public String costPrice;
                public String profit;
                public int store;
                public String supplierGoodsId;

            }


            /**
             * Appends each present dosing part in a fixed order: patients, then periodNum with
             * periodTime only when both are set, then times followed by 次，, then two spaces, then
             * 1次 with quantity and unit only when both are set. For example, periodNum 1,
             * periodTime 日, times 3, quantity 2 and unit 片 give 用法用量：1日3次，  1次2片. If no part is
             * set, the fixed 未设置 text is returned and the spaces are discarded.
             */
            public String getDrugUsage() {

                StringBuilder result = new StringBuilder("");
                result.append("用法用量：");
                boolean hasValue = false;
                if (!TextUtils.isEmpty(patients)) {
                    result.append(patients);
                    hasValue = true;
                }
                if (!TextUtils.isEmpty(periodNum) && !TextUtils.isEmpty(periodTime)) {
                    result.append(periodNum);
                    result.append(periodTime);
                    hasValue = true;
                }

                if (!TextUtils.isEmpty(times)) {
                    result.append(times);
                    result.append("次，");

                    hasValue = true;
                }

                result.append("  ");

                if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(unit)) {
                    result.append("1次");
                    result.append(quantity);
                    result.append(unit);
                    hasValue = true;
                }

                if (hasValue) {
                    return result.toString();
                } else {
                    return "用法用量：未设置";
                }
            }

            /**
             * Reads only the first supplier's salePrice, a decimal string in hundredths, and
             * divides it by 100 exactly. Through toPlainString, 1250 becomes 12.5, with no forced
             * two decimals. Returns null when there are no suppliers or the price is empty. A
             * non-numeric price throws NumberFormatException from BigDecimal.
             */
            public String getGoodsPrice() {
                if (!MiscUitl.isEmpty(suppliers)) {
                    String salePrice = suppliers.get(0).salePrice;

                    if (TextUtils.isEmpty(salePrice)) {
                        return null;
                    }
                    BigDecimal p1 = new BigDecimal(salePrice);
                    BigDecimal p2 = new BigDecimal("100");
                    return p1.divide(p2).toPlainString();
                }
                return null;
            }


            /**
             * True only when the first supplier's store is above zero. Later suppliers are not
             * consulted, and a list that MiscUitl.isEmpty reports as empty yields false.
             */
            public boolean hasStock() {


                if (!MiscUitl.isEmpty(suppliers)) {
                    return suppliers.get(0).store > 0;
                }

                return false;

            }

        }


    }


}
