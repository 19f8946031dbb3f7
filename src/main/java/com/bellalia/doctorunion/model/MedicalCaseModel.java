/*
 * Describes a scheme with its name, owning union, creator, manager, creation time and item lines.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;

import java.util.List;

public class MedicalCaseModel extends BaseModel {

    public MedicalCaseModel() {
    }

    /**
     * Sets only schemeType. Every other field stays at its default, just as it does with the
     * no-argument constructor.
     */
    public MedicalCaseModel(String type) {
        schemeType = type;
    }

    public String id;
    public String schemeType;  //方案类型
    public String schemeName;  //诊疗方案名称
    public String unionName;   //医联体名称
    public String ownerId;     //所属医联体Id
    public String creatorId;   //创建人
    public String manager;     //管理人员名称
    public long createTime;    //创建时间
    public List<AddMedicalCaseItemModel> schemeDetails;
}
