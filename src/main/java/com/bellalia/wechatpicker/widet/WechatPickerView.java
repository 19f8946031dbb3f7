/*
 * Shows picked images and videos as a grid with an add cell, and handles adding, previewing and
 * uploading them. Tapping the add cell asks for camera (and, outside photo mode 257, microphone)
 * permission, then opens a dialog that starts the camera or the album picker. The host activity
 * must pass its results to onActivityResult_2, which adds the returned items to the adapter.
 * startUpload copies the adapter's not-yet-uploaded items into curUploadList and sends them one at
 * a time to uploadInterface; each onComplete callback starts the next index until the last one
 * reports the total.
 */
package com.bellalia.wechatpicker.widet;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.R;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.wechatpicker.impl.EmptyUploadImpl;
import com.bellalia.wechatpicker.listeners.OnRecyclerViewItemClick;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.ui.CameraActivity;
import com.bellalia.wechatpicker.utils.KeyboardUtils;
import com.bellalia.wechatpicker.utils.WechatVideoCache;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WechatPickerView extends RecyclerView implements OnRecyclerViewItemClick<WechatPickerModel>,
        PhotoUploadInterface.PhotoStateInterface {
    /**
     * Request code for the album picker; onActivityResult_2 handles it and also passes it to
     * OnClickAddBtnListener.
     */
    public static final int REQUEST_CODE_SELECT = 12347;
    /**
     * Request code for CameraActivity, used for both photo capture and video recording.
     */
    public static final int ADD_PHOTO_OR_VIDEO = 12346;
    /**
     * Used as the context for every intent, dialog and permission request, so it must be set
     * before the add cell is tapped.
     */
    protected FragmentActivity ui;
    protected WechatPickerAdapter addAdapter;
    protected PhotoUploadInterface uploadInterface;
    public int mSpanCount = 4;
    /**
     * A value of -1 means no colour was set, so the dialog keeps its default item colours.
     */
    public int mItemColor = -1;
    /**
     * Read only by showPhotoOrVideo, where 0 and 1 choose different capture labels and any other
     * value acts like the default.
     */
    public int showVideo;
    public boolean showSingleVideo = false;
    public OnClickAddBtnListener mOnClickAddBtnListener;
    public OnClickAddBtnYQQListener mOnClickAddBtnYQQListener;

    /**
     * Mode 257 is also what the adapter gets when video selection is turned off; it limits
     * permissions to the camera and always labels the capture option "拍照".
     */
    protected int photoMode = 259;

    boolean video_slect;

    /**
     * Holds the items of the current upload run; the index passed through runUploadTask and
     * onComplete refers to this list, not to the adapter's.
     */
    protected List<WechatPickerModel> curUploadList = new ArrayList<>();

    @Override
    public RecyclerView.Adapter getAdapter() {
        return super.getAdapter();
    }

    public WechatPickerView(@NonNull Context context) {
        this(context, null);
    }

    public WechatPickerView(@NonNull Context context, @Nullable AttributeSet attr) {
        this(context, attr, 0);
    }

    public WechatPickerView(@NonNull Context context, @Nullable AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // ui stays null for any other context, so setUiAndListener has to supply an activity in
        // that case.
        if (context instanceof FragmentActivity) {
            ui = (FragmentActivity) context;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.WechatPickerView);
        int spanCount = typedArray.getInteger(R.styleable.WechatPickerView_span_count, mSpanCount);
        // Video selection defaults to on when the attribute is absent.
        video_slect = typedArray.getBoolean(R.styleable.WechatPickerView_video_select, true);
        showSingleVideo = typedArray.getBoolean(R.styleable.WechatPickerView_single_video_show, false);
        typedArray.recycle();
        // A single-video layout forces one column and ignores span_count.
        int realGridSpan = showSingleVideo ? 1 : spanCount;
        // A no-op uploader by default, so starting an upload works before a real uploader is set.
        uploadInterface = new EmptyUploadImpl();
        setLayoutManager(new GridLayoutManager(getContext(), realGridSpan));
        // getWechatPickerAdapter is overridable, so a subclass can supply its own adapter here.
        setAdapter(addAdapter = getWechatPickerAdapter(context));
        /* *
         * 设置回调
         * */
        addAdapter.setListener(this);
        addAdapter.setSingleVideoShow(showSingleVideo);

        // Only the adapter switches to mode 257 here; the view's own photoMode field keeps 259, so
        // permission and menu checks still use the video path.
        if (!video_slect) {
            addAdapter.setPhotoMode(257);
        }
    }

    /**
     * A null uploader is replaced with the no-op one, so uploadInterface is never null after this
     * call.
     */
    public void setUiAndListener(FragmentActivity ui, PhotoUploadInterface looper) {
        this.ui = ui;
        if (looper != null) {
            uploadInterface = looper;
        } else {
            uploadInterface = new EmptyUploadImpl();
        }
    }

    public void setRemoveListener(WechatPickerAdapter.RemoveItem removeItemListener) {
        if (addAdapter != null) addAdapter.setRemoveListener(removeItemListener);
    }

    /**
     * Calls the adapter's remove listener if one is set; it runs after every camera result.
     */
    public void refreshData() {
        if (addAdapter != null) {
            if (addAdapter != null && addAdapter.removeItemListener != null) {
                addAdapter.removeItemListener.remove();
            }
        }
    }

    /**
     * 在点击添加按钮前执行的操作(判断资源选择图片，视频或视频和图片同时存在)
     */
    public void setShowVideo(int showVideo) {
        this.showVideo = showVideo;
    }

    public List<WechatPickerModel> getDatas() {
        return addAdapter.getDataLists();
    }

    public WechatPickerAdapter getAddAdapter() {
        return addAdapter;
    }

    @NonNull
    protected WechatPickerAdapter getWechatPickerAdapter(@NonNull Context context) {
        return new WechatPickerAdapter(context);
    }

    /**
     * Keeps the view and adapter in step, because onItemClick and showAddMenu read the view's copy
     * while the adapter reads its own.
     */
    public void setPhotoMode(int photoMode) {
        this.photoMode = photoMode;
        if (addAdapter != null) {
            addAdapter.setPhotoMode(photoMode);
        }
    }

    @Override
    public void onItemClick(int position, boolean isAdd, WechatPickerModel item) {
        // When the YQQ listener is set it takes over the add tap completely: no permission request
        // and no dialog.
        if (isAdd) {
            if (mOnClickAddBtnYQQListener != null) {
                mOnClickAddBtnYQQListener.onClickAddBtnListener();
            } else {
                if (photoMode == 257) {
                    RequesPermission.requsetCamera(ui, new RequesPermission.RequestPermissionCallback() {
                        @Override
                        public void onResultPermission(boolean isAllGranted, boolean isAllDenied, boolean isHasDenied) {
                            // The dialog opens only when every requested permission is granted;
                            // partial or full denial does nothing.
                            if (isAllGranted) {
                                showAddMenu();
                            }
                        }
                    });
                } else {
                    RequesPermission.requsetCameraAndMic(ui, new RequesPermission.RequestPermissionCallback() {
                        @Override
                        public void onResultPermission(boolean isAllGranted, boolean isAllDenied, boolean isHasDenied) {
                            if (isAllGranted) {
                                showAddMenu();
                            }
                        }
                    });
                }

            }
            return;
        }
        if (item == null) {
            return;
        }
        // Any item whose type is not the image type is treated as a video.
        if (TextUtils.equals(item.fileType, "file_type_image")) {
            Intent intent = new Intent(ui, ImagePreviewDelActivity.class);
            // Passes all adapter images and the tapped position, and sends request code 1003 so
            // onActivityResult_2 can take the edited list back.
            intent.putExtra("extra_image_items", addAdapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("isDelMode", addAdapter.isDelMode());
            if (mOnClickAddBtnListener != null) {
                mOnClickAddBtnListener.onClickAddBtnListener(intent, 1003);
            } else {
                ui.startActivityForResult(intent, 1003);
            }

        } else {
            //跳到视频播放界面
            String videoId = TextUtils.isEmpty(item.localPath) ? item.getUploadId() : item.localPath;
            ImagePicker.getInstance().getImageLoader().playVideo(ui, videoId);
        }
    }

    /**
     * 如果主动开发者打开相机或相册选择数据，需要主动传入标记的请求码
     *
     * @param requestCode 添加成功的请求码
     * @return true如果请求码符合本控件的要求
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Resets the picker limit to 9 before anything else, even when data is null, undoing the
        // limit that showAddMenu set for the album.
        ImagePicker.getInstance().setSelectLimit(9); ///刷新状态
        if (data == null) {
            return false;
        }
        // Returns true for any of the three handled request codes, even when the result code
        // matches none of their branches.
        switch (requestCode) {
            case ADD_PHOTO_OR_VIDEO://拍照或录视频
                String path = data.getStringExtra("path");
                // For example, resultCode 101 adds the one captured image and 102 sets the
                // recorded video; either way refreshData then runs.
                if (resultCode == 101) {//拍照
                    addAdapter.addImageDatas(Arrays.asList(path));
                } else if (resultCode == 102) {//录视频
                    addAdapter.setVideoData(path);
                }
                refreshData();
                break;
            case REQUEST_CODE_SELECT://从相册选择
                if (resultCode == 1004) {
                    // The selected images are turned into models with the default flag false; the
                    // original-source flag goes to the adapter only.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    boolean isSourceOriginal = data.getBooleanExtra("original", false);
                    addAdapter.setUseOriginalResource(isSourceOriginal);
                    addAdapter.addData(getImagePaths(images));
                } else if (resultCode == 1006) {
                    String videoPath = data.getStringExtra("extra_result_video");
                    addAdapter.setVideoData(videoPath);
                }
                break;
            case 1003://预览界面
                if (resultCode == 1005) {
                    getPreviewPicture(data);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    protected void getPreviewPicture(Intent data) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
        // Replaces the adapter's whole list with the images returned from the preview screen, so
        // entries removed there disappear here.
        addAdapter.getDataLists().clear();
        addAdapter.addData(getImagePaths(images));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared video cache whenever this view leaves the window.
        WechatVideoCache.clear();
    }

    protected ArrayList<WechatPickerModel> getImagePaths(ArrayList<ImageItem> images) {
        return getImagePaths(images, false);
    }

    /**
     * Copies path, upload id and image info into a new model per item; null or empty input gives
     * an empty list.
     */
    protected ArrayList<WechatPickerModel> getImagePaths(ArrayList<ImageItem> images, boolean isSourceOriginal) {
        ArrayList<WechatPickerModel> imagePaths = new ArrayList<>();
        if (images == null || images.isEmpty()) return imagePaths;
        for (ImageItem image : images) {
            WechatPickerModel picker = new WechatPickerModel(image.path);
            picker.setUploadId(image.uploadId);
            picker.setImageInfo(image);
            picker.setUseOriginalSource(isSourceOriginal);
            imagePaths.add(picker);
        }
        return imagePaths;
    }

    /**
     * 根据配置显示拍照，或者相机录像，或者两项都展示
     */
    protected boolean showPhotoOrVideo() {
        if (photoMode == 257) {
            return true;
        } else if (showVideo == 0) {
            return addAdapter.hasItem();
        } else if (showVideo == 1) {
            return false;
        }
        return true;
    }

    public void showAddMenu() {
        boolean result = true;
        // With video selection off the label is always "拍照".
        if (video_slect) {
            result = showPhotoOrVideo();
        }
        // The list and the array hold the same two titles in the same order, so the dialog
        // position indexes titles correctly.
        List<String> strings = Arrays.asList(result ? "拍照" : "拍摄", "从相册选择");
        final String[] titles = new String[]{result ? "拍照" : "拍摄", "从相册选择"};
        SelectDialog dialog = new SelectDialog(ui, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dataIntent = new Intent(ui, CameraActivity.class);
                switch (titles[position]) {
                    case "拍照":
                    case "拍摄":
                        // Only "拍照" adds the etra_state extra of 257; "拍摄" starts CameraActivity
                        // without it.
                        if (titles[position].equals("拍照")) {
                            dataIntent.putExtra("etra_state", 257);
                        }
                        dataIntent.setClass(ui, CameraActivity.class);
                        if (mOnClickAddBtnListener != null) {
                            mOnClickAddBtnListener.onClickAddBtnListener(dataIntent,
                                    ADD_PHOTO_OR_VIDEO);
                        } else {
                            ui.startActivityForResult(dataIntent, ADD_PHOTO_OR_VIDEO);
                        }
                        break;
                    case "从相册选择":
                        // Limits the album picker to the adapter's remaining capacity;
                        // onActivityResult_2 resets it to 9.
                        ImagePicker.getInstance().setSelectLimit(addAdapter.getMaxAddItem());
                        dataIntent.setClass(ui, ImageGridActivity.class);
                        // Mode 2 is chosen when photo mode is 257, the adapter already has items,
                        // or video selection is off; otherwise mode 0.
                        if (photoMode == 257 || addAdapter.hasItem() || !video_slect) {
                            dataIntent.putExtra("extras_mode", 2);
                        } else {
                            dataIntent.putExtra("extras_mode", 0);
                        }
                        if (mOnClickAddBtnListener != null) {
                            mOnClickAddBtnListener.onClickAddBtnListener(dataIntent,
                                    REQUEST_CODE_SELECT);
                        } else {
                            ui.startActivityForResult(dataIntent, REQUEST_CODE_SELECT);
                        }
                        break;
                }
            }
        }, strings);
        if (mItemColor != -1) {
            dialog.setItemColor(mItemColor, mItemColor, mItemColor);
        }
        // The dialog is skipped for a finishing activity, but the keyboard is hidden either way.
        if (!ui.isFinishing()) {
            dialog.show();
        }
        KeyboardUtils.hideSoftInput(this, ui.getApplication());

    }

    public void setItemColor(int selectItemColor) {
        mItemColor = selectItemColor;
    }

    /* ==========================上传================================*/

    public boolean startUpload() {
        // Returns false with no callback when nothing needs uploading; otherwise onStart gets the
        // count and index 0 is started.
        List<WechatPickerModel> uploadList = addAdapter.getUnUploadList();
        if (uploadList.isEmpty()) {
            return false;
        }
        curUploadList.clear();
        curUploadList.addAll(uploadList);
        uploadInterface.onStart(curUploadList.size());
        runUploadTask(0);
        return true;
    }

    protected void runUploadTask(int index) {
        // No task starts for index 50 or higher, so a run stops there.
        if (index >= 50) return;
        try {
            if (index >= curUploadList.size()) {
                onComplete(index, false, null, null);
            }
            final WechatPickerModel item = curUploadList.get(index);
            item.uploadProgress = 0f;
            item.uploading = true;
            // Marks the item as uploading at 0 and redraws its cell, found by its position in the
            // adapter's list, before handing it to the uploader with this view as the callback.
            addAdapter.notifyItemChanged(addAdapter.getDataLists().indexOf(item));
            uploadInterface.onNext(index, item, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int progress, WechatPickerModel data) {
        if (data != null) {
            // The int progress is stored in the float field and the item's cell is redrawn.
            data.uploadProgress = progress;
            addAdapter.notifyItemChanged(addAdapter.getDataLists().indexOf(data));
        }
    }

    @Override
    public void onComplete(int index, boolean success, String path, WechatPickerModel source) {
        try {
            // On success the returned path becomes the upload id, and for a video also the video
            // url; on failure only the uploading flag is cleared.
            if (success && source != null) {
                source.uploadId = path;
                source.uploading = false;
                source.uploadProgress = 100f;
                if (source.isVideo()) {
                    source.getVideoInfo().url = path;
                }
                addAdapter.notifyItemChanged(addAdapter.getDataLists().indexOf(source));
            } else if (source != null) {
                source.uploading = false;
                addAdapter.notifyItemChanged(addAdapter.getDataLists().indexOf(source));
            }
            // The last index ends the run. Example: three items with the second failing; at index
            // 2 the check 2 >= 2 holds, two items have an upload id, so onComplete reports 2 and
            // the list is cleared.
            if (index >= curUploadList.size() - 1) {
                int count = 0;
                for (WechatPickerModel model : curUploadList) {
                    if (model == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(model.uploadId)) {
                        count++;
                    }
                }
                uploadInterface.onComplete(count, curUploadList);
                curUploadList.clear();
            } else {
                runUploadTask(index + 1);
            }
        } catch (Exception ex) {

        }
    }

    public void setOnClickAddBtnListener(OnClickAddBtnListener mOnClickAddBtnListener) {
        this.mOnClickAddBtnListener = mOnClickAddBtnListener;
    }

    public void setOnClickAddBtnYQQListener(OnClickAddBtnYQQListener mOnClickAddBtnYQQListener) {
        this.mOnClickAddBtnYQQListener = mOnClickAddBtnYQQListener;
    }

    public interface OnClickAddBtnListener {
        /**
         * The second argument carries a request code (1003, ADD_PHOTO_OR_VIDEO or
         * REQUEST_CODE_SELECT), which the listener must use so onActivityResult_2 recognises the
         * result.
         */
        void onClickAddBtnListener(Intent mIntent, int resultCode);
    }

    public interface OnClickAddBtnYQQListener {
        /**
         * Called instead of the built-in permission request and dialog when the add cell is
         * tapped.
         */
        void onClickAddBtnListener();
    }
}
