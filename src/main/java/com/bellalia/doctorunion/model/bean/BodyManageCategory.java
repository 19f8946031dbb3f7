/*
 * Groups a titled, identified category with its list of evaluations.
 */
package com.bellalia.doctorunion.model.bean;

import java.util.ArrayList;

public class BodyManageCategory {
    public String categoryTitle;
    public String categoryId;
    public ArrayList<BodyManageEvaluation> evaluations;
}
