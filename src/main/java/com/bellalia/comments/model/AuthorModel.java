package com.bellalia.comments.model;

import java.io.Serializable;

/** AuthorModel as read from the server reply. */
public class AuthorModel implements Serializable {

    private String id;
    private String headPic;
    private String name;
    private String title;
    private String dept;
    private int type;
    private String position;

    public String getId() {
        return id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public int getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }
}
