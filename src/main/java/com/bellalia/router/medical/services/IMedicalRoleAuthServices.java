package com.bellalia.router.medical.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 医护端角色认证服务
 */
public interface IMedicalRoleAuthServices extends IProvider {
}
