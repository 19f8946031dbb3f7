/*
 * Holds one patient illness record in private fields, with a getter and setter pair for each
 * field. It covers patient ids, disease name, description, treatment, medical history, diagnoses
 * and process. The accessors only read or write the field, with no checks or copies, so an object
 * passed to a setter stays shared with the caller. Several fields are typed Object, so readers
 * must test the runtime type before they cast.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class PatientIllInfo extends BaseModel {

    /**
     * id : 5944dd39486a0530dc325b62
     * patientId : 57e01156ad60eaf53f1150b1
     * patientInfoId : 5942f00b17dcb93315d6f9e5
     * relateUserId : 57e10d1bad60eac89fb8d9ba
     * diseaseName : 疾病名称
     * illDesc : 病情描述
     * illDescImages : [{name:"asdf"}]
     * treatment : 已在当地医院治疗
     * illUpdateTime : 1431612313552
     * medicalHistory : 高血压
     * firstTreatFlag : 1
     * createTime : 1431612313552
     * updateTime : 1431612313552
     * patientInfo : {"name":"病人abc","sex":1,"createTime":1432538121870,"updateTime":1432538121870}
     * diagnosisList : [{"diagnosisName":"诊断名称","diagnosisDesc":"诊断描述","diagnosisUpdateTime":1432538121870,"createTime":1432538121870,"diagnosisImages":null,"updateTime":1432538121870}]
     * process : [{"desc":"病情介绍","operateTime":1432538121870,"createTime":1432538121870,"images":null,"updateTime":1432538121870}]
     */

    private String id;
    private String patientId;
    private String patientInfoId;
    /**
     * The nested patient details, typed as UnionMemberInfo.
     */
    private UnionMemberInfo patientInfo;
    private String relateUserId;
    private String diseaseName;
    private String illDesc;
    /**
     * Typed Object, so any value stored here comes back unchanged and uncast through
     * getIllDescImages.
     */
    private Object illDescImages;
    private String treatment;
    /**
     * A long that reads 0 until set.
     */
    private long illUpdateTime;
    /**
     * Typed Object like illDescImages, so its shape is not fixed by this class.
     */
    private Object medicalHistory;
    /**
     * A plain int with no named constants here, and 0 until set.
     */
    private int firstTreatFlag;
    private long createTime;
    private long updateTime;
    /**
     * Typed Object, so a list stored here comes back as Object and needs a cast.
     */
    private Object diagnosisList;
    /**
     * Typed Object, the same as diagnosisList.
     */
    private Object process;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientInfoId() {
        return patientInfoId;
    }

    public void setPatientInfoId(String patientInfoId) {
        this.patientInfoId = patientInfoId;
    }

    public UnionMemberInfo getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(UnionMemberInfo patientInfo) {
        this.patientInfo = patientInfo;
    }

    public String getRelateUserId() {
        return relateUserId;
    }

    public void setRelateUserId(String relateUserId) {
        this.relateUserId = relateUserId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getIllDesc() {
        return illDesc;
    }

    public void setIllDesc(String illDesc) {
        this.illDesc = illDesc;
    }

    /**
     * Returns the raw Object. A cast to a list type throws ClassCastException if a different type
     * was stored.
     */
    public Object getIllDescImages() {
        return illDescImages;
    }

    public void setIllDescImages(Object illDescImages) {
        this.illDescImages = illDescImages;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public long getIllUpdateTime() {
        return illUpdateTime;
    }

    public void setIllUpdateTime(long illUpdateTime) {
        this.illUpdateTime = illUpdateTime;
    }

    /**
     * Returns the raw Object, so the caller decides how to read it.
     */
    public Object getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(Object medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public int getFirstTreatFlag() {
        return firstTreatFlag;
    }

    public void setFirstTreatFlag(int firstTreatFlag) {
        this.firstTreatFlag = firstTreatFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the raw Object. A caller expecting a List must check with instanceof first.
     */
    public Object getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(Object diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    /**
     * Returns the raw Object, with no conversion.
     */
    public Object getProcess() {
        return process;
    }

    public void setProcess(Object process) {
        this.process = process;
    }

}
