/*
 * Shows up to eight photos in a non-scrolling four-column grid, followed by an add cell while
 * fewer than eight exist, and uploads local photos through UploadEngine7Niu. Tapping the add cell
 * opens the gallery with ADD_PHOTO; the host forwards the result to onActivityResult_2, which adds
 * the chosen paths and calls startUpload. Each queued photo's ProgressListener and UploadListener
 * update its PhotoInfo and cell, and when the last one leaves waitUpInfos,
 * CallBack.onUploadComplete receives every remote URL. setActivityAndCallBack must run before any
 * tap or upload, and long-press toggles a delete mode that onBackPress leaves.
 */
package com.bellalia.healthplanlibrary.patient.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.activity.PhotoViewerActivity;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加照片的GridView, 支持上传图片, 删除等功能
 */

public class AddPhotoGridView extends FrameLayout {

    private GridView gridView;
    private PhotoAdapter adapter;

    /**
     * All photos in display order; a photo with url set counts as uploaded, one with only
     * localPath is still pending or has failed.
     */
    private List<PhotoInfo> phots;
    /**
     * Photos whose upload is in flight; startUpload adds to it, onFinish and the delete button
     * remove from it, and it becoming empty ends the batch.
     */
    private List<PhotoInfo> waitUpInfos;

    private CallBack callBack;

    private Activity activity;
    /**
     * True from the start of a batch until waitUpInfos drains, so photos added mid-batch join it
     * without a second onStart.
     */
    private boolean uploading = false;
    private boolean isDel = false;
    public static final int ADD_PHOTO = 12345;

