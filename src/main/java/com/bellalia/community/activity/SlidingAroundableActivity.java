/*
 * Hosts a row of tabs above a horizontally swiping pager, for subclasses that pass either prebuilt
 * page views or their own PagerAdapter. Every initSlidable method first calls initSlidableMenu to
 * create the tab strip and ViewPagerFixed inside slidingLayout. It then sets the content view,
 * installs the adapter, links the tabs to the pager and registers MyOnPageChangeListener. That
 * listener records the selected index and forwards each event to the optional listener a subclass
 * supplies. The tab-related helpers check pageTabs for null, so calls made before any initSlidable
 * method runs do nothing.
 */
package com.bellalia.community.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.widget.CustomOnPageChangeListener;
import com.bellalia.common.widget.NewPagerSlidingTabStrip;
import com.bellalia.common.widget.ViewPagerFixed;
import com.bellalia.community.R;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SlidingAroundableActivity extends BaseActivity {
    /**
     * Built once in the static initializer and reused on every onCreate to describe that method to
     * the start-time tracker.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    private NewPagerSlidingTabStrip pageTabs;
    private ViewPagerFixed viewPager;
    protected LinearLayout slidingLayout;

    /**
     * Optional subclass callback; while null, page events still update currentIndex but go no
     * further.
     */
    private CustomOnPageChangeListener listener;
	/**
	 * Changed only in setCurrentPoint, which is also reached on each page selection, so it follows
	 * swipes as well as programmatic changes.
	 */
	private int currentIndex = 0;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        // Describes onCreate by its name, declaring class, single Bundle parameter named
        // savedInstanceState and void return type.
        onCreateStaticPart = (factory = new Factory("SlidingAroundableActivity.java", SlidingAroundableActivity.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.activity.SlidingAroundableActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 39);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 记录Activity启动耗时
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        // The tracker is notified before super.onCreate, so the measured start time includes the
        // base activity's setup.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置是否显示消息数标签（如果存在）
     * @param index pageView的index
     * @param count 显示消息数大小
     * @param piont 显示状态（小红点or数字）
     */
    public void setMessageCount(int index, int count, int piont){
        // pageTabs stays null until an initSlidable method has run.
        if(pageTabs != null){
            pageTabs.setMessageCount(index,count,piont);
        }
    }
    public void setMessageCount(int index, int count){
        if(pageTabs != null){
            pageTabs.setMessageCount(index,count);
        }
    }

    /**
     * @param index pageView的index
     * @param isVisible 显示状态（小红点or数字）
     */
    public void setMessageVisible(int index,boolean isVisible){
        if(pageTabs != null){
            pageTabs.setMessageVisible(index,isVisible);
        }
    }


	/**
	 * @param titleId
	 *            activity标题文字
	 * @param arrayTitlesId
	 *            string-array标签文字
	 * @param views
	 */
	protected void initSlidableView(int titleId, int arrayTitlesId,
                                    ArrayList<View> views,int rightBtnId) {
		// An empty or null list calls finish().
		if (views == null || views.size() <= 0) {
			finish();
		}
		// Resolves both resources here and hands off to the String-based overload.
		initSlidableView(getString(titleId), getResources().getStringArray(
				arrayTitlesId), views,rightBtnId);
	}

    /**
     * 以标签的形式，展现list中AbsListView的页面
     * @param title     activity标题
     * @param titles    page标题
     * @param views     page中填充的view列表
     * @param rightBtnId  右上角按钮
     */
	protected void initSlidableView(String title, String[] titles,
                                    ArrayList<View> views,int rightBtnId) {
		if (views == null || views.size() <= 0 || titles == null
				|| titles.length <= 0) {
			finish();
		}
		// Must come before setContentView, because slidingLayout, pageTabs and viewPager are all
		// created here; each call replaces them with new instances.
		initSlidableMenu();//初始化
		setContentView(slidingLayout);
		setTitle(title);
        setBtnRight(rightBtnId);

        // Page i uses views[i] and titles[i]; getPageTitle indexes titles directly, so with 3
        // views and 2 titles asking for the title of page 2 throws ArrayIndexOutOfBoundsException.
        PagerAdapter adapter = new MyPaperAdapter(views, titles);
        viewPager.setId(1);
        viewPager.setAdapter(adapter);

        // The page listener goes on the tab strip, and MyOnPageChangeListener passes its events on
        // to the subclass listener.
        pageTabs.setViewPager(viewPager);	//关联
        pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());	//设置滑动监听
	}

    /**
     * 以标准的Fragment形式使用ViewPager的展现方式
     * @param titleResId 标题
     * @param adapter  FragmentPagerAdapter
     */
	protected void initSlidableFragment(int titleResId, PagerAdapter adapter){
		// The caller's adapter is used unchanged, and no right-hand button is set in this variant.
		if(adapter == null)
			finish();
        initSlidableMenu();
        setContentView(slidingLayout);
        setTitle(titleResId);

		viewPager.setId(1);
		viewPager.setAdapter(adapter);

		pageTabs.setViewPager(viewPager);	//关联
        pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());	//设置滑动监听
	}
	
	/**
	 * 以标签的形式，展现list中AbsListView的页面
	 * @param headerView 子view
	 * @param arrayResId titles的资源句柄
	 * @param views 子views列表
	 */
	@SuppressWarnings("ResourceType")
	protected void initSlidableView(View headerView, int arrayResId, ArrayList<View> views) {
		//resource array
		TypedArray _tls = getResources().obtainTypedArray(arrayResId);		
		// Each entry of the typed array is expected to be a string resource id.
		if ( _tls == null || _tls.length() < 1 || views == null || views.isEmpty()) {
			finish();
		}
		int arrayLen = _tls.length();
		String[] titles = new String[arrayLen];
		for(int idx = 0; idx < arrayLen; idx++){
			// An entry that is not a resource reference yields the default 0, and getString(0)
			// throws Resources.NotFoundException.
			titles[idx] = getString(_tls.getResourceId(idx,0));
		}
		// The TypedArray cannot be used after recycle, so all titles are copied out first.
		_tls.recycle();
		initSlidableView(headerView, titles, views);
	}
	/**
	 * 以标签的形式，展现list中AbsListView的页面
	 * @param headerView 子view
	 * @param titles titles显示
	 * @param views 子views列表
	 */
	protected void initSlidableView(View headerView, String[] titles, ArrayList<View> views) {
		if (titles == null || titles.length <= 0 || headerView == null) {
			finish();
		}
        // 初始化
		initSlidableMenu();

		// Stacks the header, at a fixed dp_48 height, above the tab strip and pager; here the
		// whole stack becomes the content view rather than slidingLayout alone.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(headerView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_48)));
		layout.addView(slidingLayout);
		setContentView(layout);

        viewPager.setId(1);
        //PagerAdapter自定义的实现方式
        PagerAdapter adapter = new MyPaperAdapter(views,titles);
        viewPager.setId(1);
        viewPager.setAdapter(adapter);
        //关联,设置滑动监听
        pageTabs.setViewPager(viewPager);
        pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	/**
	 * 以标准的Fragment形式使用ViewPager的展现方式
	 * @param titleId 标题
	 * @param adapter 适配器
	 * @param rightBtnId 右侧按钮文字或图片
	 */
	protected void initSlidableFragment(int titleId, PagerAdapter adapter, int rightBtnId){
		if(adapter == null)
			finish();
		// Resolves the title string and delegates, so both overloads share one setup path.
		initSlidableFragment(getString(titleId), adapter, rightBtnId);
	}
	
	/**
	 * 以标准的Fragment形式使用ViewPager的展现方式
	 * @param title 标题
	 * @param adapter 适配器
	 * @param rightBtnId 右侧按钮文字或图片
	 */
	protected void initSlidableFragment(String title, PagerAdapter adapter, int rightBtnId){
		if(adapter == null)
			finish();
		initSlidableMenu();
		setContentView(slidingLayout);
		setTitle(title);
		setBtnRight(rightBtnId);
		viewPager.setId(1);
		viewPager.setAdapter(adapter);
		
		pageTabs.setViewPager(viewPager);	//关联
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());	//设置滑动监听
	}

    /**
     * 以标准的Fragment形式使用ViewPager的展现方式
     * @param headerView 标题
     * @param adapter 适配器
     */
	protected void initSlidableFragment(View headerView, PagerAdapter adapter){
		if(headerView == null)
			finish();
        //初始化标签页
        initSlidableMenu();
        LinearLayout layout = new LinearLayout(this);
        // This header variant also paints the wrapper with bg_color, which the view-list header
        // variant does not.
        layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(headerView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.dp_48)));
        layout.addView(slidingLayout);
        setContentView(layout);
        viewPager.setId(1);
        viewPager.setAdapter(adapter);

        pageTabs.setViewPager(viewPager);
        pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	/**
	 * 初始化标签页（列表+选项）
	 */
	private void initSlidableMenu() {
        //======================初始化变量====================
		pageTabs = new NewPagerSlidingTabStrip(this);
		// The tab row is a fixed dp_44 high; the same params object is passed again when the strip
		// is added to slidingLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_44));
		pageTabs.setLayoutParams(lp);
		
		viewPager = new ViewPagerFixed(this);
		LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		slidingLayout = new LinearLayout(this);
		slidingLayout.setOrientation(LinearLayout.VERTICAL);  //垂直方向
        slidingLayout.addView(pageTabs, lp);	              //tab-title
        // The pager's MATCH_PARENT height in a vertical LinearLayout lets it fill the space left
        // below the tabs.
        slidingLayout.addView(viewPager, lv);                 //tab-view pager
	}
	
	/**
	 * 设置当前页
	 * @param index
	 */
	protected synchronized boolean setCurrentPoint(int index) {
		if(pageTabs != null){
			pageTabs.setCurrentPage(index);
			currentIndex = index;
			return true;
		}
		return false;
	}

	public synchronized int getCurrentPoint(){
		return currentIndex;
	}
	
	/**
	 * @return 返回页标题
	 */
	protected NewPagerSlidingTabStrip getTabView(){
		return pageTabs;
	}
	
	/**
	 * @return 返回页面内容
	 */
	protected ViewPagerFixed getPagerView(){
		return viewPager;
	}
	
	/**
	 * 刷新标签页状态
	 */
	protected void notifyDataSetChanged(PagerAdapter adapter) {
		// A null adapter is ignored; otherwise the pager gets the new adapter and the tab strip is
		// told to rebuild its tabs from it.
		if(adapter == null)
			return;
		if (pageTabs != null) {
			// Checking pageTabs is enough to guard viewPager, since initSlidableMenu creates both
			// in the same call.
			viewPager.setAdapter(adapter);
			pageTabs.notifyDataSetChanged();
		}
	}
	
	/**
	 * @param isVisible 设置标签是否可见
	 */
	protected void setTabVisible(boolean isVisible){
		if(pageTabs != null){
			// GONE rather than INVISIBLE removes the tab row from layout, so the pager takes over
			// its height.
			pageTabs.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 滑动回调方法
	 * @param listener
	 */
	protected void setOnPageChangeListener(CustomOnPageChangeListener listener){
		 // Replaces any earlier listener; passing null stops forwarding.
		 this.listener = listener;
	}

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
		public void onPageSelected(int index) {
            // Updates the tab strip and currentIndex before the subclass callback runs, so
            // getCurrentPoint already returns the new index inside it.
            setCurrentPoint(index);
            if (listener != null) {
                listener.onPageSelected(index);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Serves the caller's prebuilt views as pages; each page object is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    private class MyPaperAdapter extends PagerAdapter implements NewPagerSlidingTabStrip.MessageTagProvider {
        private ArrayList<View> list;
        private String[] tiltes = null;

        public MyPaperAdapter(ArrayList<View> list,String[] tiltes) {
            this.list = list;
            this.tiltes = tiltes;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tiltes[position];
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips removal when position is past the end of the list, for example after the list
            // has shrunk.
            if(position < list.size())
                container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is only added when it has no parent, since adding a view that already has one
            // makes addView throw IllegalStateException; new views go in at child index 0.
            if(list.get(position).getParent() == null)
                container.addView(list.get(position),0);
            return list.get(position);
        }
    }
}
