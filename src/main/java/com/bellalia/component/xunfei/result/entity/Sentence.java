/*
 * A public-field record for one sentence: its index, word count, score, time span, text and list
 * of words.
 */
package com.bellalia.component.xunfei.result.entity;

import java.util.ArrayList;

public class Sentence {
	public int index;

	public int word_count;
	
	public float total_score;

	public int time_len;
	
	public int beg_pos;

	public int end_pos;

	public String content;

	public ArrayList<Word> words;
}
