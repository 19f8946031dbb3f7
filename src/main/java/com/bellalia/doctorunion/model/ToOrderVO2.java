/*
 * Models the order-confirmation reply as a flat list of drugs plus postage rules per supplier.
 * Each drug gets helpers that choose suppliers and compute display figures. Supplier choice relies
 * on the check flag of each SuppliersBean: getDeltaNumber reads the first checked supplier, while
 * the two alternative-supplier methods pick the first unchecked one with store above 0 and valid
 * equal to 0. A drug may carry sectionDrugs, whose price and number are summed for section totals.
 * Prices are integers in hundredths, formatted with two decimals for display.
 */
package com.bellalia.doctorunion.model;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ToOrderVO2 extends BaseResponse {
    public List<DrugsBean> drugs;
    public List<PostInfosBean> postInfos;
    public boolean hasPrescriptionDrug;
    public String prescriptionId;

    public static class PostInfosBean implements Serializable {
        public String supplierName;
        public int postFreeLimit;//免邮限制
        public int postFee;//邮费
    }

    public static class DrugsBean implements Serializable {
        public int number;
        public String periodNum;
        public String periodTime;
        public int costPrice;
        public boolean hasRx;
        public int valid;
        public int useDays;
        public String imageUrl;
        public int itemViewType;
        public int store;

        public String id;
        public int price;
        public String supplierGoodsId;
        public List<DrugsBean> sectionDrugs;
        public SuppliersBean otherSupplier;
        public String generalName;
        public String packSpecification;
        public String method;
        public String drugFormCode;
        public String manageTypeText;
        public String specification;
        public String quantity;
        public String unit;
        public String patients;
        public String times;
        public boolean isDisplayLink;
        public String title;
        public String manufacturer;
        public String remark;
        public String supplierName;
        public List<SuppliersBean> suppliers;
        public String drugId;
        public boolean check;


        /**
         * Collects the suppliers with store above 0 and valid 0, then stores the first unchecked
         * one in otherSupplier and returns it. The hasStock() term in the filter is true whenever
         * any such supplier exists, so it does not narrow the result. When no unchecked candidate
         * exists, the field keeps its earlier value, and that value is returned.
         * getTempOtherValidSupplier does the same lookup without writing the field.
         */
        public SuppliersBean getOtherValidSupplier() {

            if (!MiscUitl.isEmpty(suppliers)) {
                List<SuppliersBean> list = new ArrayList<>();
                for (int i = 0; i < suppliers.size(); i++) {
                    SuppliersBean suppliersBean = suppliers.get(i);

                    if (hasStock() && suppliersBean.store > 0 && suppliersBean.valid == 0) {
                        list.add(suppliersBean);
                    }
                }

                for (int i = 0; i < list.size(); i++) {

                    if (!list.get(i).check) {
                        otherSupplier = list.get(i);
                        break;
                    }
                }


            }

            return otherSupplier;
        }

        /**
         * Same selection as getOtherValidSupplier, but it leaves otherSupplier untouched and
         * returns null when no unchecked supplier has stock and valid 0.
         */
        public SuppliersBean getTempOtherValidSupplier() {

            if (!MiscUitl.isEmpty(suppliers)) {
                List<SuppliersBean> list = new ArrayList<>();
                for (int i = 0; i < suppliers.size(); i++) {
                    SuppliersBean suppliersBean = suppliers.get(i);

                    if (hasStock() && suppliersBean.store > 0 && suppliersBean.valid == 0) {
                        list.add(suppliersBean);
                    }
                }

                for (int i = 0; i < list.size(); i++) {

                    if (!list.get(i).check) {
                        return list.get(i);

                    }
                }

            }

            return null;
        }


        /**
         * Shortfall against the first checked supplier: number minus that supplier's store. For
         * example, number 5 with store 3 gives 2. The result is negative when store exceeds
         * number, and it is 0 when no supplier is checked or the list is empty.
         */
        public int getDeltaNumber() {

            if (!MiscUitl.isEmpty(suppliers)) {
                for (int i = 0; i < suppliers.size(); i++) {
                    SuppliersBean suppliersBean = suppliers.get(i);
                    if (suppliersBean.check) {
                        return number - suppliersBean.store;
                    }

                }

            }
            return 0;
        }


        public static class SuppliersBean implements Serializable {
            public String supplierName;
            public int costPrice;
            public int platformPrice;
            public int profit;
            public int store;
            public boolean check;
            /**
             * Starts true for every new instance, whereas check starts false.
             */
            public boolean otherCheck = true;
            public String salePrice;

            public String goodsId;
            public String id;
            public String supplierGoodsId;
            public int supplierCoId;
            public int valid;
            public int toBuyNumber;


            /**
             * Divides the salePrice string by 100 and formats it with two decimals, so 1250
             * becomes 12.50. String.format uses the default locale, so the decimal separator can
             * vary. Returns null when salePrice is empty.
             */
            public String getGoodsPrice() {
                String salePrice = this.salePrice;

                if (TextUtils.isEmpty(salePrice)) {
                    return null;
                }
                BigDecimal p1 = new BigDecimal(salePrice);
                BigDecimal p2 = new BigDecimal("100");
                return String.format("%.2f", p1.divide(p2).doubleValue());
            }


        }


        /**
         * Sums price times number over sectionDrugs, in hundredths. For example, 1250 x 2 plus 300
         * x 1 gives 2800. Returns 0 when there are no section drugs.
         */
        public int getSectionTotalPrice() {
            if (MiscUitl.isEmpty(sectionDrugs)) {
                return 0;
            }
            int sectionTotalPrice = 0;
            for (int i = 0; i < sectionDrugs.size(); i++) {
                DrugsBean sectionDrug = sectionDrugs.get(i);
                sectionTotalPrice += sectionDrug.price * sectionDrug.number;
            }

            return sectionTotalPrice;
        }

        /**
         * Total quantity across sectionDrugs, or 0 when there are none.
         */
        public int getSectionTotalCount() {
            if (MiscUitl.isEmpty(sectionDrugs)) {
                return 0;
            }
            int sectionTotalCount = 0;
            for (int i = 0; i < sectionDrugs.size(); i++) {
                DrugsBean sectionDrug = sectionDrugs.get(i);
                sectionTotalCount += sectionDrug.number;
            }

            return sectionTotalCount;
        }

        /**
         * The exact text 处方药 gives RX, any other non-empty text gives OTC, and an empty or null
         * value gives an empty string.
         */
        public String getDrugType() {

            if (TextUtils.isEmpty(manageTypeText)) return "";
            if ("处方药".equals(manageTypeText)) {
                return "RX";
            } else {
                return "OTC";
            }

        }

        /**
         * Builds the same usage text as the detail bean in ToOrderResponse. Present parts are
         * appended in order, paired fields are added only when both halves are set, and 用法用量：未设置
         * is returned when nothing was added.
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
         * Formats the integer price, held in hundredths, with two decimals, so 1250 gives 12.50
         * and 5 gives 0.05.
         */
        public String getGoodsPrice() {
            String price = String.valueOf(this.price);
            if (TextUtils.isEmpty(price)) {
                return null;
            }
            BigDecimal p1 = new BigDecimal(price);
            BigDecimal p2 = new BigDecimal("100");

            return String.format("%.2f", p1.divide(p2).doubleValue());
        }

        /**
         * True when at least one supplier has store above 0 and valid equal to 0. False for an
         * empty list, or when every supplier is out of stock or has a non-zero valid.
         */
        public boolean hasStock() {
            if (!MiscUitl.isEmpty(suppliers)) {
                for (int i = 0; i < suppliers.size(); i++) {
                    int store = suppliers.get(i).store;

                    int valid = suppliers.get(i).valid;
                    if (store > 0 && valid == 0) {
                        return true;
                    }
                }

                return false;

            }

            return false;

        }

    }


}
