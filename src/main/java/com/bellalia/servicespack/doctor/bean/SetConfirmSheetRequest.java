/*
 * Serializable request that updates a pending sheet, chosen by id, with its address, time, time
 * slot and in-practice-hospital flag.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;

/**
 * 设置待核实信息请求体
 */

public class SetConfirmSheetRequest implements Serializable
{

    public String address;

    public long diagnoseTime;

    public String id;

    public int inPracticeHospital;

    public String timeQuantum;
}
