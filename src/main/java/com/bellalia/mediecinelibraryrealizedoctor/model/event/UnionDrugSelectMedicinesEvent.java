/*
 * Event object whose constructor keeps the passed list itself, so later changes to that list show
 * through medicineInfos.
 */
package com.bellalia.mediecinelibraryrealizedoctor.model.event;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;

public class UnionDrugSelectMedicinesEvent {

    public UnionDrugSelectMedicinesEvent(ArrayList<MedicineInfo> medicineInfos) {
        this.medicineInfos = medicineInfos;
    }

    public ArrayList<MedicineInfo> medicineInfos;

}
