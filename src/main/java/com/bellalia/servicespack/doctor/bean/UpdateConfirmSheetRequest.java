/*
 * Serializable request that updates an order's confirm sheet with an address, a time range string,
 * a diagnose time and an int inPracticeHospital.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;

public class UpdateConfirmSheetRequest implements Serializable {

    public String id;//订单id
    public String address;
    public String timeQuantum;//获取传回来的字符串格式
    public long diagnoseTime;
    public int inPracticeHospital;

}
