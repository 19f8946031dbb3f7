package com.bellalia.pinyin;

/**
 * Initials of a text, for sorting and section letters.
 */
public class GB2Alpha {

    /**
     * One upper-case letter per character: the initial of a Chinese character's reading, a Latin
     * letter itself, and '#' for anything else. "张三a1" gives "ZSA#".
     */
    public String String2Alpha(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(Char2Alpha(str.charAt(i)));
        }
        return sb.toString();
    }

    public char Char2Alpha(char ch) {
        if (ch >= 'a' && ch <= 'z') return (char) (ch - 'a' + 'A');
        if (ch >= 'A' && ch <= 'Z') return ch;
        String pinyin = PinyinHelper.toPinyin(ch);
        if (pinyin != null && !pinyin.isEmpty()) return Character.toUpperCase(pinyin.charAt(0));
        return '#';
    }
}
