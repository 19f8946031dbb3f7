// Stand-in for TinyPinyin's Pinyin (not served here): a Chinese character's pinyin in upper case,
// without tones, from the platform's ICU Han-to-Latin transliterator; any other character is
// returned as it is.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {
    private static Transliterator sHanToPinyin;

    public static synchronized String toPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        if (sHanToPinyin == null) {
            sHanToPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return sHanToPinyin.transliterate(String.valueOf(c));
    }
}
