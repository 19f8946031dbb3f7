/*
 * Holds route path constants for medicine library screens, each annotated with the extra keys and
 * value types its target screen reads.
 */
package com.bellalia.router.medicineLibraryRealizeDoctor;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Final and package-private, so it cannot be subclassed and only code in this package names it.
 */
final class MedicineDoctorPaths {
    
    /**
     * 药品库搜索结果，药品详情
     * <p>
     * key = key_medicine_info, type=Serilizable <p>
     * key = key_medicine_info_position, type=int
     */
    @DcPath(params = {
            @Key(key = "key_medicine_info", type = Type.Serializable),
            @Key(key = "key_medicine_info_position", type = Type.INT)
    })
    public static final String ActivityDrugDetail = "/activity/DrugDetailActivity";

    /**
     * Takes only plain values. The two int codes must be one of the values noted beside each key,
     * and drugTypeId is one STRING even though it carries a set of ids.
     */
    @DcPath(params = {
            @Key(key = "keyword", type = Type.STRING),//搜索关键字
            @Key(key = "drugSelectServiceType", type = Type.INT),// 分康 1,分程 2,一般所有  0
            @Key(key = "drugSelectMode", type = Type.INT), //1搜索所有药品 2搜索配送范围内药品 3. 搜索所有常规药品
            @Key(key = "isSupplierDimension", type = Type.BOOLEAN),//true 供应商维度 ， false没有供应商维度
            @Key(key = "drugTypeId", type = Type.STRING),//药品库分类id集合
            @Key(key = "drugTypeName", type = Type.STRING),//药品分类名称
    })
    public static final String ActivityDrugSearchResultForPatient = "/activity/DrugSearchResultForPatientActivity";
    
}
