/*
 * Response whose data field carries one Question on top of BaseResponse.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.entity;

import com.bellalia.common.http.BaseResponse;

public class QuestionResponse extends BaseResponse {

    public Question data;
}
