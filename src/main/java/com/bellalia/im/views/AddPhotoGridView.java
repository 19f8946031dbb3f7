/*
 * FrameLayout that wraps a four-column, non-scrolling grid of up to eight photos, plus a trailing
 * add tile while there is room. Each photo is a PhotoInfo holding a remote url and/or a local
 * path. The host must call setActivityAndCallBack before any item is tapped, and forward
 * onActivityResult_2 and onBackPress. The add tile opens the gallery picker; the picked paths are
 * appended and startUpload queues every local-only photo into waitUpInfos, sending each through
 * UploadEngine7Niu. Per-item listeners update progress in place and dequeue on success or failure;
 * when the queue empties, the url list goes to CallBack. Long-press toggles delete mode.
 */
package com.bellalia.im.views;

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
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.live.R;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddPhotoGridView extends FrameLayout {
    /**
     * Request code given to the gallery picker and matched in onActivityResult_2.
     */
    public static final int ADD_PHOTO = 0x00003039;

    /**
     * Only onUploadComplete is required; the other hooks default to no-ops.
     */
    public abstract static class CallBack {
        public abstract void onUploadComplete(List<String> urls);

        public void onStart(int count) { }

        public void onProgress(int count) { }

        public void onItemRemove(String url, String localPath) { }

        public void onItemComplete(String url, String localPath, boolean success) { }
    }

    private Activity activity;
    private CallBack callBack;
    private GridView gridView;
    /**
     * Photos in grid order. waitUpInfos holds the same PhotoInfo objects for queued uploads.
     * PhotoInfo does not override equals, so contains and remove on these lists match by identity.
     */
    private List<PhotoInfo> phots;
    private List<PhotoInfo> waitUpInfos;
    private PhotoAdapter adapter;
    /**
     * Set when startUpload dispatches a non-empty queue and cleared in onUploadComplete. It
     * decides whether onStart is reported again.
     */
    private boolean uploading = false;
    private boolean isDel = false;
    /**
     * Field initializers run after the FrameLayout constructor returns and before init, so
     * resources are available. Used to turn 5 dp spacing into pixels.
     */
    float density = getResources().getDisplayMetrics().density;
    public AddPhotoGridView(Context context) {
        this(context, null);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setActivityAndCallBack(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // A null callback is replaced with a no-op so later callBack calls need no null checks.
        if (this.callBack == null) {
            this.callBack = new CallBack() {
                @Override
                public void onUploadComplete(List<String> urls) { }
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

    /**
     * A string starting with "http" (including https) becomes a remote url; anything else is
     * treated as a local path. Null and empty entries are skipped.
     */
    public void addData(List<String> list) {
        if (list == null) {
            return;
        }
        for (String url: list) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            PhotoInfo info = new PhotoInfo();
            if (url.startsWith("http")) {
                info.url = url;
            } else {
                info.localPath = url;
            }
            phots.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false for other request codes so the host can route them elsewhere. startUpload also
     * runs after a cancel, which requeues earlier failed items.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (requestCode != ADD_PHOTO) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String[] paths = data.getStringArrayExtra("allPath");
            List<String> list = Arrays.asList(paths);
            addData(list);
        }
        startUpload();
        return true;
    }

    /**
     * Returns true only when it consumed back by leaving delete mode.
     */
    public boolean onBackPress() {
        if (isDel) {
            isDel = false;
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Queues each photo that has a local path, no url yet and is not already queued. Example: one
     * remote photo and two fresh local ones give two items, onStart(2), onProgress(2) and two
     * uploads. A call during an upload adds only new items and skips onStart. An empty queue
     * reports completion at once with the current urls.
     */
    public void startUpload() {
        List<PhotoInfo> items = new ArrayList<>();

        for (PhotoInfo photo: phots) {
            if (TextUtils.isEmpty(photo.url) && !TextUtils.isEmpty(photo.localPath)
                    && !waitUpInfos.contains(photo)) {

                items.add(photo);
            }
        }

        waitUpInfos.addAll(items);

        if (!uploading) {
            callBack.onStart(waitUpInfos.size());
        }

        if (waitUpInfos.isEmpty()) {
            onUploadComplete();
            return;
        }

        uploading = true;
        adapter.notifyDataSetChanged();
        callBack.onProgress(waitUpInfos.size());
        for (PhotoInfo item: items) {
            UploadEngine7Niu.uploadPatientFile(item.localPath,
                    new UploadListener(item), new ProgressListener(item));
        }
    }

    /**
     * Only remote photos and successful uploads have a url; failed or pending ones are left out.
     */
    public List<String> getPhotosUrls() {
        List<String> list = new ArrayList<>();
        for (PhotoInfo photoInfo: phots) {
            if (photoInfo == null
                    || TextUtils.isEmpty(photoInfo.url)) {
                continue;
            }
            list.add(photoInfo.url);
        }
        return list;
    }

    private void onUploadComplete() {
        uploading = false;
        callBack.onUploadComplete(getPhotosUrls());
        Log.d("AddPhotoGridView", "onUploadComplete: ----------------");
    }

    /**
     * Finds the cell by the string tag that getView set. If the cell is not on screen, it falls
     * back to a full adapter refresh. Progress shows only strictly between 0 and 100, so a failed
     * item (-1) is dimmed with no ring.
     */
    private void updateItems(PhotoInfo item) {
        Log.d("AddPhotoGridView", "updateItems: item = " + item);
        View view = findViewWithTag(item.getTag());
        if (view != null) {
            Hodler hodler = (Hodler) view.getTag(R.id.tag);
            if (hodler != null) {
                hodler.progr.setProgress(item.progress);
                hodler.progr.setVisibility(item.progress > 0 && item.progress < 100 ? VISIBLE : GONE);
                hodler.photo.setAlpha(item.progress == 0 || item.progress == 100 ? 1f : 0.4f);
                hodler.itemView.invalidate();
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void init() {
        phots = new ArrayList<>();
        gridView = new NoScrollerGridView(getContext());
        adapter = new PhotoAdapter();
        gridView.setCacheColorHint(0x00000000);
        gridView.setClipToPadding(true);
        gridView.setHorizontalSpacing((int) (density * 5));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing((int) (density * 5));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is the trailing add tile.
                PhotoInfo photoInfo = adapter.getItem(position);
                if (activity == null) {
                    throw new RuntimeException("activity is null, please call setActivityAndCallBack() first");
                }
                if (photoInfo == null) {
                    // The remaining slots cap the picker; for example, 3 photos leave 5. The add
                    // tile exists only below 8 photos, so the cap is at least 1.
                    CustomGalleryActivity.openUi(activity, true, ADD_PHOTO, 8 - phots.size());
                } else {
                    Intent intent = new Intent(activity, PhotoViewerActivity.class);
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(photoInfo.getUrl()));
                    activity.startActivity(intent);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long-press on the add tile is not handled, so delete mode toggles only from a
                // photo.
                if (adapter.getItem(position) == null) {
                    return false;
                }
                isDel = !isDel;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        addView(gridView);
        waitUpInfos = new ArrayList<>();
    }

    private class PhotoInfo {
        public String localPath;
        public String url;
        public String name;
        private String tag;
        public int progress;

        /**
         * The tag is computed once and cached. After a successful upload sets url, the tag stays
         * the hash of the local path, so updateItems still finds the cell that getView tagged.
         */
        public String getTag() {
            if (TextUtils.isEmpty(tag)) {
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

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = phots == null ? 0 : phots.size();
            // One extra cell for the add tile while fewer than 8 photos exist: 5 photos give 6
            // cells, 8 give 8.
            return count < 8 ? count + 1 : count;
        }

        @Override
        public PhotoInfo getItem(int position) {
            return position >= phots.size() ? null : phots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            final PhotoInfo data = getItem(position);
            // The add tile is always inflated fresh, so its reset state never depends on a
            // recycled photo cell. Photo cells reuse convert views.
            View view = getConvertView(convert, parent, data != null);
            Hodler hodler = getHodler(view);

            if (data == null) {
                hodler.del.setVisibility(GONE);
                hodler.progr.setVisibility(GONE);
                hodler.photo.setVisibility(VISIBLE);
                hodler.photo.setAlpha(1f);
                hodler.photo.setImageResource(R.drawable.add_pic);
                return view;
            }

            // A string tag for findViewWithTag. The holder sits under the separate R.id.tag key,
            // so both tags coexist.
            view.setTag(data.getTag());

            hodler.del.setVisibility(isDel ? VISIBLE : GONE);
            // Removing the photo from both lists also makes any in-flight upload result for it be
            // ignored.
            hodler.del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    phots.remove(data);
                    waitUpInfos.remove(data);
                    callBack.onItemRemove(data.url, data.localPath);
                    notifyDataSetChanged();

                }
            });
            hodler.progr.setProgress(data.progress);
            hodler.progr.setVisibility(data.progress <= 0 || data.progress >= 100 ? GONE : VISIBLE);
            hodler.photo.setAlpha(data.progress == 0 || data.progress == 100 ? 1f : 0.4f);

            if (TextUtils.isEmpty(data.localPath)) {
                ImageLoader.getInstance().displayImage(data.url, hodler.photo);
            } else {
                ImageLoader.getInstance().displayImage("file://" + data.localPath, hodler.photo);
            }
            return view;
        }

        private View getConvertView(View convertView, ViewGroup parent, boolean hasData) {
            View view;
            if (convertView == null || !hasData) {
                // The wrapper forces a square cell by measuring with the width spec for both axes;
                // an 80 px column gives an 80×80 cell. Passing a root to View.inflate attaches the
                // layout to it and returns that wrapper.
                view = View.inflate(parent.getContext(), R.layout.item_addphoto_grideview, new RelativeLayout(parent.getContext()){
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                                getDefaultSize(0, heightMeasureSpec));
                        int childWidthSize = getMeasuredWidth();
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                });
            } else {
                view = convertView;
            }

            return view;
        }

        /**
         * View lookups are cached on the view under R.id.tag; itemView is refreshed on every bind.
         */
        private Hodler getHodler(View view) {

            Hodler hodler = (Hodler) view.getTag(R.id.tag);
            if (hodler == null) {
                hodler = new Hodler();

                 hodler.photo = (ImageView) view.findViewById(R.id.iv_pic);
                 hodler.del = (ImageView) view.findViewById(R.id.img_del);
                 hodler.progr = (DonutProgress) view.findViewById(R.id.donut_progress);
                view.setTag(R.id.tag, hodler);
            }
            hodler.itemView = view;
            return hodler;
        }
    }

    private class UploadListener implements UploadEngine7Niu.UploadObserver7Niu {
        private PhotoInfo info;
        public UploadListener(PhotoInfo item) {
            this.info = item;
        }

        @Override
        public void onUploadSuccess(String url) {
            // The url is stored before onFinish, so onItemComplete and getPhotosUrls see it.
            info.url = url;
            onFinish(true);

        }

        @Override
        public void onUploadFailure(String msg) {
            onFinish(false);
            ToastUtil.showToast(getContext(), "图片上传失败");

        }

        public void onFinish(boolean success) {
            // Order: dequeue, report the item, set progress to 100 or -1, redraw, report the
            // remaining count. Completion fires once the queue empties, whether each upload
            // succeeded or failed. Failed items keep an empty url, so getPhotosUrls skips them and
            // a later startUpload queues them again. A photo already removed from the queue was
            // deleted, so its result is ignored.
            if (!waitUpInfos.remove(info)) {
                return;
            }
            callBack.onItemComplete(info.url, info.localPath, success);
            info.progress = success ? 100 : -1;
            updateItems(info);
            callBack.onProgress(waitUpInfos.size());
            if (waitUpInfos.isEmpty()) {
                onUploadComplete();
            }
        }
    }

    private class ProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        private PhotoInfo info;
        public ProgressListener(PhotoInfo item) {
            this.info = item;
        }

        @Override
        public void onProgress(double progress) {
            // Converts a 0–1 fraction to a whole percent and ignores values that do not increase.
            // For example, 0.456 gives 45 and a later 0.45 is dropped. A late callback after
            // success (100) is also dropped.
            int i = (int) (progress * 100);
            if (i <= info.progress) {
                return;
            }
            info.progress = i;
            updateItems(info);
        }
    }

    /**
     * Per-cell view references, cached so updateItems can change one cell without rebinding the
     * grid.
     */
    private class Hodler {
        public ImageView photo;
        public ImageView del;
        public DonutProgress progr;
        public View itemView;
    }
}
