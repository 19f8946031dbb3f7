package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * A usage the server keeps for a drug: periodNum times per periodTime, quantity unitText each time.
 */
public class DrugUsege implements Serializable {
    public String method;
    public String patients;
    public int periodNum;
    public String periodTime;
    public String quantity;
    public String times;
    public String unitText;
}
