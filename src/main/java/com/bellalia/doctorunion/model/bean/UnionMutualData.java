package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * Description: 联盟互动信息
 */


public class UnionMutualData extends BaseModel {
}
