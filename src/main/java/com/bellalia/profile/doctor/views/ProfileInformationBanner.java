/*
 * Shows a list of ProfileBannerImgsInfo in a LoopViewPager that is inflated from pp_profile_banner
 * into an aspect-ratio container. The constructor inflates and configures the pager once. Each
 * later setData call passes a new list through one adapter that is kept and reused.
 */
package com.bellalia.profile.doctor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.common.widget.AspectRatioLayout;
import com.bellalia.common.widget.LoopViewPager;
import com.bellalia.profile.R;
import com.bellalia.profile.doctor.adapter.ProfileInformationBannerAdapter;
import com.bellalia.profile.model.ProfileBannerImgsInfo;

import java.util.List;

public class ProfileInformationBanner extends AspectRatioLayout {
    private ProfileInformationBannerAdapter adapter;
    protected LoopViewPager lvpBanner;

    public ProfileInformationBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.pp_profile_banner, this);
        lvpBanner = (LoopViewPager) findViewById(R.id.lvp_banner);
        lvpBanner.setStopPlay(true);
        lvpBanner.setOffscreenPageLimit(3);
    }

    public void setData(List<ProfileBannerImgsInfo> data) {
        // The adapter is created on the first call only; later calls keep the same instance and
        // just hand it the new list.
        if (adapter == null) {
            adapter = new ProfileInformationBannerAdapter(data, getContext());
        } else {
            adapter.setList(data);
        }

        lvpBanner.setAdapter(adapter);
        // setAdapter runs on every call, even when the adapter is reused. Scan scrolling is
        // switched on only for two or more items, so a single image (count 1) or an empty list
        // leaves it off.
        lvpBanner.setScanScroll(adapter.getCount() > 1);
    }
}
