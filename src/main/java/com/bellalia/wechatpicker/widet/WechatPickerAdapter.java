/*
 * Backs a RecyclerView grid of picked images or a single video, with an optional trailing add
 * cell. The shared state is the list of WechatPickerModel items. setData, addData, addImageDatas
 * and setVideoData fill it. getItemCount and isAddButton turn it and maxItem into cells,
 * onBindViewHolder draws each cell, and removeItem shrinks it. Cell clicks go to the item listener
 * with the position, whether it is the add cell, and the model. Delete-icon clicks remove the item
 * and notify two optional remove listeners. getUnUploadList and getImages read the list back for
 * upload or preview.
 */
package com.bellalia.wechatpicker.widet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.R;
import com.bellalia.common.utils.DcLog;
import com.bellalia.wechatpicker.listeners.OnRecyclerViewItemClick;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class WechatPickerAdapter extends RecyclerView.Adapter<WechatPickerHolder> {

    public static final String TAG = WechatPickerAdapter.class.getSimpleName();
    protected Context context;
    /**
     * Read only in onBindViewHolder: when it is 257 the add cell is always drawn selected; the
     * default 259 and any other value make selection follow hasItem().
     */
    protected int photoMode = 259;
    /**
     * When true, cells use the single-video layout, and binding sets delMode to false; delMode
     * stays false until setDelMode or init turns it back on.
     */
    protected boolean singleVideoShow = false;
    private int mVideoIndication = R.drawable.ic_video_grid;
    
    /**
     * 添加按钮图片
     */
    protected int addResId = R.drawable.selector_wechatpicker_add;
    /**
     * 最大显示项目数
     */
    protected int maxItem = 9;
    /**
     * 删除按钮图片
     */
    protected int delResId = R.drawable.book_time_del;
    protected boolean delMode = true;
    /**
     * 点击事件
     */
    protected OnRecyclerViewItemClick<WechatPickerModel> listener = null;
    protected List<WechatPickerModel> dataLists = new ArrayList<WechatPickerModel>();
    public RemoveItem removeItemListener;
    protected OnRemoveChildItemListener onRemoveChildItemListener;
    
    public WechatPickerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRecyclerViewItemClick<WechatPickerModel> listener) {
        this.listener = listener;
    }

    public void setRemoveListener(RemoveItem listener) {
        this.removeItemListener = listener;
    }

    public void setSingleVideoShow(boolean single) {
        singleVideoShow = single;
    }

    public List<WechatPickerModel> getDataLists() {
        return dataLists;
    }

    /**
     * Free slots left: with maxItem 9 and 3 items it returns 6; it goes negative if the list holds
     * more than maxItem.
     */
    public int getMaxAddItem() {
        return maxItem - getDataLists().size();
    }

    public void setMaxItem(int max) {
        maxItem = max;
    }

    public void setVideoIndication(int resId) {
        mVideoIndication = resId;
    }

    public boolean isDelMode() {
        return delMode;
    }

    public void setDelMode(boolean delMode) {
        this.delMode = delMode;
    }

    /**
     * Replaces the whole list; a null argument just empties it, since addData skips null but still
     * notifies.
     */
    public void setData(List<WechatPickerModel> data) {
        getDataLists().clear();
        addData(data);
    }

    public void addData(List<WechatPickerModel> data) {
        if (data != null) {
            getDataLists().addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sets the maximum count, the add and delete icons and delete visibility in one call, then
     * redraws every cell.
     */
    public void init(int maxItem, int addResId, int deleteResId, boolean showDel) {
        this.maxItem = maxItem;
        this.addResId = addResId;
        this.delMode = showDel;
        this.delResId = deleteResId;
        this.notifyDataSetChanged();
    }

    public void setPhotoMode(int mode) {
        this.photoMode = mode;
    }

    @Override
    public WechatPickerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 转换dp到px
        final int px = (int)(5.0f * viewGroup.getResources().getDisplayMetrics().density);

        if (singleVideoShow) {
            // Single-video cells use a RelativeLayout as wide as its content and as tall as the
            // parent; View.inflate with a root returns that root, so it becomes the holder's
            // itemView.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(params);
            View view = View.inflate(viewGroup.getContext(), R.layout.picker_view_add_video, layout);
            return new WechatPickerHolder(view);

        }
        View view = View.inflate(viewGroup.getContext(), R.layout.item_photo_add, new RelativeLayout(viewGroup.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Takes the width the parent offers, then passes it as an exact spec for both
                // width and height so every grid cell is square, with the 5 dp padding on each
                // side.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                int childWidthSize = getMeasuredWidth();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                setPadding(px, px, px, px);
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        });

        return new WechatPickerHolder(view);
    }

    /**
     * Collects items still needing upload, meaning any with an empty uploadId. Items that already
     * have an uploadId are skipped, and if their localPath starts with http, that path is copied
     * into uploadId. Returns an empty list rather than null.
     */
    public List<WechatPickerModel> getUnUploadList() {
        List<WechatPickerModel> uploadData = new ArrayList<WechatPickerModel>();
        if (dataLists == null) return uploadData;
        for (WechatPickerModel m : dataLists) {
            // 没有上传id的加入待上传列表
            if (TextUtils.isEmpty(m.uploadId)) {
                uploadData.add(m);
                continue;
            }
            
            // 网络图片，补充uploadId
            if (!TextUtils.isEmpty(m.localPath) && m.localPath.startsWith("http")) {
                m.uploadId = m.localPath;
            }
        }
        return uploadData;
    }
    
    
    boolean useOriginalResource ;

    public boolean isUseOriginalResource() {
        return useOriginalResource;
    }

    public void setUseOriginalResource(boolean useOriginalResource) {
        this.useOriginalResource = useOriginalResource;
    }


    @Override
    public void onBindViewHolder(WechatPickerHolder holder, final int position) {
        // Stays null for the add cell and is handed to the click listener as null in that case.
        WechatPickerModel item = null;
        final boolean showAdd = isAddButton(position);

        // 单例上传视频，不支持删除
        if (singleVideoShow) {
            delMode = false;
        }

        // 显示添加图片
        if (showAdd) {
            holder.del.setVisibility(View.GONE);
            holder.progr.setVisibility(View.GONE);
            holder.photo.setImageResource(addResId);
            if (photoMode == 257) {
                // 该模式下添加按钮始终为选中状态
                holder.photo.setSelected(true);
            } else {
                // 添加按钮是否可用
                holder.photo.setSelected(hasItem());
            }
            holder.play.setVisibility(View.GONE);
        } else {
            // 加载图片/视频
            item = getDataLists().get(position);
            holder.del.setImageResource(delResId);
            holder.del.setVisibility(delMode ? View.VISIBLE : View.GONE);
            // Only the exact type file_type_image is loaded from localPath; every other type,
            // including null, is drawn as a video from its first-frame path.
            if (TextUtils.equals(item.fileType, "file_type_image")) {
                Glide.with(context).load(item.localPath).into(holder.photo);
                holder.play.setVisibility(View.GONE);
            } else {
                // Any exception while reading the video info or starting the load is caught,
                // leaving the photo view unchanged.
                try {
                    DcLog.d(TAG, "video first frame:" + item.getVideoInfo().localFirstFrame);
                    if (singleVideoShow) {
                        Glide.with(context).load(item.getVideoInfo().localFirstFrame).fitCenter().into(holder.photo);
                    } else {
                        Glide.with(context).load(item.getVideoInfo().localFirstFrame).into(holder.photo);
                    }
                } catch (Exception e) {
                }
                // While uploading, the progress ring shows and the play icon hides; otherwise the
                // reverse.
                holder.play.setVisibility(item.uploading ? View.GONE : View.VISIBLE);
            }

            holder.progr.setProgress((int)item.uploadProgress);
            holder.progr.setVisibility(item.uploading ? View.VISIBLE : View.GONE);
        }
        
        // 设置视频play图片
        holder.play.setImageResource(mVideoIndication);
        
        final WechatPickerModel item1 = item;
        // position is fixed at bind time, which is why removeItem re-notifies the shifted range:
        // that rebinds cells with their new positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, showAdd, item1);
                }
            }
        });

        holder.del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });
    }

    public boolean isAddButton(int position) {
        // The add cell, when shown, is the last position, one past the data: with 3 items it is
        // position 3.
        return showAddButton() && position == dataLists.size();
    }

    public boolean showAddButton() {
        // There is no add cell once the list reaches maxItem or its first item is a video.
        return getDataLists().size() < maxItem && !isVideo();
    }
    
    public boolean isVideo(){
        return getDataLists().size() > 0 && TextUtils.equals(getDataLists().get(0).fileType, "file_type_video");
    }

    /**
     * 数据项数量，可添加时另加一个添加按钮
     */
    @Override
    public int getItemCount() {
        // With maxItem 9, 3 images give 4 cells, 9 images give 9, and one video gives 1.
        return showAddButton() ? getDataLists().size() + 1 : getDataLists().size();
    }

    /**
     * 列表中是否有数据项，不包括Add按钮
     */
    public boolean hasItem() {
        return getDataLists().size() > 0;
    }

    public boolean showImageOrVideo() {
        return getDataLists().size() > 0;
    }

    public void addImageDatas(List<String> datas) {
        if (datas == null) {
            return;
        }
        for(String path : datas) {
            // Remote paths get uploadId set to the path, so getUnUploadList treats them as already
            // uploaded; local paths go through the model's constructor.
            if(path.startsWith("http")){
                WechatPickerModel m = new WechatPickerModel();
                m.uploadId = path;
                m.localPath = path;
                getDataLists().add(m);
            }else{
                getDataLists().add(new WechatPickerModel(path));
            }
        }
        this.notifyDataSetChanged();
    }

    public void setVideoData(String videoPath) {
        // Replaces any images with one video item; isVideo is then true, so the add cell
        // disappears.
        WechatPickerModel m = new WechatPickerModel(videoPath);
        m.fileType = "file_type_video";
        getDataLists().clear();
        getDataLists().add(m);
        this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The child listener is told before the item leaves the list, so the item at position is
        // still readable.
        if (onRemoveChildItemListener != null) {
            onRemoveChildItemListener.onRemoveChildItem(position);
        }
        
        // Add-cell visibility before removal, compared afterwards to choose how to notify.
        boolean hadAddButton = showAddButton();
        getDataLists().remove(position);
        if(removeItemListener!=null){
            removeItemListener.remove();
        }
        // An emptied list or a change in add-cell visibility changes the cell count by other than
        // one, so the whole list is refreshed. Example: maxItem 9 with 9 items; removing one
        // leaves 8 items plus a new add cell, still 9 cells.
        if (getDataLists().size() == 0 || hadAddButton != showAddButton()) {
            notifyDataSetChanged();
            return;
        }
        // Otherwise the single removal is animated and the cells after it are rebound. With 5
        // items and position 1 removed, positions 1 to 3 are rebound; removing the last item needs
        // no rebind.
        notifyItemRemoved(position);
        if (position != getDataLists().size()) {
            notifyItemRangeChanged(position, (getDataLists().size() - position));
        }
    }

    /**
     * Called with no arguments after each delete, once the item is gone from the list.
     */
    public interface RemoveItem {
        public void remove();
    }

    /**
     * Image entries only, in list order, with videos skipped.
     */
    public ArrayList<ImageItem> getImages() {
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        for (WechatPickerModel m : getDataLists()) {
            if (m.isVideo()) {
                continue;
            }
            images.add(m.getImageInfo());
        }
        return images;
    }

    public interface OnRemoveChildItemListener {
        void onRemoveChildItem(int position);
    }
    
    public void setOnRemoveChildItemListener(OnRemoveChildItemListener listener){
        this.onRemoveChildItemListener = listener;
    }
}
