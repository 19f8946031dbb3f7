/*
 * Carries a return code and a total score, and prints them as a summary string with Chinese
 * labels.
 */
package com.bellalia.component.xunfei.result;

public class FinalResult extends Result {

	public int ret;

	public float total_score;
	
	@Override
	public String toString() {
		return "返回值：" + ret + "，总分：" + total_score;
	}
}
