package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;
import android.os.Handler;

/**
 * Each method sends one request and passes handler and what on to the response handler. Callers
 * tell replies apart by the what code they chose.
 */
public interface HttpComm {

    /**
     * 获取银行卡绑定状态
     *
     * @param context
     * @param handler
     * @param what
     */
    void queryBindBankAccount(Context context, Handler handler, int what);

    /**
     * 注册push设备码
     *
     * @param context
     * @param handler
     * @param what
     */
    void registerDeviceToken(Context context, Handler handler, int what, String android_mi_push, String serial, String model);

    /**
     * 获取检查建议项
     *
     * @param context
     * @param handler
     * @param what
     * @param parentId
     */
    void getCheckSuggest(Context context, Handler handler, int what, String parentId);
    
    
    /**
     * 搜索检查建议项
     *
     * @param context
     * @param handler
     * @param what
     */
    void searchCheckSuggest(Context context, Handler handler, int what,String text);

    /**
     * 上传检查结果
     * @param context
     * @param handler
     * @param what
     * @param gid
     */
    void commitCheckProject(Context context, Handler handler, int what, String gid,String orderId,String checkupId,String checkupName,long checkTime,String result,String pics);

    /**
     * 获取计划中的检查和检验列表项
     * @param context
     * @param handler
     * @param what
     * @param orderId
     */
    void getCheckItemByClassify(Context context, Handler handler, int what, String orderId, String patientId);

    /**
     * 根据订单计划生成链接
     * @param context
     * @param handler
     * @param what
     * @param orderId
     * @param type
     * @param dateTime
     * @param orderCareId
     */
    void generateLinkByCarePlan(Context context, Handler handler, int what, String orderId, String type, String dateTime, String orderCareId);

    /**
     * 查询订单用药信息
     * @param context
     * @param handler
     * @param what
     * @param orderId
     */
    void findOrderDrug(Context context, Handler handler, int what, String orderId);
    
}
