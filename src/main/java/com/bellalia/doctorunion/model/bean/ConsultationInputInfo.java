/*
 * Describes one input in a consultation form, whose inputType selects one of the InputType
 * constants. Automatically calculated items carry a variable name, a formula id and text, a
 * decimal format and the variable names they require, and inputItems can nest further entries of
 * this same type.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ConsultationInputInfo extends BaseModel {
    // AUTO / SINGLE_CHOICE / MULTIPLE_CHOICE / FILL_BLANK
    public String inputType;

    public String title;

    public String valuePrefix;

    public String valueSuffix;

    public String value;

    // AUTO 专用
    public String dataType;

    // 填空提示文案
    public String inputHint;

    // 选择题选项
    public List<OptionsInfo> options;

    // 自动计算字段
    public String variableName;

    public String autoFormulaId;

    public String autoFormula;

    public String autoDecimalFormat;

    public List<String> autoRequireVariableNames;

    public String renderMode;

    // 自动计算字段显示项
    public List<ConsultationInputInfo> inputItems;

    public static class InputType {
        public static final String AUTO = "AUTO";
        public static final String SINGLE_CHOICE = "SINGLE_CHOICE";
        public static final String MULTIPLE_CHOICE = "MULTIPLE_CHOICE";
        public static final String FILL_BLANK = "FILL_BLANK";
    }

    /**
     * A lowercase value, unlike the uppercase InputType codes, so comparisons must match case
     * exactly.
     */
    public static class DataType {
        public static final String NUMBER = "number";
    }

    public static class RenderMode {
        public static final String INLINE = "inline";
        public static final String NULL = "";
    }
}
