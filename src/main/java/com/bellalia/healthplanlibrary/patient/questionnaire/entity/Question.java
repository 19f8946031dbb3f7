/*
 * Holds one questionnaire question and its options, including which options are checked, and turns
 * that state into the text shown as the reply and the values sent on submit. The type field
 * selects the branch in each method: 1 uses the first checked option, 4 uses every checked option
 * in list order, and 2 and 3 use the typed askAnswer. Any other type gives an empty result. The
 * single-choice branches all rely on getCheckedPosition, and the option isCheck flags are the only
 * shared state they read.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.entity;

import android.text.TextUtils;

import com.bellalia.healthplanlibrary.doctor.entity.AnswerSheetParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable{
    
    public String answerSheetId;//答题单Id
    public String questionId;
    public String name;
    public String desc;
    public List<String> preRemarks;
    public int type;//1-单选 2-填空 3-日期 4-多选 5-简答
    public List<OptionsBean> options;
    public String askAnswer; //用于简答题作答
    public int questionSeq;
    public List<String> picUrls;

    public int seq;
    public int totalCount;
    public String doctorIconPath;
    public String patientIconPath;
    public int finished;
    public String groupLifeScaleId;
    public String seqAndTotalHint;
    public String dataType;
    public int delta;
    public String markedWords;
    public String preTips;

    /**
     * Joins tips with no separator between them. Type 1 uses only the first checked option's tip,
     * and type 4 uses each checked option's tip. Any other type returns "".
     */
    public String getGroupLifeScaleAutoReply() {
        StringBuilder autoReply = new StringBuilder();
        if (type == 1) {
            if(!TextUtils.isEmpty(options.get(getCheckedPosition()).tips)){
                autoReply.append(options.get(getCheckedPosition()).tips);
            }
        } else if (type == 4) {
            for (int index = 0; index < options.size(); index++) {
                if (options.get(index).isCheck) {
                    if (!TextUtils.isEmpty(options.get(index).tips)) {
                        autoReply.append(options.get(index).tips);
                    }
                }
            }
        }
        return autoReply.toString();
    }

    /**
     * Fills two lists that stay in step: one entry in answer and one seq in answerSeqList for each
     * checked option. For example, with seqs 1, 2 and 3, options 1 and 3 checked, and marks "A"
     * and null, the result is answer ["A",""] and seqs [1,3]. Types 2 and 3 add askAnswer only,
     * which leaves answerSeqList empty.
     */
    public AnswerSheetParam.AnswerBean getGroupLifeScaleAnswerForSubmit() {
        AnswerSheetParam.AnswerBean answer = new AnswerSheetParam.AnswerBean();
        List<String> answerList = new ArrayList<>();
        List<Integer> answerSeqList = new ArrayList<>();
        answer.answer = answerList;
        answer.answerSeqList = answerSeqList;
        answer.questionId = questionId;
        if (type == 1) {
            // A missing mark becomes "" so that each answer index still lines up with its seq.
            if(TextUtils.isEmpty(options.get(getCheckedPosition()).optionMark)){
                answerList.add("");
            }else{
                answerList.add(options.get(getCheckedPosition()).optionMark);
            }
            answerSeqList.add(options.get(getCheckedPosition()).seq);
        } else if (type == 4) {
            for (int index = 0; index < options.size(); index++) {
                if (options.get(index).isCheck) {
                    if(TextUtils.isEmpty(options.get(index).optionMark)){
                        answerList.add("");
                    }else{
                        answerList.add(options.get(index).optionMark);
                    }
                    answerSeqList.add(options.get(index).seq);
                }
            }
        } else if (type == 2 || type == 3) {
            answerList.add(askAnswer);
        }
        return answer;
    }

    /**
     * Only choice types can return true, and they do so when the question itself or any of its
     * options has at least one picture URL.
     */
    public boolean isIncludePic() {
        if (type == 1 || type == 4) {
            if (picUrls != null && picUrls.size() > 0) {
                return true;
            }
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    OptionsBean bean = options.get(i);
                    if (bean.picUrls != null && bean.picUrls.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static class OptionsBean implements Serializable{
        public String name;//选项内容
        public String optionMark;//选项标记
        public int level;
        public List<String> picUrls;//选项配图
        public int rate;//计分
        public String tips;//单选时，为直接回复，填空为标题
        public int seq;//选项序号
        public boolean isCheck;//是否被选中
        public boolean hasFillOut;//是否已填空
    }
    
    /**
     * Reply text: the checked option's name for type 1, a fixed confirmation for type 4, and the
     * typed text for types 2 and 3.
     */
    public String getAnswer() {
        String result = "";
        if (type == 1) {
            result = options.get(getCheckedPosition()).name;
        } else if (type == 4) {
            result = "确认";
        } else if (type == 2 || type == 3){
            result = askAnswer;
        }
        return result;
    }

    /**
     * Returns the index of the first checked option, or -1 when none is checked or the list is
     * empty. Type-1 callers pass this index straight to options.get, so they need an option to be
     * checked first.
     */
    public int getCheckedPosition() {
        int index = -1;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isCheck) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * Joins the seq values of the checked options with commas, in list order. For example, checked
     * seqs 2 and 5 give "2,5", and no checked option gives "".
     */
    public String getMultipleQuestionAnswer() {
        StringBuilder answer = new StringBuilder();

        List<OptionsBean> selectedOptions = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isCheck) {
                selectedOptions.add(options.get(i));
            }
        }

        for (int i = 0; i < selectedOptions.size(); i++) {
            if (i > 0) {
                answer.append(",");
                answer.append(selectedOptions.get(i).seq);
            } else {
                answer.append(selectedOptions.get(i).seq);
            }
        }
        return answer.toString();
    }

    /**
     * The single-choice branch sends only the checked option's seq as text, while multiple choice
     * sends the comma list from getMultipleQuestionAnswer.
     */
    public String getAnswerForSubmit() {
        String result = "";
        if (type == 1) {
            result = options.get(getCheckedPosition()).seq + "";
        } else if (type == 4) {
            result = getMultipleQuestionAnswer();
        } else if (type == 2 || type == 3){
            result = askAnswer;
        }
        return result;
    }
    
    public int[] questionAnswerLoc = new int[2];

    public static class DataType{
        public static String DATA_TYPE_DATE="date";
        public static String DATA_TYPE_TIME="time";
        public static String DATA_TYPE_DATETIME="datetime";
    }
    /**单选或多选题时重置选项的选择状态
     */
    public void resetOption() {
        // A null or empty option list leaves nothing to reset.
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                options.get(i).isCheck=false;
            }
        }

    }
}
