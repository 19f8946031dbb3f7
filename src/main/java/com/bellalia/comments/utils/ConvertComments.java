/*
 * Formats a count for display, abbreviating values of 10000 and up with a "w" suffix.
 */
package com.bellalia.comments.utils;

import java.text.DecimalFormat;

public class ConvertComments {


    /**
     * 将数量转化为显示文本，小于1显示0，不小于10000时以"w"为单位保留一位小数
     * @param n 要转化的数字
     * @return String 显示文本
     */
    public static String convertNum(int n){
        if (n < 10000) {
            return n < 1 ? "" + 0 : "" + n;
        } else {
            // Example: 12345 gives 1.2345, shown as "1.2w"; 99999 rounds to "10.0w".
            return new DecimalFormat("0.0").format(n / 10000F) + "w";
        }
    }
}
