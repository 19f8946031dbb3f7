/*
 * Holds one option's name, score, seq and picture URLs, along with the parent's name, number,
 * sequence, type and picture URLs under parent* names. Unlike QuestionOption, parentNum and
 * parentType are Strings here. Values moved between the two types need conversion.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class Options implements Serializable {
    private String name;
    private String parentName;
    private String parentNum;
    /**
     * parentSeq and seq are ints that default to 0, so an unset position can't be told apart from
     * one set to 0.
     */
    private int parentSeq;
    private List<String> parentPicUrls;
    private String parentType;
    private List<String> picUrls;
    /**
     * The score is text. Summing option scores needs each one parsed, and Integer.parseInt or
     * Double.parseDouble throws on a null or non-numeric value.
     */
    private String score;
    private int seq;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentNum() {
        return parentNum;
    }

    public void setParentNum(String parentNum) {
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

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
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
