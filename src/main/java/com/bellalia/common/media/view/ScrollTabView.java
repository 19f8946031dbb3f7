package com.bellalia.common.media.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A header layout over pages that swipe sideways, for the drug and pay dialogs.
 */
public class ScrollTabView extends LinearLayout {

	public interface OnInitView {
		/** views: the header first, then one view for each page. */
		void onInit(ArrayList<View> views);
	}

	public interface OnViewPagerSelectedListener {
		void onPageSelected(int pos);
	}

	private final View header;
	private final ViewPager viewPager;
	private final boolean smoothScroll;
	private final ArrayList<View> pages = new ArrayList<>();

	/**
	 * headerLayout is inflated on top; tabCount pages are kept alive side by side; smoothScroll
	 * animates setSelectedTab.
	 */
	public ScrollTabView(Context context, int headerLayout, int tabCount, boolean smoothScroll,
						 final OnViewPagerSelectedListener listener) {
		super(context);
		setOrientation(VERTICAL);
		this.smoothScroll = smoothScroll;
		header = LayoutInflater.from(context).inflate(headerLayout, this, false);
		addView(header);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		viewPager.setOffscreenPageLimit(Math.max(1, tabCount - 1));
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(position);
				}
			}
		});
	}

	/** Inflates one page for each layout and hands the views to onInit. */
	public void setViewPagerItemView(int[] layouts, OnInitView onInitView) {
		pages.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int layout : layouts) {
			pages.add(inflater.inflate(layout, viewPager, false));
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (onInitView != null) {
			ArrayList<View> views = new ArrayList<>();
			views.add(header);
			views.addAll(pages);
			onInitView.onInit(views);
		}
	}

	public void setSelectedTab(int index) {
		viewPager.setCurrentItem(index, smoothScroll);
	}
}
