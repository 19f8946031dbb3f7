/*
 * Describes one question of an answer sheet: the sheet id, the question's name, description,
 * pictures, options and place, plus a total count and the type and finished flags. options holds
 * entries of the Question type, and every field stays null, or 0 for the ints, until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetFirstQuestionData implements Serializable {
    private String answerSheetId;
    private String desc;
    private String name;
    private List<Question> options;
    private List<String> picUrls;
    private String seq;
    /**
     * Both seq and totalCount are strings, so any numeric comparison between them, e.g. "9"
     * against "10", must parse them first, because string order puts "10" before "9".
     */
    private String totalCount;
    private int type;
    /**
     * finished and type are ints, so an unset value reads as 0 and can't be told apart from an
     * explicit 0.
     */
    private int finished;

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Question> getOptions() {
        return options;
    }

    public void setOptions(List<Question> options) {
        this.options = options;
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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
