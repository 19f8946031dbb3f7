package com.bellalia.router.casediscuss.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 病例讨论组件提供的服务
 */
public interface CaseDiscussService extends IProvider {
}
