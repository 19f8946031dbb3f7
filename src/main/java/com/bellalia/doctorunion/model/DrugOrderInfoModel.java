/*
 * Drug order summary: status, pay type, and the linked prescription's id and URL.
 */
package com.bellalia.doctorunion.model;

public class DrugOrderInfoModel {

    public String id;
    public String status;
    public String payType;
    public String prescriptionUrl;
    public String prescriptionId;
}
