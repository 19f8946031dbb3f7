/*
 * Holds a string status and a list of Questions, and each of those holds its own Options list. Any
 * level may be null when unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class LifeScaleList implements Serializable {
    private String status;
    private List<Questions> questions;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
