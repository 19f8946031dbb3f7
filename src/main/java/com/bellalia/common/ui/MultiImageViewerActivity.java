/*
 * Full-screen picture pager built in code. A black FrameLayout holds a ViewPager, whose adapter
 * makes one ImageView per address and loads it with Glide. A bottom label shows the page as
 * n/total and follows a page listener. The start page comes from the intent, clamped to the list.
 * Saving asks for file permission first, then copies the file Glide fetched into the public
 * Pictures folder on a pool thread and asks the media scanner to index it.
 */
package com.bellalia.common.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Pages through pictures: extras "imageUrls" (ArrayList of addresses or paths) and "position"
 * (the one shown first). A tap closes the viewer; a long press offers to save the picture.
 */
@Route(path = "/activitymultiimageviewer2001533347/activity/MultiImageViewerActivity")
public class MultiImageViewerActivity extends Activity {

    public static final String EXTRA_URLS = "imageUrls";
    public static final String EXTRA_POSITION = "position";

    private ArrayList<String> mUrls;
    private ViewPager mPager;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty, so the pager has no pages and the save menu returns at
        // once.
        if (mUrls == null) mUrls = new ArrayList<>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels, e.g. 72 px at density 3.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(mIndicator, lp);
        setContentView(root);

        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Clamps the requested index to 0..size-1, e.g. 7 with three pictures gives 2, and -1
        // gives 0. With an empty list, size-1 is -1, so the outer max still yields 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), mUrls.size() - 1));
        mPager.setCurrentItem(position, false);
        // The page listener runs only when the page actually changes, which does not happen when
        // starting at 0. Setting the label here covers that case.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // The label is hidden for one picture or none, but its text is still set, e.g. index 1 of
        // 4 reads "2/4".
        mIndicator.setVisibility(mUrls.size() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    public int getCurrentPosition() {
        return mPager.getCurrentItem();
    }

    /** Offers to save the picture on screen to the phone's pictures. */
    public void showMenu() {
        if (mUrls.isEmpty()) return;
        // The address is captured when the menu opens, so saving acts on the picture that was
        // long-pressed even if the page changes afterwards.
        final String url = mUrls.get(getCurrentPosition());
        new AlertDialog.Builder(this)
                .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving waits for the file read/write permission. If it is refused,
                        // nothing is saved and no message is shown.
                        RequesPermission.requsetFileRW(MultiImageViewerActivity.this, new RequesPermission.RequestPermissionCallback() {
                            @Override
                            public void onResultPermission(boolean granted, boolean shouldShowRationale, boolean neverAskAgain) {
                                if (granted) save(url);
                            }
                        });
                    }
                })
                .show();
    }

    private void save(final String url) {
        DcThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                // The name comes from the current time in milliseconds and always ends in .jpg,
                // whatever the picture's real format.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File target = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                try {
                    // Glide fetches or reuses the picture as a file. get() blocks until it is
                    // ready, which is why this runs on the pool thread. Any fetch or copy error
                    // leads to the failure toast.
                    File source = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                    // The Pictures folder is created only after the fetch succeeds.
                    dir.mkdirs();
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        // Copies in 8 KB blocks until read returns -1 at the end of the source.
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    // The scan broadcast asks the media scanner to add the new file, so gallery
                    // apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                ToastUtil.showToast(MultiImageViewerActivity.this, ok ? "已保存到相册" : "保存失败");
            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, so a view matches only itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(MultiImageViewerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any picture closes the whole viewer.
                    finish();
                }
            });
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    return true;
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide is bound to this activity, so the page loads follow its lifecycle.
            Glide.with(MultiImageViewerActivity.this).load(mUrls.get(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages the pager drops are removed from the container, and a new ImageView is built
            // if that page returns.
            container.removeView((View) object);
        }
    }
}
