/*
 * Holds one material's title, note, id and list of example images, plus a processing result typed
 * as MaterialItemVO.MaterialProcessResult.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.entity.MaterialItemVO;

import java.util.List;

public class MaterialInfoItem extends BaseModel {
    public String title, noteRemark;
    public String materialId;
    public List<String> imageExamples;
    public MaterialItemVO.MaterialProcessResult processResult;
}
