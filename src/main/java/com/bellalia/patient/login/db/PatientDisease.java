/*
 * Serializable id and name pair used in a user's followed-disease list.
 */
package com.bellalia.patient.login.db;

import java.io.Serializable;

public class PatientDisease implements Serializable {

    public String id;
    public String name;

}
