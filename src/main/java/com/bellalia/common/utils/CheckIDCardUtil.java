package com.bellalia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks an 18-digit mainland ID-card number (GB 11643): digits, a real birth date no later than
 * today, and the ISO 7064 MOD 11-2 check character.
 */
public class CheckIDCardUtil {

    private static final Pattern FORMAT = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** "true" when the number is valid, else the reason in words. */
    public static String validateIDCard(String idCard) {
        if (idCard == null || !FORMAT.matcher(idCard).matches()) {
            return "身份证号码应为18位，前17位为数字，最后一位为数字或X";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        if (birth.after(new Date()) || idCard.substring(6, 10).compareTo("1900") < 0) {
            return "身份证号码中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != CHECK[sum % 11]) {
            return "身份证号码校验位不正确";
        }
        return "true";
    }

    /** The birth date in the number as "yyyy年MM月dd日". */
    public static String getYMD(String idCard) {
        return idCard.substring(6, 10) + "年" + idCard.substring(10, 12) + "月" + idCard.substring(12, 14) + "日";
    }
}
