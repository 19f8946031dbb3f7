/*
 * Carries an author's id, headPic, name, title, dept, position and hospital strings and an int
 * type, each held by a plain getter and setter; ReplyModel nests one as its author.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a AuthorModel as exchanged with the server (JSON). */
public class AuthorModel implements Serializable {

    /**
     * Every String field starts null and the setters accept null, so code showing an author must
     * handle missing values.
     */
    private String id;
    private String headPic;
    private String name;
    private String title;
    private String dept;
    /**
     * The only primitive field: it reads 0 until set and is never null, so an unset type can't be
     * told apart from a real 0.
     */
    private int type;
    private String position;
    private String hospital;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
