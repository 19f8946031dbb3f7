package com.bellalia.mediecinelibraryrealizedoctor.model.event;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;

/**
 * EventBus event: the drugs chosen in a drug picker, with the picker's mode and the service it
 * was opened for.
 */
public class DrugSelectMedicinesEvent {
    public int drugSelectMode;
    public int drugSelectServiceType;
    public ArrayList<MedicineInfo> medicineInfos;

    public DrugSelectMedicinesEvent(int drugSelectMode, int drugSelectServiceType, ArrayList<MedicineInfo> medicineInfos) {
        this.drugSelectMode = drugSelectMode;
        this.drugSelectServiceType = drugSelectServiceType;
        this.medicineInfos = medicineInfos;
    }
}
