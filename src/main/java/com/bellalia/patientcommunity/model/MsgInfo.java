/*
 * One message entry: sender id and name, display text, an int type and a long ts. PatientGroupInfo
 * keeps a list of these.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class MsgInfo extends BaseModel {
    public String id;
    public String uid;
    public String uname;
    public String showText;
    public int type;
    public long ts;

}
