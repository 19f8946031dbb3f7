/*
 * Shows the user's comments in a sliding pager. Its tab titles come from the my_comment string
 * array and its pages from MyCommentFragmentAdapter. The page-change listener keeps the tab title
 * styling in step with the selected page.
 */
package com.bellalia.community.activity;

import android.os.Bundle;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.widget.CustomOnPageChangeListener;
import com.bellalia.community.R;
import com.bellalia.community.adapter.MyCommentFragmentAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的评论
 */
public class MyCommentActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener {

    /**
     * Join-point descriptor for onCreate, set by the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private String[] slidingTitles;
    private MyCommentFragmentAdapter adapter;

    static {
        ajc$preClinit();
    }

    // join point used by the start-time tracking aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("MyCommentActivity.java", MyCommentActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.activity.MyCommentActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 19);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-time aspect is told about onCreate before the base class runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        slidingTitles = this.getResources().getStringArray(R.array.my_comment);
        adapter = new MyCommentFragmentAdapter(getSupportFragmentManager(), this, slidingTitles);
        initSlidableFragment(R.string.my_comment, adapter);
        setOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        getPagerView().setOffscreenPageLimit(2);
        getPagerView().setCurrentItem(0);
    }

    /**
     * Left empty; only page selection matters on this screen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // adapter is only set in initView, hence the null check.
        if (null != adapter) {
            adapter.setTabTitleStyle(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
