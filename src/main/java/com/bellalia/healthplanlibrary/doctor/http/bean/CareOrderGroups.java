package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareOrderGroups implements Serializable {
    private List<Ghnr> careGhnrs;

    public List<Ghnr> getCareGhnrs() {
        return careGhnrs;
    }

    public void setCareGhnrs(List<Ghnr> careGhnrs) {
        this.careGhnrs = careGhnrs;
    }
}
