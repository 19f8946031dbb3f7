/*
 * An evaluation entry with an id, name and URL, extending ItemGenerics.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.bean.ItemGenerics;

public class BodyManageEvaluation extends ItemGenerics{
    public String evaluationId;
    public String evaluationName;
    public String evaluationUrl;
}
