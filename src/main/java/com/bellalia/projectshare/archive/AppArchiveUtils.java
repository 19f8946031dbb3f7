package com.bellalia.projectshare.archive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.util.ArrayList;

/**
 * Opens a file: a picture in the picture viewer, a video on its page, anything else in an app
 * that can show it.
 */
public class AppArchiveUtils {

    private static final int FILE_TYPE_IMAGE = 2;
    private static final int FILE_TYPE_VIDEO = 4;

    /** from names the caller (e.g. "hideShare"); the pages here offer no sharing either way. */
    public static void goArchiveDetailActivity(Activity activity, int requestCode, ArchiveItem item, String from) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        Intent intent;
        if (item.fileType == FILE_TYPE_IMAGE) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(item.url);
            intent = new Intent(activity, MultiImageViewerActivity.class);
            intent.putStringArrayListExtra(MultiImageViewerActivity.EXTRA_URLS, urls);
        } else if (item.fileType == FILE_TYPE_VIDEO) {
            intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra(ArchiveItemDetailUi.EXTRA_ARCHIVE_ITEM, item);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            if (TextUtils.isEmpty(item.mimeType)) {
                intent.setData(Uri.parse(item.url));
            } else {
                intent.setDataAndType(Uri.parse(item.url), item.mimeType);
            }
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可以打开此文件的应用");
        }
    }
}
