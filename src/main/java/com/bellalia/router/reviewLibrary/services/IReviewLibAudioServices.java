package com.bellalia.router.reviewLibrary.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 点评组件提供的服务
 */
public interface IReviewLibAudioServices extends IProvider {
}
