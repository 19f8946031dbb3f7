/*
 * One consultation way with a type code, a title, a selected flag and its list of input items.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ConsultationWayInfo extends BaseModel {
    public int wayType;

    public String wayTitle;

    // 是否选中（动态计算）
    public boolean selected;

    // 选项数据
    public List<ConsultationInputInfo> inputItems;
}
