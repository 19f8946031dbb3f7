/*
 * Converts drug-library beans into the objects the drug screens use, all through static methods of
 * DrugChange. getMedicineList runs each DrugData through getMedicine. getMedicine copies fields
 * into a new MedicineInfo, along with its nested goods, form, type, business type and usage list.
 * getDrugCategoryAdapterList flattens categories into Pharmacological.Data rows. Every call builds
 * fresh objects, and a null input list gives an empty list.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCategoryTree;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugUsege;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineEntity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Pharmacological;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the drug library's answers into what the drug screens show.
 */
public class Json {

    public static class DrugChange {

        /**
         * Order is kept, one entry out for each entry in; a null element is not skipped but
         * becomes a blank MedicineInfo from getMedicine.
         */
        public static ArrayList<MedicineInfo> getMedicineList(List<DrugData> list) {
            ArrayList<MedicineInfo> result = new ArrayList<>();
            if (list != null) {
                for (DrugData data : list) {
                    result.add(getMedicine(data));
                }
            }
            return result;
        }

        public static MedicineInfo getMedicine(DrugData data) {
            MedicineInfo info = new MedicineInfo();
            // A null DrugData still yields a MedicineInfo with every field at its default, so list
            // sizes stay equal to the input.
            if (data == null) {
                return info;
            }
            // The drug id is written to both id and goodId, and again to goods.id below.
            info.id = data.id;
            info.goodId = data.id;
            info.title = data.title;
            info.trade_name = data.tradeName;
            info.valid = data.valid;
            info.is_doctor_cb = data.collected;
            info.manual = data.manual;
            info.generalUsageDes = data.generalUsageDes;
            info.indicationsDes = data.indicationsDes;
            info.contraindicationDes = data.contraindicationDes;
            info.packUnitText = data.packUnitText;
            info.supplierName = data.supplierName;
            info.manageTypeText = data.manageTypeText;
            info.hasRx = data.hasRx;
            // Goods is an inner class, so it needs an enclosing MedicineEntity instance, created
            // here only for that.
            MedicineEntity.Goods goods = new MedicineEntity().new Goods();
            goods.id = data.id;
            goods.title = data.title;
            goods.general_name = data.generalName;
            goods.image_url = data.imageUrl;
            goods.manufacturer = data.manufacturer;
            goods.specification = data.specification;
            goods.pack_specification = data.packSpecification;
            info.goods = goods;
            // These flat goods$ fields repeat values also set on goods above, so screens that read
            // either form see the same name, image and specification.
            info.goods$general_name = data.generalName;
            info.goods$trade_name = data.tradeName;
            info.goods$image_url = data.imageUrl;
            info.goods$manufacturer = data.manufacturer;
            info.goods$number = data.number;
            info.goods$specification = data.specification;
            info.goods$pack_specification = data.packSpecification;
            // GoodForm, GoodType and GoodBizType are inner classes of MedicineInfo, hence
            // info.new.
            info.goods$form = info.new GoodForm();
            info.goods$form.name = data.formText;
            info.goods$type = info.new GoodType();
            info.goods$type.title = data.manageTypeText;
            info.goods$biz_type = info.new GoodBizType();
            // productTypeText fills both the name and the title of the business type.
            info.goods$biz_type.name = data.productTypeText;
            info.goods$biz_type.title = data.productTypeText;
            info.supplierInfoVOs = data.supplierInfoVOs;
            info.thirdSupplierInfoStockHighestVO = data.thirdSupplierInfoStockHighestVO;
            // With a null or empty usage list, goods_usages_goods is not touched and keeps
            // whatever MedicineInfo sets by default.
            if (data.drugUsegeList != null && data.drugUsegeList.size() > 0) {
                info.goods_usages_goods = new ArrayList<>();
                for (DrugUsege usege : data.drugUsegeList) {
                    GoodsUsagesGoods usage = new GoodsUsagesGoods();
                    usage.method = usege.method;
                    usage.patients = usege.patients;
                    usage.quantity = usege.quantity;
                    usage.times = usege.times;
                    // periodNum, periodTime and unitText are grouped into one Period on each
                    // usage.
                    usage.period = usage.new Period();
                    usage.period.number = usege.periodNum;
                    usage.period.unit = usege.periodTime;
                    usage.period.medieUnit = usege.unitText;
                    info.goods_usages_goods.add(usage);
                }
            }
            return info;
        }

        /** The categories as list rows: id, name and parent id. */
        public static List<Pharmacological.Data> getDrugCategoryAdapterList(List<DrugCategoryTree.DrugCategory> list) {
            List<Pharmacological.Data> result = new ArrayList<>();
            if (list != null) {
                for (DrugCategoryTree.DrugCategory category : list) {
                    Pharmacological.Data data = new Pharmacological.Data();
                    // The row id comes from deptId and the parent from parentId; a null list gives
                    // an empty result, and order is kept.
                    data.id = category.deptId;
                    data.name = category.name;
                    data.parent = category.parentId;
                    result.add(data);
                }
            }
            return result;
        }
    }
}
