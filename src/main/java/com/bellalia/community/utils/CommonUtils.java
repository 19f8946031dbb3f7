package com.bellalia.community.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The common helpers plus the day format of the community screens.
 */
public class CommonUtils extends com.bellalia.common.utils.CommonUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /** Today as yyyy-MM-dd. */
    public static String getDateStr() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    /** Milliseconds of a yyyy-MM-dd day; 0 when the text is not such a day. */
    public static long parseData(String day) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
