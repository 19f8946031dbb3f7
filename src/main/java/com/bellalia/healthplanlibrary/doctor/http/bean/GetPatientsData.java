/*
 * Holds two independent lists, tags of HealthTag and users of HealthUser. Nothing here relates a
 * user to a tag, and both lists are null until their setters are called.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class GetPatientsData extends BaseModel {

    private List<HealthTag> tags;

    public List<HealthTag> getTags() {
        return tags;
    }

    public void setTags(List<HealthTag> tags) {
        this.tags = tags;
    }

    public List<HealthUser> getUsers() {
        return users;
    }

    public void setUsers(List<HealthUser> users) {
        this.users = users;
    }

    private List<HealthUser> users;
}
