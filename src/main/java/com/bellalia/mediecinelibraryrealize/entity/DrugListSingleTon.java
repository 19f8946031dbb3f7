/*
 * Keeps a receipt id, a drug store, the patient's id and name, an ordered flag and two drug list
 * objects in static fields shared across the whole process. One screen can set them and a later
 * one can read them. No method here clears them, so each value stays until it is overwritten or
 * the process ends.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * The drug list being bought and the shop chosen for it, kept for the shop chat that follows.
 */
public class DrugListSingleTon {
    private static String receiptId;
    private static String mDrugStore;
    private static String patientId;
    private static String patientName;
    /**
     * An int, so it reads 0 until set.
     */
    private static int ordered;
    private static RecomendData rd;
    /**
     * Holds a whole MediceDetialResponse, not a RecomendData. getRecomendData returns it as
     * stored, or null. Reads and writes of these statics are not synchronized.
     */
    private static MediceDetialResponse recomendData;

    public static String getReceiptId() {
        return receiptId;
    }

    public static void setReceiptId(String receiptId) {
        DrugListSingleTon.receiptId = receiptId;
    }

    public static String getmDrugStore() {
        return mDrugStore;
    }

    public static void setmDrugStore(String mDrugStore) {
        DrugListSingleTon.mDrugStore = mDrugStore;
    }

    public static String getPatientId() {
        return patientId;
    }

    public static void setPatientId(String patientId) {
        DrugListSingleTon.patientId = patientId;
    }

    public static String getPatientName() {
        return patientName;
    }

    public static void setPatientName(String patientName) {
        DrugListSingleTon.patientName = patientName;
    }

    public static int getOrdered() {
        return ordered;
    }

    public static void setOrdered(int ordered) {
        DrugListSingleTon.ordered = ordered;
    }

    public static void setRd(RecomendData rd) {
        DrugListSingleTon.rd = rd;
    }

    public static MediceDetialResponse getRecomendData() {
        return recomendData;
    }

    public static void setRecomendData(MediceDetialResponse recomendData) {
        DrugListSingleTon.recomendData = recomendData;
    }
}
