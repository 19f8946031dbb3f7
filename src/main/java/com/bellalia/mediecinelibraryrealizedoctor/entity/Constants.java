/*
 * Holds only fixed paths, with no code. Every one is relative and starts with drug/, except the
 * points page, which starts with web/. The paths cover standing drugs, union goods, suppliers,
 * reminders and taking drugs, goods and stores, and points.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * Paths of the drug calls on the app's API server (the HTTP helpers put the current
 * environment in front) and of the points web page.
 */
public class Constants {
    public static final String GET_DRUG_RECENTS = "drug/getRecentDrugs";
    /**
     * ADD_STANDING_DRUG and DELETE_DRUG_BY_ID work on one drug at a time, and ADD_BATCH on
     * several.
     */
    public static final String ADD_STANDING_DRUG = "drug/addStandingDrug";
    public static final String DELETE_DRUG_BY_ID = "drug/deleteStandingDrugById";
    public static final String ADD_BATCH = "drug/addStandingDrugBatch";
    public static final String LIST_UNION_GOODS = "drug/listUnionGoods";
    public static final String ADD_UNION_GOODS = "drug/addUnionGoods";
    public static final String getSupplierList = "drug/getSupplierList";
    public static final String GET_REMINDER = "drug/getReminder";
    public static final String EAT_MEDICINE = "drug/eatMedicine";
    public static final String EAT_MEDICINE_BY_REMINDER_ID = "drug/eatMedicineByReminderId";
    public static final String GET_VIEW_GOODS = "drug/viewGoods";
    public static final String GET_DRUG_STORE_BY_PUB_ACCT = "drug/getDrugStoreByPubAcct";
    public static final String GET_GROUP_INFO = "drug/shop/getGroupInfo";
    public static final String GET_RECOMMEND_DRUG_STORE = "drug/getRecommendDrugStore";
    /**
     * The three points calls share the drug/points/ prefix.
     */
    public static final String GET_USER_POINTS = "drug/points/getUserPoints";
    public static final String GET_POINTS_DETAIL = "drug/points/getPointsDetail";
    public static final String SCAN_DRUG_CODE_POINTS = "drug/points/scanDrugCode";
    /**
     * A page path, not a call, though it is kept with the call paths.
     */
    public static final String WEB_URL_POINTS_INFO = "web/points/info.html";
}
