/*
 * Holds one community column with its image, introduction and member count, plus the id and name
 * of the circle that contains it.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A community column and the circle it belongs to. */
public class CommunityInfo extends BaseModel {
    public String circleId;
    public String circleName;
    public String columnId;
    public String columnImage;
    public String columnName;
    public String introduction;
    /**
     * Kept as a long, so code that stores it in an int has to cast it.
     */
    public long memberCount;

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public long getMemberCount() {
        return memberCount;
    }
}
