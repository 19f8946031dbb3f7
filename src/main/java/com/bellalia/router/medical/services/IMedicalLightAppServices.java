package com.bellalia.router.medical.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 医护端轻应用服务
 */
public interface IMedicalLightAppServices extends IProvider {
}
