package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The drugs put in the cart while preparing a drug list, one cart per process.
 */
public class MedicineList {
    private static MedicineList medicineList;
    private final List<MedicineInfo> shopingcard = new ArrayList<>();

    public static synchronized MedicineList getMedicineList() {
        if (medicineList == null) {
            medicineList = new MedicineList();
        }
        return medicineList;
    }

    public List<MedicineInfo> getShopingcard(Context context) {
        return shopingcard;
    }

    public void clearShopingcard() {
        shopingcard.clear();
    }
}
