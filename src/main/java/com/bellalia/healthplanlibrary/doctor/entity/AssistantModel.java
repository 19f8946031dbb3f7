package com.bellalia.healthplanlibrary.doctor.entity;

/**
 * Plain holder of an assistant's id, user id, image, name, phone, status and invite id.
 */
public class AssistantModel {

    public String id;
    public String userId;
    public String image;
    public String name;
    public String telephone;
    public int status;
    public String inviteAssistantId;
}
