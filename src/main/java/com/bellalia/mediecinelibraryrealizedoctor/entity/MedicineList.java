package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.content.Context;

import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;

import java.util.List;

/**
 * The cart of a drug list being prepared: the drugs chosen in the drug box.
 */
public class MedicineList {
    private static MedicineList medicineList;

    public static synchronized MedicineList getMedicineList() {
        if (medicineList == null) {
            medicineList = new MedicineList();
        }
        return medicineList;
    }

    /** The chosen drugs (those with a number), as a new list. */
    public List<MedicineInfo> getShopingcard(Context context) {
        return DrugBox.getInstance().getDrugList();
    }

    public void clearShopingcard() {
        DrugBox.getInstance().clearDrugBox();
    }
}
