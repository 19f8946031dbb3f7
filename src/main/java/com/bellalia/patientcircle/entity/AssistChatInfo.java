/*
 * Holds a message group id, a doctor id and a record id.
 */
package com.bellalia.patientcircle.entity;

public class AssistChatInfo {

    public String   msgGroupId;
    public String   doctorId;
    public String   id;
}
