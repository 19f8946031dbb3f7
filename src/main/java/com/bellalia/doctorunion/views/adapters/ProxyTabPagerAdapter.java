/*
 * Supplies one lightweight UnionProxyFragment per tab position and fills each proxy with its real
 * fragment only when that page is selected. The adapter registers itself as the pager's
 * page-change listener. It caches proxies by position, so getItem and onPageSelected share the
 * same instance.
 */
package com.bellalia.doctorunion.views.adapters;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.UnionProxyFragment;

public class ProxyTabPagerAdapter extends TabPagerAdapter implements ViewPager.OnPageChangeListener {

    protected SparseArray<UnionProxyFragment> proxyFragments = new SparseArray<UnionProxyFragment>();

    public ProxyTabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public long getItemId(int position) {
        // Addition binds tighter than shift, so position 0 shifts the int hash by 1 and position 2
        // shifts it by 3, and the result is then widened to long.
        return hashCode() << position + 1;
    }

    @Override
    public UnionProxyFragment getItem(int position) {
        UnionProxyFragment fragment = proxyFragments.get(position);
        if (fragment == null) {
            fragment = new UnionProxyFragment();
            proxyFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void onPageSelected(int position) {
        UnionProxyFragment fragment = getItem(position);
        // isSetUp keeps the real fragment from the superclass's fragments at this position from
        // being handed over again when the page is reselected.
        if (fragment != null && !fragment.isSetUp()) {
            fragment.setUpRealFragment(fragments.get(position));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
