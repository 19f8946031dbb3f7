/*
 * Turns a list of home categories into one ProgramFragment tab each. Tab titles come from the
 * entry names, and entries whose sign is 0 get a hot badge. setData replaces the list and calls
 * notifyDataSetChanged. instantiateItem pushes the entry into the fragment on every call,
 * including fragments that FragmentPagerAdapter reuses, so reused fragments receive current data.
 * setPrimaryItem records the visible fragment, which invoke("getFragment") returns to callers.
 */
package com.bellalia.community.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.fragments.ProgramFragment;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CommunityHomeAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TagLinstener,
        BaseDataAdapter<CommunityHomeResult.Data> {

    /**
     * Categories; null until setData is called. getCount treats null as zero pages, while the
     * other methods index the list directly.
     */
    private List<CommunityHomeResult.Data> datas;
    /**
     * The fragment most recently made primary; null before the first setPrimaryItem call.
     */
    private Fragment curFragment;


    public CommunityHomeAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        curFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the item id.
        ProgramFragment programFragment = new ProgramFragment();
        programFragment.setData(datas.get(i));
        return programFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing fragment looked up by getItemId, so data is set
        // again here.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof ProgramFragment) {
            ((ProgramFragment) obj).setData(datas.get(position));
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the entry's string form, so an entry whose string form changes
        // gets a new id and therefore a new fragment, rather than being keyed by position.
        return datas.get(position).toString().hashCode();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PagerSlidingTabStrip.TagInfo getTagInfo(int position) {
        // Sign 0 gets a badge built from the hot drawable, its position and the offsets -27 and 5;
        // any other sign returns null.
        if (datas.get(position).getSign() == 0) {
            return new PagerSlidingTabStrip.TagInfo(R.drawable.program_hot, position, -27, 5);
        }
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getName();
    }

    @Override
    public void setData(List<CommunityHomeResult.Data> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public List<CommunityHomeResult.Data> getData() {
        return datas;
    }

    @Override
    public Object invoke(Object... args) {
        if (args != null && args.length != 0) {
            // "getFragment" is the only recognised command; no arguments or any other command
            // gives null.
            if ("getFragment".equals(args[0])) {
                return curFragment;
            }
        }
        return null;
    }

}
