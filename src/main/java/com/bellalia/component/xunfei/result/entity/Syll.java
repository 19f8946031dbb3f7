package com.bellalia.component.xunfei.result.entity;

/**
 * One syllable of a Word.
 */
public class Syll {
}
