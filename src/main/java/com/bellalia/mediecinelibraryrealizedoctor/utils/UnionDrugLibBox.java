/*
 * Keeps one shared set of MedicineInfo entries, matched by goodId, where the check flag marks an
 * item as selected. Selecting an item stores it or flags the stored one, and deselecting only
 * clears the flag, so deselected entries stay in the list and only getUnionDrugList hides them.
 * getDrugCheckState falls back to the passed item's own flag when its goodId is not stored.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;

/**
 * 联合药库的选药车
 */
public class UnionDrugLibBox {
    private static UnionDrugLibBox unionDrugLibBox;
    /**
     * Backing list; it may hold unchecked entries left by removeDrug or resetDrugCheckToFalse.
     */
    private ArrayList<MedicineInfo> unionDrugList = new ArrayList<>();

    public static UnionDrugLibBox getInstance() {
        if (unionDrugLibBox == null) {
            unionDrugLibBox = new UnionDrugLibBox();
        }
        return unionDrugLibBox;
    }

    /**
     * Returns a new list of only the stored entries whose check is true.
     */
    public ArrayList<MedicineInfo> getUnionDrugList() {
        ArrayList<MedicineInfo> medicineInfos = new ArrayList<>();
        for (int i = 0; i < unionDrugList.size(); i++) {
            if (unionDrugList.get(i).check) {
                medicineInfos.add(unionDrugList.get(i));
            }
        }
        return medicineInfos;
    }

    public void setUnionDrugList(ArrayList<MedicineInfo> unionDrugList) {
        this.unionDrugList = unionDrugList;
    }

    public boolean getDrugCheckState(MedicineInfo info) {
        if (info == null) {
            return false;
        }
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < unionDrugList.size(); i++) {
            MedicineInfo drugInfo = unionDrugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        boolean goodCheckSate = false;
        // Not stored: the passed item's own check flag is returned.
        if (!isDrugContains) {
            goodCheckSate = info.check;
        } else {
            goodCheckSate = unionDrugList.get(drugIndex).check;
        }
        return goodCheckSate;
    }

    /**
     * Unlike the other calls here there is no null check, so info and info.goodId must be
     * non-null.
     */
    public void addDrug(MedicineInfo info) {
        boolean isDrugContains = false;
        int drugIndex = -1;
        for (int i = 0; i < unionDrugList.size(); i++) {
            MedicineInfo drugInfo = unionDrugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
                isDrugContains = true;
                drugIndex = i;
                break;
            }
        }
        if (!isDrugContains) {
            info.check = true;
            unionDrugList.add(info);
        } else {
            // Flags the stored entry and leaves the stored object in place; the passed object's
            // own check flag is not touched.
            MedicineInfo tmpInfo = unionDrugList.get(drugIndex);
            tmpInfo.check = true;
        }
    }

    /**
     * Does nothing when no entry matches; otherwise sets check to false without removing it.
     */
    public void removeDrug(MedicineInfo info) {
        MedicineInfo medicineInfo = null;
        for (int i = 0; i < unionDrugList.size(); i++) {
            MedicineInfo drugInfo = unionDrugList.get(i);
            if (info.goodId.equals(drugInfo.goodId)) {
                medicineInfo = drugInfo;
                break;
            }
        }
        if (medicineInfo != null) {
            medicineInfo.check = false;
        }
    }

    //重置药品选择状态 为 false
    public void resetDrugCheckToFalse() {
        // Keeps every entry; only the selection flags become false.
        if (unionDrugList != null) {
            for (int i = 0; i < unionDrugList.size(); i++) {
                unionDrugList.get(i).check = false;
            }
        }
    }

    /**
     * Removes every entry, unlike resetDrugCheckToFalse, which keeps them.
     */
    public void clearUnionDrugLibBox() {
        if (unionDrugList != null) {
            unionDrugList.clear();
        }
    }

}
