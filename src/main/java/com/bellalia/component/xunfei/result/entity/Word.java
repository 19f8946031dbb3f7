/*
 * A public-field record for one word: its indexes, position span, score, text, symbol, length and
 * list of Syll entries.
 */
package com.bellalia.component.xunfei.result.entity;

import java.util.ArrayList;

public class Word {
    public int index;

    public int beg_pos;

    public int end_pos;

    public float total_score;

    public int dp_message;

    public String content;

    public int global_index;

    public String symbol;

    public int time_len;

    public ArrayList<Syll> sylls;
}
