/*
 * Carries one drug's catalogue details, usage list, suppliers, indications and a default
 * third-party supplier, with no behaviour of its own.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.util.ArrayList;
import java.util.List;

public class DrugData {
    /**
     * 是否可选
     */
    public int valid;


    public boolean hasRx;
    public String companyId;
    public String companyName;
    public String contraindicationDes;

    public String formText;
    public String generalName;
    public String generalUsageDes;
    public String groupId;
    public String id;
    public String imageUrl;
    public String indicationsDes;
    public String manual;
    public String manufacturer;
    /**
     * A String here, whereas AddMedicalCaseItemModel.number is an int, so copying between them
     * needs a conversion.
     */
    public String number;
    public String packSpecification;
    public String packUnitText;
    public String productTypeText;
    public String specification;
    public String title;
    public String manageTypeText;
    public String tradeName;
    public String type;
    public boolean ownedGroup;
    public String form;

    public boolean collected;

    public ArrayList<DrugUsege> drugUsegeList;
    /**
     * The same SupplierInfo type that AddMedicalCaseItemModel.suppliers holds and hasValidSupplier
     * checks.
     */
    public List<MedicineInfo.SupplierInfo> supplierInfoVOs;
    public List<IndicationsBean> indicationsList;

    public MedicineInfo.SupplierInfo thirdSupplierInfoStockHighestVO; //默认三方库存信息
    public boolean thirdSupplierAvailable;      // 三方入库通道是否开启，false-不需要显示入库按钮
    public String supplierName;
}
