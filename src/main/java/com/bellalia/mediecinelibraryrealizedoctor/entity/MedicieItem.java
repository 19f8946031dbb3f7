package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * One drug of a drug list as it is sent: the goods, how many, and its usage.
 */
public class MedicieItem {
    public String goodsId;
    public String goodsNumber;
    public String patients;
    public String periodNum;
    public String periodUnit;
    public String periodTimes;
    public String doseUnit;
    public String doseQuantity;
    public String doseDays;
    public String doseMothod;
}
