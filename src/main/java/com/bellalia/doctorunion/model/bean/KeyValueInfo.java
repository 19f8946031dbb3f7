/*
 * Both parts are Strings with no checks, so either may be null or empty, and a list may repeat a
 * key.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

// 用于各种key-value类型的数据
public class KeyValueInfo extends BaseModel {
    public String key;
    public String value;
}
