/*
 * Shows a swipeable gallery of image URLs from the route extras, opening at a given index, with a
 * title of the form current/total. initData must run before initView because the adapter, the
 * start page and the title all read imageUrls and mPosition. Paging keeps mPosition and the title
 * in step through the page listener. When type is 1 a set button appears, and tapping it returns
 * the URL on screen as extra_string with RESULT_OK.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.ViewPagerFixed;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.UnionImgGalleryAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

@Route(path = "/activityunionimgviewer1145962165/activity/UnionImgViewerActivity")
public class UnionImgViewerActivity extends Activity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected Button setBtn;

    //数据
    private ViewPagerFixed mViewPager;
    private UnionImgGalleryAdapter mImageGalleryAdapter;
    /**
     * Zero-based index of the page on screen; updated by onPageSelected and read by the set
     * button.
     */
    private int mPosition;
    private List<String> imageUrls;
    /**
     * Only type 1 shows the set button; any other value makes this a view-only gallery.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_image_viewer);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.set_btn) {
            // mPosition + 1 <= size is the same as mPosition < size, so an index past the end of
            // the list returns nothing and keeps the screen open.
            if (imageUrls != null && mPosition + 1 <= imageUrls.size()) {
                // The launching intent is reused as the result, so its original extras go back
                // together with the chosen URL.
                Intent intent = getIntent();
                intent.putExtra("extra_string", imageUrls.get(mPosition));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void initView() {
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        leftTitle = (TextView) this.findViewById(R.id.left_title);
        moreImg = (ImageView) this.findViewById(R.id.more_img);
        vPopAnchor = this.findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) this.findViewById(R.id.title_bar_layout);
        setBtn = (Button) this.findViewById(R.id.set_btn);
        setBtn.setOnClickListener(this);
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mImageGalleryAdapter = new UnionImgGalleryAdapter(this, imageUrls, this);
        mViewPager.setAdapter(mImageGalleryAdapter);
        // The start page is set after the adapter, since the pager can only move to pages its
        // adapter provides.
        mViewPager.setCurrentItem(mPosition);
        backBtn.setText(R.string.back_text);
        setPosition();
        setBtn.setVisibility(1 == type ? View.VISIBLE : View.GONE);
    }

    /**
     * Created as a field when the activity is constructed, so it already exists when initView
     * registers it.
     */
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            setPosition();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setPosition() {
        // The count is shown one-based: with 3 images and mPosition 0, the format gets 1 and 3.
        title.setText(String.format(getString(R.string.union_rate_tip_str), (mPosition + 1), imageUrls.size()));
    }

    private void initData() {
        UnionPaths.ActivityUnionImgViewer paths = UnionPaths.ActivityUnionImgViewer.with(getIntent().getExtras());
        mPosition = paths.getPosition();
        // Unchecked cast of the route's image list; the pager adapter, the title and the set
        // button all read it.
        imageUrls = (List<String>) paths.getImageUrls();
        type = paths.getType();
    }
}
