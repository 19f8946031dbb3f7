package com.bellalia.router.mutual.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 互助组件提供的服务
 */
public interface IMutualLibraryServices extends IProvider {
}
