package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A drug reminder as the server keeps it: which drug, for which patient, from which day
 * (begindata, yyyy-MM-dd) and at which times of day ("HH:mm").
 */
public class AlarmInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String goodsTitle;
    public String patientId;
    public String patientName;
    public String begindata;
    public List<String> times;
}
