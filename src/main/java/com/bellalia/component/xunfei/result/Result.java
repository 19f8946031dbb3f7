package com.bellalia.component.xunfei.result;

/**
 * Base of the speech evaluation result types (e.g. FinalResult).
 */
public class Result {
}
