/*
 * Request body for creating an order. It is filled either by the six-argument constructor, which
 * sets illCaseId, or by the no-argument constructor followed by createGraphicMode, which sets
 * illDesc and referrerId instead. The setters for auth info, disease info and graphic disease info
 * each build a fresh nested bean and replace the earlier one. getDrugGoodId only turns a
 * MedicineInfo list into DrugGood entries; the caller must place the result into a DrugBean
 * itself.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.patientcircle.utils.MiscUitl;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderRequestMode {
    public String doctorId;
    public String illDesc;
    public String illCaseId;
    public int orderType;
    public String packId;
    public String patientId;
    public String referrerId;
    public String unionId;
    public AddDrugContentBean addDrugContent;
    /**
     * 补开处方问诊的原因
     */
    public String addDrugReason;
    /**
     * List of drug ids, which no method here sets.
     */
    public List<String> needDrugIds;
    public DiseaseInfoBean diseaseInfo;
    public PatientAuthInfo authInfo;//患者实名认证信息

    /**
     * Defaults to true, so a request flags zero-amount service fees as needing no payment unless
     * the caller clears it.
     */
    public boolean zeroNeedPay = true;//支付服务费金额为0不需要支付

    public CreateOrderRequestMode() {
    }


    /**
     * Leaves illDesc, referrerId and all nested beans null, so use this constructor for orders
     * that point at an existing illness case.
     */
    public CreateOrderRequestMode(String doctorId, String illCaseId, int orderType, String packId, String patientId, String unionId) {
        this.doctorId = doctorId;
        this.illCaseId = illCaseId;
        this.orderType = orderType;
        this.packId = packId;
        this.patientId = patientId;
        this.unionId = unionId;
    }

    /**
     * 图文混合渠道
     */
    public void createGraphicMode(String doctorId, String illDesc, int orderType, String packId, String patientId, String unionId,String referrerId) {
        // Overwrites these seven fields but leaves illCaseId and the nested beans untouched, so on
        // a reused instance any earlier illCaseId stays in the request.
        this.doctorId = doctorId;
        this.illDesc = illDesc;
        this.orderType = orderType;
        this.packId = packId;
        this.patientId = patientId;
        this.unionId = unionId;
        this.referrerId = referrerId;
    }

    public void setPatientAuthInfo(String idNum, String idType, String message, String name) {
        // A new PatientAuthInfo is created on every call, so a second call fully replaces the
        // first, including fields passed as null.
        PatientAuthInfo patientAuthInfo = new PatientAuthInfo();
        patientAuthInfo.idNum = idNum;
        patientAuthInfo.idType = idType;
        patientAuthInfo.message = message;
        patientAuthInfo.name = name;
        this.authInfo = patientAuthInfo;
    }

    public void setDiseaseInfo(DrugBean drug, String helpContent, String illTime) {
        // Only drug, helpContent and illTime are set here. Calling this after
        // setGraphicDiseaseInfo drops the diagnosis, hospital flag and images.
        DiseaseInfoBean bean = new DiseaseInfoBean();
        bean.drug = drug;
        bean.helpContent = helpContent;
        bean.illTime = illTime;
        this.diseaseInfo = bean;
    }

    public void setGraphicDiseaseInfo(String illTime, String diagnosisSituation, boolean hasGoToHosipital, List<String> illPics) {
        DiseaseInfoBean bean = new DiseaseInfoBean();
        bean.illTime = illTime;
        bean.diagnosisSituation = diagnosisSituation;
        // The boolean is sent as a string, so true gives "1" and false gives "0".
        bean.hasGoToHospital = hasGoToHosipital ? "1" : "0";
        bean.illImages = illPics;
        this.diseaseInfo = bean;
    }

    public static class AddDrugContentBean {
        public List<String> pics;// 补开处方原处方拍照
        public String allergyHistory;// 过敏史
        public String drugInfo;// 服药情况
        public String liverFunction;// 肝功能
        public String pastMedicalHistory;// 既往史
        public String pregnancy;// 孕期情况
        public String renalFunction;// 是否有肾疾病
    }


    public static class DiseaseInfoBean {
        public String diagnosisSituation;
        public String illTime;
        public String hasGoToHospital;
        public List<String> illImages;
        public DrugBean drug;
        public String helpContent;
    }

    public static class DrugBean {
        public List<DrugGood> drugGoods;
        public List<String> drugCaseImages;
        public String drugCase;
    }

    public static class DrugGood {
        public String manufacturer;
        public String drugImageUrl;
        public String drugId;
        public int drugCount;
        public String specification;
        public String drugName;
        public String packSpecification;
    }

    /**
     * Builds a new list with one DrugGood per MedicineInfo, in input order. For example, two
     * medicines give two entries, with num copied into drugCount and goodId into drugId. When
     * MiscUitl.isEmpty reports the input as empty, an empty list (never null) is returned. This
     * instance is not modified.
     */
    public List<DrugGood> getDrugGoodId(List<MedicineInfo> medicineInfos) {
        List<DrugGood> goodIds = new ArrayList<>();
        if (!MiscUitl.isEmpty(medicineInfos)) {
            for (int i = 0; i < medicineInfos.size(); i++) {
                MedicineInfo listdata = medicineInfos.get(i);
                DrugGood drugGood = new DrugGood();
                drugGood.drugCount = listdata.num;
                drugGood.drugId = listdata.goodId;
                drugGood.drugImageUrl = listdata.goods$image_url;
                drugGood.drugName = listdata.title;
                drugGood.manufacturer = listdata.goods$manufacturer;
                drugGood.packSpecification = listdata.goods$pack_specification;
                drugGood.specification = listdata.goods$specification;
                goodIds.add(drugGood);
            }
        }
        return goodIds;
    }

    public static class PatientAuthInfo {
        public String idNum;
        public String idType;
        public String message;
        public String name;
    }



}
