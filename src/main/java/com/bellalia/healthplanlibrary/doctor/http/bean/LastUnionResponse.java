/*
 * Wraps one LastUnion record, which holds union details, a pack type, an enbale flag and a
 * RegionBean with integer min and max.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.math.BigDecimal;

public class LastUnionResponse extends BaseResponse {
    public LastUnion data;

    public static class LastUnion{
        public String unionId;
        public String unionName;
        public int packType;
        public boolean enbale;
        public RegionBean region;

        public static class RegionBean{
            public int min;
            public int max;

            /**
             * Works on the given price, not on min or max. It divides by 100 and forces two
             * decimals, so 12300 gives "123.00" and 5 gives "0.05". setScale never has to round,
             * because an integer divided by 100 has at most two decimals.
             */
            public String getServicePrice(int price) {
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(price)).divide(new BigDecimal("100"));
                bigDecimal = bigDecimal.setScale(2);
                return bigDecimal.toPlainString();
            }
        }
    }
}
