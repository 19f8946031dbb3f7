/*
 * Pairs one question title with its answer value, both kept as strings.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class QuestionInfo extends BaseModel{
    public String questionTitle;
    public String value;
}
