/*
 * Wraps a single list of Usages; getUsages returns that list itself, which is null until setUsages
 * runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetUsageByDrugIdData implements Serializable {
    private List<Usages> usages;

    public List<Usages> getUsages() {
        return usages;
    }

    public void setUsages(List<Usages> usages) {
        this.usages = usages;
    }
}
