package com.bellalia.healthplanlibrary.patient.activity;

/**
 * The scale questionnaire opened from a chat message or from a result screen. It is the same
 * screen as PlanExamActivity and reads the same extras (title, type, careItemId, questionId,
 * questionVersion, patientId, orderId).
 */
public class PlanExam1Activity extends PlanExamActivity {
}
