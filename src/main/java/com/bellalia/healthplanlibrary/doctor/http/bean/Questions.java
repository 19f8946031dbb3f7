/*
 * Holds one question with a name, an int num and seq, a String type, picture URLs and a list of
 * Options; LifeScaleList keeps a list of these. Unlike Question, it has no id, and its options are
 * flat Options objects rather than nestable QuestionOption ones.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {
    private String name;
    private int num;
    private List<Options> options;
    private List<String> picUrls;
    private int seq;
    /**
     * A String, while Question.type is an int, so a value can't move between the two without
     * conversion.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
