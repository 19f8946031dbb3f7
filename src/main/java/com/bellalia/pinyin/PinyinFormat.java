package com.bellalia.pinyin;

/**
 * How syllables are written.
 */
public enum PinyinFormat {
    /**
     * Plain letters, e.g. "zhong".
     */
    WITHOUT_TONE
}
