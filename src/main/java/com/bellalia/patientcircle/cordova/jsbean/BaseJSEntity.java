/*
 * Base result sent back to the page; the defaults describe a finished call with success "yes" and
 * error code 0.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class BaseJSEntity {
    /**
     * Subclasses such as InitLitterAppEntity inherit these four fields with their defaults.
     */
    public boolean isBack = false;                              // 完成之后是否返回至上一页面
    public String success = "yes";                         // 接口是否执行完毕("no"/"yes")
    public int errorCode = 0;                                   // 错误码，如果执行完毕success为no，该字段有效
    public String resultMsg = "成功";                            // 执行结果描述
}
