/*
 * Exposes the live-stream list fragment through a router-registered service. Two factory methods
 * build a BusinessLiveFragment from group id, user type and business type, one general and one for
 * the disease variant, and a refresh method reloads a fragment handed back to it.
 */
package com.bellalia.live.services;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.live.fragment.BusinessLiveFragment;
import com.bellalia.router.businessLive.services.BusinessLiveServices;

@Route(path = "/service_business_live1642464737/services/businessLive/provider")
public class BusinessLiveServiceImp implements BusinessLiveServices {
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getBusinessLiveFragment(Context context, String groupId, String userType, String businessType) {
        return BusinessLiveFragment.getInstance(groupId, userType, businessType);
    }

    @Override
    public Fragment getDiseaseBusinessLiveFragment(Context context, String groupId, String userType, String businessType) {
        return BusinessLiveFragment.getInstanceForDisease(groupId, userType, businessType);
    }

    @Override
    public void refreshBusinessLiveFragment(Fragment fragment) {
        // A null or any other fragment type is silently ignored; the instanceof test by itself
        // already rejects null.
        if(fragment != null && fragment instanceof BusinessLiveFragment){
            ((BusinessLiveFragment)fragment).loadData();
        }
    }
}
