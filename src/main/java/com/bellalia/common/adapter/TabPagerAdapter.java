/*
 * Feeds a tab pager. The page count and the pages come from the fragment list, while titles are
 * looked up by index in a separate array that may be shorter, longer or absent.
 */
package com.bellalia.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of tab pages: one fragment and one title a tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragments = new ArrayList<>();
    protected String[] titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Null becomes an empty list. The given list is kept by reference, so later edits to it change
     * the pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three fragments and two titles, tab 2 gets a null title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
