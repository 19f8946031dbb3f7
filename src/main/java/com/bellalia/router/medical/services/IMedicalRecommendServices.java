package com.bellalia.router.medical.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 医护端推荐服务
 */
public interface IMedicalRecommendServices extends IProvider {
}
