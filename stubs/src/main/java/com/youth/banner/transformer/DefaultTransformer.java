// Stand-in for com.youth.banner.transformer.DefaultTransformer (Banner 1.x): the plain slide, pages
// left as the ViewPager places them.
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
