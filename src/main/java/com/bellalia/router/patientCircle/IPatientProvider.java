/*
 * Lets modules query shell state through the router: the market review status, and a network-tip
 * flag that they can both read and set.
 */
package com.bellalia.router.patientCircle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 患者端壳提供的基础信息
 */
public interface IPatientProvider extends IProvider {

    /** 应用市场审核中 */
    boolean marketReviewFailed();

    /** 是否已提示过网络 */
    boolean showedNetworkTips();

    void setShowedNetworkTips(boolean showedNetworkTips);
}
