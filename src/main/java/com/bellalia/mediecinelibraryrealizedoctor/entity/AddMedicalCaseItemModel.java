/*
 * Holds one drug entry's dosage, schedule, product and supplier fields so it can be passed between
 * Android components as a Parcelable or stored with Java serialization. The Parcel constructor
 * must read exactly the fields writeToParcel writes, in the same order, because parcel data
 * carries no field names. getDrugSpec builds a display string from the two specification fields,
 * and hasValidSupplier scans the supplier list.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellalia.common.utils.MiscUitl;

import java.io.Serializable;
import java.util.List;

public class AddMedicalCaseItemModel implements Parcelable, Serializable {

    public String drugId;
    public String id;
    public String method;
    public int number;// 数量
    public String patients;//用法用量
    public String periodNum;
    public String periodTime;
    public String quantity;//用法用量
    public String remark;
    public String schemeId;//处方方案id
    public String times;
    public String unit;

    public boolean hasRx;
    /**
     * Stays true only for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the stored byte.
     */
    public boolean needDisplayRx = true;// 是否需要展示处方标签

    public String specification;
    public String packSpecification;
    public String title;
    public String imageUrl;//图片
    public String manufacturer;//生产厂家
    public String prescriptionId;

    public String useDays;
    public String startTime;

    public String contraindicationDes;//禁忌症
    public String manageTypeText; //管制类型
    /**
     * Parcelled last with writeTypedList and createTypedArrayList, so SupplierInfo must be
     * Parcelable and expose a CREATOR.
     */
    public List<MedicineInfo.SupplierInfo> suppliers;  //供应商信息

    /**
     * 是否存在 supplierCoId 不为 1 且 valid 为 0 的供应商
     */
    public boolean hasValidSupplier(){
        // When MiscUitl.isEmpty reports the list empty, the loop is skipped and the result is
        // false.
        if (!MiscUitl.isEmpty(suppliers)) {
            for (MedicineInfo.SupplierInfo supplier : suppliers) {
                // Both tests must hold on the same supplier: supplierCoId 2 with valid 0 returns
                // true at once, while supplierCoId 1 with valid 0 is skipped.
                if (supplier.supplierCoId != 1 &&
                        supplier.valid == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    public AddMedicalCaseItemModel() {

    }

    /**
     * Adding, removing or reordering a read here without the same change in writeToParcel shifts
     * every later field.
     */
    protected AddMedicalCaseItemModel(Parcel in) {
        drugId = in.readString();
        id = in.readString();
        method = in.readString();
        number = in.readInt();
        patients = in.readString();
        periodNum = in.readString();
        periodTime = in.readString();
        quantity = in.readString();
        remark = in.readString();
        schemeId = in.readString();
        times = in.readString();
        unit = in.readString();
        specification = in.readString();
        packSpecification = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        manufacturer = in.readString();
        prescriptionId = in.readString();
        useDays = in.readString();
        startTime = in.readString();
        contraindicationDes = in.readString();
        manageTypeText = in.readString();
        // The booleans travel as single bytes after manageTypeText, not in declaration order; any
        // non-zero byte reads as true.
        hasRx = in.readByte() != 0;
        needDisplayRx = in.readByte() != 0;
        suppliers = in.createTypedArrayList(MedicineInfo.SupplierInfo.CREATOR);
    }

    public static final Creator<AddMedicalCaseItemModel> CREATOR = new Creator<AddMedicalCaseItemModel>() {
        @Override
        public AddMedicalCaseItemModel createFromParcel(Parcel in) {
            return new AddMedicalCaseItemModel(in);
        }

        @Override
        public AddMedicalCaseItemModel[] newArray(int size) {
            return new AddMedicalCaseItemModel[size];
        }
    };

    /**
     * 获取药品规格
     *
     * @return 药品规格
     */
    public String getDrugSpec() {
        String packSpec = "";
        if (!TextUtils.isEmpty(this.packSpecification)) {
            packSpec = this.packSpecification;
        }

        if (!TextUtils.isEmpty(this.specification)) {
            // Specification goes first, joined by two spaces: "10mg" and "20 tablets" give "10mg
            // 20 tablets"; with no pack spec the result is "10mg  " with trailing spaces, and with
            // neither it is empty.
            packSpec = this.specification + "  " + packSpec;
        }

        return packSpec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drugId);
        dest.writeString(id);
        dest.writeString(method);
        dest.writeInt(number);
        dest.writeString(patients);
        dest.writeString(periodNum);
        dest.writeString(periodTime);
        dest.writeString(quantity);
        dest.writeString(remark);
        dest.writeString(schemeId);
        dest.writeString(times);
        dest.writeString(unit);
        dest.writeString(specification);
        dest.writeString(packSpecification);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(manufacturer);
        dest.writeString(prescriptionId);
        dest.writeString(useDays);
        dest.writeString(startTime);
        dest.writeString(contraindicationDes);
        dest.writeString(manageTypeText);
        dest.writeByte((byte) (hasRx ? 1 : 0));
        dest.writeByte((byte) (needDisplayRx ? 1 : 0));
        dest.writeTypedList(suppliers);
    }
}
