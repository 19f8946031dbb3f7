/*
 * Carries a column id and a topic id as strings. QaEvent can hold one in its model field to name
 * the column or topic an event refers to.
 */
package com.bellalia.doctorunion.mutual;

import com.bellalia.common.http.BaseModel;

public class MutualModel extends BaseModel {
    private String columnId;
    private String topicId;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
