/*
 * Serializable bean for one entry of a pay-order notice reply. It holds a new-order flag and a
 * nested Patient that carries only a user name; getters and setters store and return values as
 * given.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class SendPayOrderByNotice3Data implements Serializable {
    private boolean ifNewOrder;
    /**
     * Null until setPatient is called, so callers must check it before reading the user name.
     */
    private Patient patient;

    public boolean isIfNewOrder() {
        return ifNewOrder;
    }

    public void setIfNewOrder(boolean ifNewOrder) {
        this.ifNewOrder = ifNewOrder;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public static class Patient implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
