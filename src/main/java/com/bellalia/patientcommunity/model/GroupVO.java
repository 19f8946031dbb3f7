/*
 * Describes one group: its id, a separate imGroupId, name, image, introduction, founder, column id
 * and name, a member count, a day value, an int type, a join state and a list of doctor image
 * addresses. Every field is stored and returned unchanged, and nothing here derives one value from
 * another.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a GroupVO as exchanged with the server (JSON). */
public class GroupVO extends BaseModel {

    private String id;
    /**
     * An int rather than a boolean, defaulting to 0 when never set; this class gives its values no
     * meaning.
     */
    private int hasJoin;
    /**
     * Held apart from id; the two are independent, and neither is filled from the other.
     */
    private String imGroupId;
    private String image;
    private String name;
    /**
     * Kept as text, so a count arrives unparsed and must be converted before any arithmetic.
     */
    private String memberCount;
    private String introduction;
    private String columnName;
    private String founderName;
    private String day;
    private int type;
    private String columnId;
    /**
     * Null until set; getDoctorImages returns the same list instance that was passed in.
     */
    private List<String> doctorImages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(int hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public List<String> getDoctorImages() {
        return doctorImages;
    }

    public void setDoctorImages(List<String> doctorImages) {
        this.doctorImages = doctorImages;
    }
}
