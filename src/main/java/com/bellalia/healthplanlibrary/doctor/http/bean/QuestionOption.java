/*
 * Holds one option, and the type is recursive: appendQuestions and options both hold further
 * QuestionOption objects, so one instance can root a tree of any depth. It also keeps parent data
 * under parent* names, with parentNum and parentType as ints rather than the Strings used in
 * Options. Two fields, questionId and repeatAsk, are public and have no accessors.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.entity.IllnessTrackQuestionBean;

import java.io.Serializable;
import java.util.List;

public class QuestionOption implements Serializable {
    public String questionId;
    public IllnessTrackQuestionBean.RepeatAskBean repeatAsk;
    /**
     * Either nested list may be null or empty, so a recursive walk must check both at each level.
     * A cycle built through these setters would keep such a walk from ever ending.
     */
    private List<QuestionOption> appendQuestions;
    private String name;
    private List<QuestionOption> options;
    private String parentName;
    /**
     * ints default to 0, so an unset parentNum, parentSeq, parentType or seq can't be told apart
     * from one set to 0.
     */
    private int parentNum;
    private int parentSeq;
    private List<String> parentPicUrls;
    private int parentType;
    private List<String> picUrls;
    /**
     * Kept as text, so adding scores needs parsing, which throws on null or non-numeric input.
     */
    private String score;
    private int seq;

    public List<QuestionOption> getAppendQuestions() {
        return appendQuestions;
    }

    public void setAppendQuestions(List<QuestionOption> appendQuestions) {
        this.appendQuestions = appendQuestions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public int getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(int parentSeq) {
        this.parentSeq = parentSeq;
    }

    public List<String> getParentPicUrls() {
        return parentPicUrls;
    }

    public void setParentPicUrls(List<String> parentPicUrls) {
        this.parentPicUrls = parentPicUrls;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
