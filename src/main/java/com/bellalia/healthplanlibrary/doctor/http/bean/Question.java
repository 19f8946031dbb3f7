/*
 * Holds one question: an id, a name, int num, seq, parentSeq and type, picture URLs, a list of
 * QuestionOption entries, a select flag and a public repeatAsk field. Each QuestionOption can nest
 * further options. A Question is therefore the root of a tree that callers walk down from
 * getOptions.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.entity.IllnessTrackQuestionBean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    /**
     * Public with no getter or setter, so code reads and writes it directly; it stays null until
     * something assigns it.
     */
    public IllnessTrackQuestionBean.RepeatAskBean repeatAsk;
    private String id;
    private String name;
    private int num;
    private List<QuestionOption> options;
    private int parentSeq;
    private List<String> picUrls;
    private int seq;
    /**
     * An int here, while Questions keeps type as a String.
     */
    private int type;
    /**
     * Defaults to false, and within this class only setSelect changes it; its getter is named
     * isSelect, as bean naming does for a boolean.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public int getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(int parentSeq) {
        this.parentSeq = parentSeq;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
