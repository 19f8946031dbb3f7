/*
 * Phone-code record built on the http-package BaseModel, with createTime kept as a String.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseModel;

public class DrugMsgCode extends BaseModel {

    public String id;
    public String phone;
    public String code;
    public String createTime;
}
