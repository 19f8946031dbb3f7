/*
 * Holds one answered question: the question's name, type, pictures and tips, alongside the given
 * answer, its pictures, texts and score, plus two warning counters. The answers list holds further
 * AnswerDetailData, so one entry can nest others to any depth, and a reader walking it must stop
 * at a null or empty list. Any field may stay null, or 0 for the two ints, when nothing sets it,
 * so callers check before use.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerDetailData implements Serializable {
    private String id;
    private String answer;
    /**
     * Picture links attached to the answer, kept apart from questionPicUrls, which belong to the
     * question.
     */
    private List<String> answerPicUrls;
    private List<String> answerStrs;
    /**
     * Child entries of the same type; a null here ends the nesting.
     */
    private List<AnswerDetailData> answers;
    private String createTimeStr;
    /**
     * levels and scores are separate lists, and this class keeps no link between them, so any
     * pairing by index is left to the caller.
     */
    private List<String> levels;
    private String markedWords;
    private String questionName;
    private List<String> questionPicUrls;
    /**
     * Kept as text, like score; nothing here parses either into a number.
     */
    private String questionType;
    private String score;
    private List<String> scores;
    private String tips;
    /**
     * Both warning fields are ints, so an unset value reads as 0, the same as a real zero.
     */
    private int warningCount;
    private int warningStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getAnswerPicUrls() {
        return answerPicUrls;
    }

    public void setAnswerPicUrls(List<String> answerPicUrls) {
        this.answerPicUrls = answerPicUrls;
    }

    public List<String> getAnswerStrs() {
        return answerStrs;
    }

    public void setAnswerStrs(List<String> answerStrs) {
        this.answerStrs = answerStrs;
    }

    public List<AnswerDetailData> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerDetailData> answers) {
        this.answers = answers;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public String getMarkedWords() {
        return markedWords;
    }

    public void setMarkedWords(String markedWords) {
        this.markedWords = markedWords;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public List<String> getQuestionPicUrls() {
        return questionPicUrls;
    }

    public void setQuestionPicUrls(List<String> questionPicUrls) {
        this.questionPicUrls = questionPicUrls;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getScores() {
        return scores;
    }

    public void setScores(List<String> scores) {
        this.scores = scores;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(int warningStatus) {
        this.warningStatus = warningStatus;
    }
}
