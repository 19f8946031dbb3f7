/*
 * Holds one question entry: its name, seq and picture links, the name, seq and picture links of
 * its parent, and a select flag; it is a plain Serializable holder with no logic.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    private String name;
    /**
     * The parent is kept as flat copies of its name, seq and pictures, not as a reference to
     * another Question.
     */
    private String parentName;
    private String parentSeq;
    private List<String> parentPicUrls;
    private List<String> picUrls;
    private String seq;
    /**
     * select starts false, and both picture lists stay null until set.
     */
    private boolean select;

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

    public String getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(String parentSeq) {
        this.parentSeq = parentSeq;
    }

    public List<String> getParentPicUrls() {
        return parentPicUrls;
    }

    public void setParentPicUrls(List<String> parentPicUrls) {
        this.parentPicUrls = parentPicUrls;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
