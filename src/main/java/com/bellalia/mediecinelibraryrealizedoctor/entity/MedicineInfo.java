package com.bellalia.mediecinelibraryrealizedoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellalia.common.utils.MiscUitl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A drug as the drug screens carry it: its goods fields (goods$...), how many are chosen (num),
 * its usages, whether it is the doctor's standing drug (is_doctor_cb) and its suppliers.
 */
public class MedicineInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String goodId;
    public String title;
    public String trade_name;
    public String image_url;
    public String manual;
    public String generalUsageDes;
    public String indicationsDes;
    public String contraindicationDes;
    public String usageDes;
    public String packUnitText;
    public String drugCollectionId;
    public String supplierName;
    /** Control type, 处方药 for prescription drugs. */
    public String manageTypeText;
    public String patientId;
    public String patientName;
    public String reminderId;
    /** The text searched for, when this entry is a search-history row. */
    public String search;
    public int num;
    public int valid;
    public int itemViewType;
    public boolean check;
    public boolean is_doctor_cb;
    /** A prescription drug. */
    public boolean hasRx;

    public MedicineEntity.Goods goods;
    public String goods$general_name;
    public String goods$trade_name;
    public String goods$image;
    public String goods$image_url;
    public String goods$manufacturer;
    public String goods$number;
    public String goods$specification;
    public String goods$pack_specification;
    public GoodForm goods$form;
    public GoodType goods$type;
    public GoodBizType goods$biz_type;

    public List<GoodsUsagesGoods> goods_usages_goods;
    public List<SupplierInfo> supplierInfoVOs;
    public SupplierInfo currentSupplierInfo;
    /** The third-party supplier with the most stock. */
    public SupplierInfo thirdSupplierInfoStockHighestVO;

    /** Dosage form, e.g. 片剂. */
    public class GoodForm implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
    }

    /** Control type; title 处方药 for prescription drugs (else manageTypeText tells). */
    public class GoodType implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
    }

    /** Product type. */
    public class GoodBizType implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String title;
    }

    /** One supplier of the drug; prices are in fen. */
    public static class SupplierInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;
        public String supplierInfoId;
        public String supplierName;
        public String supplierGoodsId;
        public String supplierLogoUrl;
        public String goodsId;
        public String image;
        public String authorizeMsg;
        public int supplierCoId;
        public int supplierStoreQty;
        public int valid;
        public int salePrice;
        public int costPrice;
        public int platformPrice;
        public int profit;

        public SupplierInfo() {
        }

        protected SupplierInfo(Parcel in) {
            supplierInfoId = in.readString();
            supplierName = in.readString();
            supplierGoodsId = in.readString();
            supplierLogoUrl = in.readString();
            goodsId = in.readString();
            image = in.readString();
            authorizeMsg = in.readString();
            supplierCoId = in.readInt();
            supplierStoreQty = in.readInt();
            valid = in.readInt();
            salePrice = in.readInt();
            costPrice = in.readInt();
            platformPrice = in.readInt();
            profit = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(supplierInfoId);
            dest.writeString(supplierName);
            dest.writeString(supplierGoodsId);
            dest.writeString(supplierLogoUrl);
            dest.writeString(goodsId);
            dest.writeString(image);
            dest.writeString(authorizeMsg);
            dest.writeInt(supplierCoId);
            dest.writeInt(supplierStoreQty);
            dest.writeInt(valid);
            dest.writeInt(salePrice);
            dest.writeInt(costPrice);
            dest.writeInt(platformPrice);
            dest.writeInt(profit);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SupplierInfo> CREATOR = new Creator<SupplierInfo>() {
            @Override
            public SupplierInfo createFromParcel(Parcel in) {
                return new SupplierInfo(in);
            }

            @Override
            public SupplierInfo[] newArray(int size) {
                return new SupplierInfo[size];
            }
        };
    }

    public int getNum() {
        return num;
    }

    /** "specification  pack specification", either part left out when empty. */
    public String getDrugSpec() {
        String packSpec = TextUtils.isEmpty(goods$pack_specification) ? "" : goods$pack_specification;
        if (!TextUtils.isEmpty(goods$specification)) {
            packSpec = goods$specification + "  " + packSpec;
        }
        return packSpec;
    }

    public String getDrugImageUrl() {
        if (!TextUtils.isEmpty(goods$image_url)) {
            return goods$image_url;
        }
        if (!TextUtils.isEmpty(goods$image)) {
            return goods$image;
        }
        return image_url;
    }

    /** RX for 处方药, OTC for any other control type, "" when it is unknown. */
    public String getDrugType() {
        String type = goods$type != null ? goods$type.title : manageTypeText;
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        return "处方药".equals(type) ? "RX" : "OTC";
    }

    /** The product type and dosage form, those that are known. */
    public List<String> getDrugTagList() {
        List<String> tags = new ArrayList<>();
        if (goods$biz_type != null && !TextUtils.isEmpty(goods$biz_type.title)) {
            tags.add(goods$biz_type.title);
        }
        if (goods$form != null && !TextUtils.isEmpty(goods$form.name)) {
            tags.add(goods$form.name);
        }
        return tags;
    }

    /** The current supplier's sale price in yuan with two decimals, e.g. 1999 fen gives "19.99". */
    public String getGoodsPrice() {
        if (currentSupplierInfo == null) {
            return "0.00";
        }
        BigDecimal price = new BigDecimal(currentSupplierInfo.salePrice).divide(new BigDecimal("100"));
        return String.format("%.2f", price.doubleValue());
    }

    /** Whether a supplier other than supplierCoId 1 offers it (valid 0). */
    public boolean hasValidSupplier() {
        if (!MiscUitl.isEmpty(supplierInfoVOs)) {
            for (SupplierInfo supplier : supplierInfoVOs) {
                if (supplier.supplierCoId != 1 && supplier.valid == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The best-stocked third-party supplier has little left (fewer than 10). */
    public boolean isStockWarning() {
        return thirdSupplierInfoStockHighestVO != null && thirdSupplierInfoStockHighestVO.supplierStoreQty < 10;
    }

    /** A copy through serialization, so usages and suppliers are copied too. */
    public Object deepCopy() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(this);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
