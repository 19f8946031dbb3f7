/*
 * Holds a life scale's id, title, description and its questions, typed as the http bean Question
 * rather than the patient questionnaire one.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.healthplanlibrary.doctor.http.bean.Question;

import java.util.List;

public class LifeScaleBean {
    public String lifeScaleId;
    public String title;
    public String desc;
    public List<Question> questions;
}
