package com.bellalia.common.widget;

/**
 * Page changes passed on by a paging screen to its subclass.
 */
public interface CustomOnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
