/*
 * Keeps a second shared cart of MedicineInfo entries, separate from DrugBox, with num as each
 * entry's quantity. Entries are matched by currentSupplierInfo.supplierInfoId rather than goodId,
 * so one good offered by two suppliers makes two entries. Every match reads currentSupplierInfo on
 * both the passed item and each stored entry, so those and the passed id must be non-null. As in
 * DrugBox, a quantity of 0 only zeroes the stored entry, and getDrugList hides such entries.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;

/**
 * 为病人开方的选药车
 */
public class DrugBoxForPatient {
    private static DrugBoxForPatient drugBox;
    /**
     * Backing list; zeroed entries stay here until clearDrugBox or setDrugList.
     */
    private ArrayList<MedicineInfo> drugList = new ArrayList<>();

    /**
     * Creates the single instance on first call; it is never shared with DrugBox.
     */
    public static DrugBoxForPatient getInstance() {
        if (drugBox == null) {
            drugBox = new DrugBoxForPatient();
        }
        return drugBox;
    }

    /**
     * Builds a new list of the stored objects whose num is not 0.
     */
    public ArrayList<MedicineInfo> getDrugList() {
        ArrayList<MedicineInfo> medicineInfos = new ArrayList<>();
        for (int i = 0; i < drugList.size(); i++) {
            if (drugList.get(i).num != 0) {
                medicineInfos.add(drugList.get(i));
            }
        }
        return medicineInfos;
    }

    /**
     * Keeps the given list itself, not a copy; every stored entry needs a non-null
     * currentSupplierInfo for later matching.
     */
    public void setDrugList(ArrayList<MedicineInfo> drugList) {
        this.drugList = drugList;
    }

    public void onDrugNumberChange(MedicineInfo info) {
        if (info == null) {
            return;
        }
        // Zero delegates to removeDrug, which keeps the entry with num 0.
        if (info.num == 0) {
            removeDrug(info);
            return;
        }
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            // Matching is by supplier offer: two items with the same goodId but different
            // supplierInfoId stay separate entries.
            if (info.currentSupplierInfo.supplierInfoId.equals(drugInfo.currentSupplierInfo.supplierInfoId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        if (!isDrugContains) {
            drugList.add(info);
        } else {
            // The caller's object replaces the stored one, so its num becomes the cart quantity.
            drugList.set(drugIndex, info);
        }
    }

    public int getDrugNumber(MedicineInfo info) {
        if (info == null) {
            return 0;
        }
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.currentSupplierInfo.supplierInfoId.equals(drugInfo.currentSupplierInfo.supplierInfoId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        int number = 0;
        // Not in the cart: the passed item's own num is returned.
        if (!isDrugContains) {
            number = info.num;
        } else {
            number = drugList.get(drugIndex).num;
        }
        return number;
    }

    public void plusOne(MedicineInfo info) {
        if (info == null) {
            return;
        }
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.currentSupplierInfo.supplierInfoId.equals(drugInfo.currentSupplierInfo.supplierInfoId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        if (!isDrugContains) {
            info.num = 1;
            drugList.add(info);
        } else {
            MedicineInfo tmpInfo = drugList.get(drugIndex);
            // Continues from the stored count: stored num 4 sets info.num to 5, which then
            // replaces the stored entry.
            info.num = tmpInfo.num + 1;
            drugList.set(drugIndex, info);
        }
    }

    /**
     * True whenever a matching entry is stored, even one with num 0.
     */
    public boolean isDrugExist(MedicineInfo info) {
        boolean isDrugContains = false;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.currentSupplierInfo.supplierInfoId.equals(drugInfo.currentSupplierInfo.supplierInfoId)) {
                isDrugContains = true;
                break;
            }
        }
        return isDrugContains;
    }

    /**
     * Does nothing when no entry matches; otherwise sets num to 0 without removing it.
     */
    public void removeDrug(MedicineInfo info) {
        MedicineInfo medicineInfo = null;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.currentSupplierInfo.supplierInfoId.equals(drugInfo.currentSupplierInfo.supplierInfoId)) {
                medicineInfo = drugInfo;
                break;
            }
        }
        if (medicineInfo != null) {
            medicineInfo.num = 0;
        }
    }

    //重置药品数量为0
    public void resetDrugNumberToZero() {
        // Keeps every entry; only quantities become 0.
        if (drugList != null) {
            for (int i = 0; i < drugList.size(); i++) {
                drugList.get(i).num = 0;
            }
        }
    }

    /**
     * Empties the list itself; any list passed to setDrugList is emptied too.
     */
    public void clearDrugBox() {
        if (drugList != null) {
            drugList.clear();
        }
    }

}
