/*
 * Converts JSON text to beans or lists, and beans back to JSON, through fastjson's static JSON
 * calls. The static block switches TypeUtils to JavaBean-compatible mode once, when the class
 * first loads.
 */
package com.bellalia.patientcircle.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

public class JsonManager {
    private final static String tag = JsonManager.class.getSimpleName();
    static {
        TypeUtils.compatibleWithJavaBean = true;
    }
    /**
     * 将json转换成bean对象
     *
     * @param jsonStr
     * @param cls
     * @return
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
        return JSON.parseObject(jsonStr, cls);
    }

    /**
     * 将json字符串转成list集合
     *
     * @param jsonStr
     * @param cls
     * @return
     */
    public static <T> List<T> jsonToList(String jsonStr, Class<T> cls) {
        return JSON.parseArray(jsonStr, cls);
    }

    /**
     * 将bean转成json字符串
     *
     * @param bean
     * @return
     */
    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
