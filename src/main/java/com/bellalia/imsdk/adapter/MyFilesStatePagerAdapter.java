/*
 * Feeds a ViewPager with a list of fragments and matching tab titles, and records the fragment
 * currently shown in curFragment. Every item reports POSITION_NONE, so the pager rebuilds all
 * pages on each notifyDataSetChanged. setFragments relies on that after it removes the old
 * fragments from the FragmentManager and runs that removal synchronously.
 */
package com.bellalia.imsdk.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class MyFilesStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fm;
    /**
     * Read with the same position as fragments, so it needs an entry for every fragment.
     */
    private String[] slidingTitles;
    public Fragment curFragment;

    /**
     * This constructor leaves fragments null, so setFragments must be called before the pager asks
     * for a count.
     */
    public MyFilesStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public MyFilesStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] slidingTitles) {
        super(fm);
        this.fragments = fragments;
        this.fm = fm;
        this.slidingTitles = slidingTitles;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //记录当前显示的 fragment
        curFragment = (Fragment) object;

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return slidingTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if(this.fragments!=null){
            // The old fragments are removed and executePendingTransactions runs the commit at
            // once, so they are gone before notifyDataSetChanged makes the pager instantiate the
            // new list.
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments=fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as gone, so each refresh destroys and recreates all pages
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

}
