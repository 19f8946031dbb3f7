package com.bellalia.router.businessLive.services;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播组件提供的服务
 */
public interface BusinessLiveServices extends IProvider {

    /** 直播列表页 */
    Fragment getBusinessLiveFragment(Context context, String groupId, String userType, String businessType);

    /** 疾病页内的直播列表页 */
    Fragment getDiseaseBusinessLiveFragment(Context context, String groupId, String userType, String businessType);

    /** 刷新 getBusinessLiveFragment 给出的页面 */
    void refreshBusinessLiveFragment(Fragment fragment);
}
