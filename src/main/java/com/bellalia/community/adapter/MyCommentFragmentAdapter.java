/*
 * Supplies the pages and tab views for a pager of comment lists. Each page is a MyCommentFragment
 * created with its position under the key index, and each tab is a title with a separator and an
 * underline. Tab views are built through getView, which records each tab's title and underline in
 * two lists at its position. setTabTitleStyle later restyles tabs from those lists when the
 * selection changes, so every tab must be created before it runs.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellalia.common.widget.NewPagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.fragments.BaseFragment;
import com.bellalia.community.fragments.MyCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragmentAdapter extends FragmentStatePagerAdapter implements NewPagerSlidingTabStrip.IcoTextTab {
    private String[] slidingTitles = null;
    private Context context;
    private List<TextView> textViewList ;//Tab标题
    private List<View> viewList ;//Tab指示线

    public MyCommentFragmentAdapter(FragmentManager fm,Context context,String[] titles) {
        super(fm);
        slidingTitles = titles;
        this.context = context;
        // These sizes are initial capacity only; the lists start empty and grow as createTab adds
        // each tab.
        textViewList = new ArrayList<>(titles.length);
        viewList = new ArrayList<>(titles.length);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return slidingTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // If creating the fragment throws, the stack trace is printed and the pager receives null.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("index",position);
            return BaseFragment.newInstance(bundle, MyCommentFragment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return slidingTitles.length;
    }

    /**
     * Tab 0 starts out selected: it gets the head_title_bg_color text, a visible underline and no
     * separator. The other tabs get the normal text color, a separator and no underline. Entries
     * are added at their position, so tabs must be created in order from 0, because List.add
     * throws for an index above the current size.
     */
    private View createTab(int position) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.comment_tab_title, null);
        tabView.setBackgroundResource(R.color.white);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_name_txt);
        View slipt_line = tabView.findViewById(R.id.tab_slipt);
        View bottom_line = tabView.findViewById(R.id.bottom_line);
        if(position==0) {
            slipt_line.setVisibility(View.GONE);
            textView.setTextColor(context.getResources().getColor(R.color.head_title_bg_color));
            bottom_line.setBackgroundResource(R.color.head_title_bg_color);
            bottom_line.setVisibility(View.VISIBLE);
        }else{
            slipt_line.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.psts_tab_text_color));
            bottom_line.setVisibility(View.GONE);
        }
        textView.setText(getPageTitle(position));
        textViewList.add(position,textView);
        viewList.add(position,bottom_line);
        return tabView;
    }

    @Override
    public View getView(int tabPosition, ViewGroup parent) {
        // Negative positions yield no view.
        if(tabPosition>-1){
          return createTab(tabPosition);
        }else{
            return null;
        }
    }

    /**
     * Requires both lists to hold one entry per title, so every tab must already have been created
     * through getView. The selected tab gets the same styling as tab 0 in createTab, and all other
     * tabs are reset to the unselected look.
     */
    public void setTabTitleStyle(int position) {
        for(int i=0;i<slidingTitles.length;i++) {
            TextView textView = textViewList.get(i);
            View bushu_btn_view = viewList.get(i);
            if (i == position) {
                textView.setTextColor(context.getResources().getColor(R.color.head_title_bg_color));
                bushu_btn_view.setBackgroundResource(R.color.head_title_bg_color);
                bushu_btn_view.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.psts_tab_text_color));
                bushu_btn_view.setVisibility(View.GONE);
            }
        }
    }
}
