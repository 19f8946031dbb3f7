package com.bellalia.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin, through pinyin4j.
 */
public class PinyinHelper {

    private PinyinHelper() {
    }

    public static String convertToPinyinString(String str, String separator) {
        return convertToPinyinString(str, separator, PinyinFormat.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its first reading, followed by the separator; other characters
     * are kept as they are. A null text gives "".
     */
    public static String convertToPinyinString(String str, String separator, PinyinFormat format) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                sb.append(c);
            } else {
                sb.append(pinyin);
                if (i < str.length() - 1) sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * The first plain reading of a Chinese character, or null for any other character.
     */
    static String toPinyin(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new PinyinException(e);
        }
    }
}
