package com.bellalia.router.medical.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 医护端问卷服务
 */
public interface IMedicalSurveyServices extends IProvider {
}
