/*
 * One page of questions: pageData holds the items, with total, pageCount and pageIndex describing
 * the paging.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListModel implements Serializable {
    private static final long serialVersionUID = -6864364211704079268L;
    public int total;
    public int pageCount;
    public int pageIndex;
    public ArrayList<GroupQuestionItem> pageData;
}
