/*
 * Minimal id and trade-name pair built on the http-package BaseModel.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseModel;

public class DrugOTCModel extends BaseModel {

    public String id;
    public String tradeName;
}
