/*
 * Supplies the pages of an endlessly looping banner pager from a list of banner entries. setData
 * stores the list, or an empty list when given null. When there are entries, getCount reports
 * Integer.MAX_VALUE so the pager can keep scrolling, and instantiateItem maps each position back
 * onto the list with a modulo. Each page is an ImageView that loads the entry's image. When
 * tapped, it opens BannerDetailActivity with the entry's title and h5Url if the network is
 * available and the URL is not empty. With no entries, a single page shows the default banner
 * drawable.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.R;
import com.bellalia.community.activity.BannerDetailActivity;
import com.bellalia.community.model.results.BannerResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements BaseDataAdapter<BannerResult.Data> {

    /**
     * Banner entries; null until setData is first called, and never null after that.
     */
    private List<BannerResult.Data> data;
    /**
     * Used for the network check, the toast and starting the detail activity.
     */
    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<BannerResult.Data> data) {
        // A null list becomes an empty one, so getCount and instantiateItem both take their
        // no-data branch.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        //有数据时无限轮播，没有数据时只显示一页默认图
        return data != null && !data.isEmpty() ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity comparison identifies the
        // page.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default drawable is shown first and stays when the URL is empty or loading fails, as
        // the options below also specify.
        imageView.setImageResource(R.drawable.def_banner_bg);
        final BannerResult.Data mdata;
        // A fresh empty entry backs the single default page, so the rest of the method runs the
        // same way with or without data.
        if (data == null || data.isEmpty()) {
            mdata = new BannerResult.Data();
        } else {
            // The modulo wraps the huge position range onto the list; for example, position 7 with
            // 3 entries shows entry 1.
            mdata = data.get(position % data.size());
        }
        // Captured as final locals so that the click listener uses this page's values.
        final String h5Url = mdata.getH5Url();
        final String title = mdata.getTitle();


        // Empty or failed loads fall back to the default banner; images are cached in memory and
        // on disk, and the displayer uses a corner radius of 0.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.def_banner_bg)
                .showImageOnFail(R.drawable.def_banner_bg)
                .displayer(new RoundedBitmapDisplayer(0))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderHelper.getInstance().displayImage(mdata.getImgUrl(), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast and does not navigate.
                if (!NetUtil.checkNetworkEnable(context)) {
                    ToastUtil.showToast(context, "网络异常，请检查您的网络设置");
                } else {
                    // Entries with an empty h5Url do nothing when tapped.
                    if (!TextUtils.isEmpty(h5Url)) {
                        Intent intent = new Intent(context, BannerDetailActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("h5Url", h5Url);
                        // This flag lets startActivity work when the stored context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public List<BannerResult.Data> getData() {
        return data;
    }

    @Override
    public Object invoke(Object... args) {
        // No commands are handled here; the result is always null.
        return null;
    }
}