    public AddPhotoGridView(Context context) {
        this(context, null);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null callback is swapped for a no-op one, so the upload code can call it without null
     * checks.
     */
    public void setActivityAndCallBack(Activity context, CallBack callBack) {
        activity = context;
        this.callBack = callBack;
        if (this.callBack == null) {
            this.callBack = new CallBack() {
                @Override
                public void onUploadComplete(List<String> photos) {
                }
            };
        }
    }

    public void setData(List<String> list) {
        phots.clear();
        addData(list);
    }

    public void clearData() {
        phots.clear();
        adapter.notifyDataSetChanged();
    }

    public List<PhotoInfo> getPhots() {
        if (phots == null) {
            phots = new ArrayList<>();
        }
        return phots;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void addData(List<String> list) {
        if (list == null) {
            return;
        }
        for (String path : list) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            PhotoInfo photoInfo = new PhotoInfo();
            // Paths beginning with http are taken as already uploaded; anything else is a local
            // file waiting to be uploaded.
            if (path.startsWith("http")) {
                photoInfo.url = path;
            } else {
                photoInfo.localPath = path;
            }
            phots.add(photoInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles only ADD_PHOTO and returns true for it even when the gallery was cancelled;
     * startUpload still runs then, which retries any earlier failed uploads.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    addData(Arrays.asList(data.getStringArrayExtra("allPath")));
                }
                startUpload();
                return true;
        }
        return false;
    }

    public boolean onBackPress() {
        // Back leaves delete mode and is consumed; otherwise it returns false so the host handles
        // it.
        if (isDel) {
            isDel = false;
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void startUpload() {
        ArrayList<PhotoInfo> items = new ArrayList<>();
        for (PhotoInfo info : phots) {
            // Picks photos with a local path but no url that are not already queued, so failed
            // uploads qualify again while running ones are not restarted.
            if (TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.localPath) && !waitUpInfos.contains(info)) {
                items.add(info);
            }
        }
        waitUpInfos.addAll(items);
        if (!uploading) {
            // onStart fires once per batch with the queue size, for example 3 when three photos
            // are picked with none running.
            callBack.onStart(waitUpInfos.size());
        }
        if (waitUpInfos.isEmpty()) {
            // With nothing to upload the batch completes at once and the callback gets the current
            // URLs.
            onUploadComplete();
        } else {
            uploading = true;
            adapter.notifyDataSetChanged();
            callBack.onProgress(waitUpInfos.size());
            // Only the newly queued items start uploads; each gets its own listeners bound to its
            // PhotoInfo.
            for (PhotoInfo item : items) {
                UploadEngine7Niu.uploadPatientFile(item.localPath,
                        new UploadListener(item), new ProgressListener(item));
            }
        }
    }

    public List<String> getPhotosUrls() {
        List<String> photos = new ArrayList<>();
        for (PhotoInfo info : phots) {
            if (info != null && !TextUtils.isEmpty(info.url)) {
                photos.add(info.url);
            }
        }
        return photos;
    }

    private void onUploadComplete() {
        uploading = false;
        callBack.onUploadComplete(getPhotosUrls());
        Log.d("AddPhotoGridView", "onUploadComplete: ----------------");
    }

    private void updateItems(PhotoInfo item) {
        Log.d("AddPhotoGridView", "updateItems: item = " + item);
        // Finds the cell through the tag set in getView; if it is on screen only its ring and
        // alpha change, otherwise the whole grid is rebuilt.
        View view = findViewWithTag(item.getTag());
        if (view != null) {
            Hodler hodler = (Hodler) view.getTag(R.id.tag);
            if (hodler != null) {
                hodler.progr.setProgress(item.progress);
                // The ring shows only for 1 to 99; the photo is dimmed to 0.4 for every value but
                // 0 and 100, so a failure (-1) looks dimmed with no ring.
                hodler.progr.setVisibility(item.progress > 0 && item.progress < 100 ? View.VISIBLE : View.GONE);
                hodler.photo.setAlpha(item.progress == 0 || item.progress == 100 ? 1.0f : 0.4f);
                hodler.itemView.invalidate();
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so density is ready when init() sizes
     * the grid spacing.
     */
    float density = getResources().getDisplayMetrics().density;

    private void init() {
        phots = new ArrayList<>();
        gridView = new NoScrollerGridView(getContext());
        adapter = new PhotoAdapter();

        gridView.setCacheColorHint(0);
        gridView.setClipToPadding(true);
        gridView.setHorizontalSpacing((int) (5 * density));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing((int) (5 * density));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoInfo info = adapter.getItem(position);
                if (activity == null) {
                    throw new RuntimeException("activity is null, please call setActivityAndCallBack() first");
                } else if (info == null) {
                    // A null item is the add cell; the gallery may return at most the free slots,
                    // for example 8 - 3 = 5 with three photos.
                    CustomGalleryActivity.openUi(activity, true, ADD_PHOTO, 8 - phots.size());
                } else {
                    Intent intent = new Intent(activity, PhotoViewerActivity.class);
                    // Opens the viewer with the original image for the thumbnail URL, or the local
                    // path when the photo has no url yet.
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(info.getUrl()));
                    activity.startActivity(intent);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoInfo item = adapter.getItem(position);
                // Long-press on the add cell is not consumed; on a photo it toggles delete mode
                // for all cells.
                if (item == null) {
                    return false;
                } else {
                    isDel = !isDel;
                    adapter.notifyDataSetChanged();
                    return true;
                }
            }
        });
        addView(gridView);
        waitUpInfos = new ArrayList<>();
    }

    private class UploadListener implements UploadEngine7Niu.UploadObserver7Niu {
        private PhotoInfo info;

        public UploadListener(PhotoInfo info) {
            this.info = info;
        }

        @Override
        public void onUploadSuccess(String url) {
            // Storing the remote url makes the photo count in getPhotosUrls and keeps later
            // startUpload calls from sending it again.
            info.url = url;
            onFinish(true);
        }

        @Override
        public void onUploadFailure(String error) {
            onFinish(false);
            ToastUtil.showToast(getContext(), "图片上传失败");
        }

        public void onFinish(boolean isSuccess) {
            // Order matters. The photo leaves the pending list before the progress count is
            // reported, and completion fires only when the list is empty.
            // A photo already removed from the pending list was deleted, so its result is ignored.
            if (!waitUpInfos.remove(info)) {
                return;
            }
            callBack.onItemComplete(info.url, info.localPath, isSuccess);
            // 100 marks success; -1 marks failure, which leaves url empty so the next startUpload
            // retries it.
            info.progress = isSuccess ? 100 : -1;
            updateItems(info);
            callBack.onProgress(waitUpInfos.size());
            if (waitUpInfos.isEmpty()) {
                onUploadComplete();
            }
        }
    }

    /**
     * One grid photo: its local path, its remote url once uploaded, and progress from 0 to 100 or
     * -1 after a failed upload.
     */
    private class PhotoInfo {
        public String localPath;
        public String url;
        public String name;
        private String tag;
        public int progress;

        public String getTag() {
            if (TextUtils.isEmpty(tag)) {
                // The tag is cached on first use, while a local photo is still keyed by its path,
                // so it stays stable when url is set later and updateItems still finds the cell.
                tag = "" + getUrl().hashCode();
            }
            return tag;
        }

        public String getUrl() {
            return TextUtils.isEmpty(url) ? localPath : url;
        }

        @Override
        public String toString() {
            return "PhotoInfo{" +
                    "localPath='" + localPath + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", tag='" + tag + '\'' +
                    ", progress=" + progress +
                    '}';
        }
    }

    private class ProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        private PhotoInfo info;

        public ProgressListener(PhotoInfo info) {
            this.info = info;
        }

        @Override
        public void onProgress(double rate) {
            // The rate is scaled to a whole percent and truncated, for example 0.456 gives 45;
            // values not above the stored progress are dropped so only forward steps redraw.
            int progress = (int) (100 * rate);
            if (progress <= info.progress) {
                return;
            }
            info.progress = progress;
            updateItems(info);
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int len = phots == null ? 0 : phots.size();
            // One extra cell for adding photos while fewer than eight exist: three photos give
            // four cells, eight give eight.
            return len < 8 ? len + 1 : len;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public PhotoInfo getItem(int position) {
            // Positions past the photo list map to null, which marks the add cell everywhere.
            if (position >= phots.size()) {
                return null;
            }
            return phots.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PhotoInfo data = getItem(position);
            // The add cell is always inflated afresh, so it never inherits a recycled photo cell's
            // tag or listeners.
            convertView = getConvertView(convertView, parent, data != null);
            Hodler hodler = getHodler(convertView);
            if (data == null) {
                hodler.del.setVisibility(View.GONE);
                hodler.progr.setVisibility(View.GONE);
                hodler.photo.setVisibility(View.VISIBLE);
                hodler.photo.setAlpha(1.0f);
                hodler.photo.setImageResource(R.drawable.add_pic);
            } else {
                // This tag is what updateItems searches for; the holder sits under R.id.tag so the
                // two tags do not clash.
                convertView.setTag(data.getTag());
                hodler.del.setVisibility(isDel ? View.VISIBLE : View.GONE);
                hodler.del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting drops the photo from both lists; if its upload is still
                        // running, onFinish later finds it gone and ignores the result.
                        phots.remove(data);
                        waitUpInfos.remove(data);
                        callBack.onItemRemove(data.url, data.localPath);
                        notifyDataSetChanged();
                    }
                });

                hodler.progr.setProgress(data.progress);
                hodler.progr.setVisibility(data.progress > 0 && data.progress < 100 ? View.VISIBLE : View.GONE);
                hodler.photo.setAlpha(data.progress == 0 || data.progress == 100 ? 1.0f : 0.4f);

                if (TextUtils.isEmpty(data.localPath)) {
                    ImageLoader.getInstance().displayImage(data.url, hodler.photo);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.localPath, hodler.photo);
                }
            }
            return convertView;
        }

        private View getConvertView(View convertView, ViewGroup parent, boolean hasData) {
            if (convertView == null || !hasData) {
                convertView = View.inflate(parent.getContext(), R.layout.item_addphoto_grideview,
                        new RelativeLayout(parent.getContext()) {
                            // 保持正方形：高度与宽度一致
                            @Override
                            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                                // The measured width is reused as an exact height spec, so every
                                // cell is as tall as its column is wide.
                                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                                        getDefaultSize(0, heightMeasureSpec));
                                int childWidthSize = getMeasuredWidth();
                                widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                                heightMeasureSpec = widthMeasureSpec;
                                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                            }
                        });
            }
            return convertView;
        }

        private Hodler getHodler(View convertView) {
            // View lookups are cached under R.id.tag; itemView is reassigned every call so it
            // always points at the current cell.
            Hodler hodler = (Hodler) convertView.getTag(R.id.tag);
            if (hodler == null) {
                hodler = new Hodler();
                hodler.photo = (ImageView) convertView.findViewById(R.id.iv_pic);
                hodler.del = (ImageView) convertView.findViewById(R.id.img_del);
                hodler.progr = (DonutProgress) convertView.findViewById(R.id.donut_progress);
                convertView.setTag(R.id.tag, hodler);
            }
            hodler.itemView = convertView;
            return hodler;
        }
    }

    private class Hodler {
        public ImageView photo;
        public ImageView del;
        public DonutProgress progr;
        public View itemView;
    }

    /**
     * Only onUploadComplete must be overridden; the other hooks default to doing nothing.
     */
    public static abstract class CallBack {

        public void onStart(int size) {
        }

        public void onItemComplete(String url, String localPath, boolean isSuccess) {
        }

        /**
         * Receives how many uploads are still pending, counting down to 0.
         */
        public void onProgress(int count) {
        }

        public void onItemRemove(String url, String localPath) {
        }

        public abstract void onUploadComplete(List<String> urls);
    }
}
