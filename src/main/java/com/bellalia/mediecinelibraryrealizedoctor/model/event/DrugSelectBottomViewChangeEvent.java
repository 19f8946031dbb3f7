/*
 * Event object that carries a single MedicineInfo, stored as given in the public info field.
 */
package com.bellalia.mediecinelibraryrealizedoctor.model.event;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

public class DrugSelectBottomViewChangeEvent {
    public MedicineInfo info;

    public DrugSelectBottomViewChangeEvent(MedicineInfo info) {
        this.info = info;
    }
}
