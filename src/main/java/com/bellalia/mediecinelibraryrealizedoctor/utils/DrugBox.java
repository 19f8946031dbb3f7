/*
 * Keeps one shared cart of MedicineInfo entries, matched by goodId, with num as each entry's
 * quantity. Quantities change either by storing the caller's item with its num set or through
 * plusOne. A quantity of 0 only zeroes the stored entry, so zeroed entries stay in the list and
 * only getDrugList hides them. Lookups fall back to the passed item's own values when its goodId
 * is not stored, and every match calls equals on the passed goodId, so that must be non-null.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;

/**
 * 选药车
 */
public class DrugBox {
    private static DrugBox drugBox;
    /**
     * Backing list; it may hold entries with num 0 left by removeDrug or resetDrugNumberToZero.
     */
    private ArrayList<MedicineInfo> drugList = new ArrayList<>();

    /**
     * Creates the single instance on first call, so every caller shares one cart.
     */
    public static DrugBox getInstance() {
        if (drugBox == null) {
            drugBox = new DrugBox();
        }
        return drugBox;
    }

    /**
     * Returns a new list of only the entries whose num is not 0; the entries are the stored
     * objects themselves.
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
     * Keeps the given list itself as the cart, so later changes through either reference affect
     * both.
     */
    public void setDrugList(ArrayList<MedicineInfo> drugList) {
        this.drugList = drugList;
    }

    public void onDrugNumberChange(MedicineInfo info) {
        if (info == null) {
            return;
        }
        // A quantity of 0 zeroes the matching stored entry and leaves the list size unchanged.
        if (info.num == 0) {
            removeDrug(info);
            return;
        }
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        if (!isDrugContains) {
            drugList.add(info);
        } else {
            // Puts the caller's object in place of the stored one, so the cart then holds that
            // reference.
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
            if (info.goodId.equals(drugInfo.goodId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        int number = 0;
        // For an item not in the cart, its own num is returned.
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
            if (info.goodId.equals(drugInfo.goodId)) {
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
            // Counts on from the stored entry: stored num 2 sets info.num to 3, and an entry
            // zeroed earlier gives 1.
            info.num = tmpInfo.num + 1;
            drugList.set(drugIndex, info);
        }
    }

    /**
     * Returns true even when the matching entry's num is 0.
     */
    public boolean isDrugExist(MedicineInfo info) {
        boolean isDrugContains = false;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
                isDrugContains = true;
                break;
            }
        }
        return isDrugContains;
    }

    public void removeDrug(MedicineInfo info) {
        MedicineInfo medicineInfo = null;
        for (int i = 0; i < drugList.size(); i++) {
            MedicineInfo drugInfo = drugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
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
        // Keeps all entries and their order; only the quantities change.
        if (drugList != null) {
            for (int i = 0; i < drugList.size(); i++) {
                drugList.get(i).num = 0;
            }
        }
    }

    /**
     * Unlike resetDrugNumberToZero, this removes every entry from the list.
     */
    public void clearDrugBox() {
        if (drugList != null) {
            drugList.clear();
        }
    }

}
