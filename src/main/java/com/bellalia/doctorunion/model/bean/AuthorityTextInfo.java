package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * createTime is a date string, not a timestamp. type is also a string, where 1 marks a text note.
 */
public class AuthorityTextInfo extends BaseModel{

    /**
     * createTime : 2017-01-16
     * id : 34234234234234234
     * content : 我是什么什么
     * creator : xxx
     */
    //     创建时间
    public String createTime;
    //    id
    public String id;
    //    内容
    public String content;
    //    添加人
    public String creator;
    // 参数
    public String param;
    // 类型  1/文本说明
    public String type;

}
