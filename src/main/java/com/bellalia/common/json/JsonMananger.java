/*
 * Static pass-throughs to fastjson's JSON; none adds checks, so bad input and nulls behave exactly
 * as in fastjson's own calls.
 */
package com.bellalia.common.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON to objects and back (fastjson). */
public class JsonMananger {

    public static <T> T jsonToBean(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> jsonToList(String json, Class<T> type) {
        return JSON.parseArray(json, type);
    }

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
