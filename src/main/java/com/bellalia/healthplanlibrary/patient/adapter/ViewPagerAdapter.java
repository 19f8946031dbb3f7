/*
 * Each page is the list's own View object: instantiateItem adds it to the pager container and
 * returns it as the page key, and destroyItem removes it. After setPageViews, getItemPosition
 * tells the pager where each old page now sits, or that it is gone. A view can have only one
 * parent, so the same view must not appear twice in the list.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of views, one view a page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /** Swaps in a new list of pages and redraws. */
    public void setPageViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity test is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages missing from the new list return POSITION_NONE, so the pager destroys them, and
        // kept pages report their new index. For example, going from [A,B,C] to [C,A] gives A 1, B
        // NONE and C 0.
        int index = views == null ? -1 : views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view must not already have a parent, or addView throws IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
