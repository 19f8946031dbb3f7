/*
 * Base for file-list entries: subclasses supply name, size, time and kind, and this class derives
 * a lowercase suffix, a MIME type and an icon from the file name. Suffix and MIME type are
 * computed on first use and cached; showLogo loads the icon into an ImageView through Glide.
 */
package com.bellalia.imsdk.archive.entity;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.ArchiveUtils;

public abstract class BaseFile {

    private String suffix;
    private String mimeType;

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract String getFileName();

    public abstract long getSize();

    public abstract long getTime();

    /**
     * Takes the text after the last dot and lowercases it, so "Scan.PDF" gives "pdf" and a name
     * without a dot gives ""; the result is cached, and setSuffix(null) forces a recompute.
     */
    public String getSuffix() {
        if (suffix == null) {
            int index = getFileName().lastIndexOf(".");
            if (index == -1) {
                suffix = "";
            } else {
                suffix = getFileName().substring(index + 1).toLowerCase();
            }
        }
        return suffix;
    }
    public void setSuffix(String suffix){
        this.suffix = suffix;
    }
    /**
     * Folders always get the folder icon; files map their suffix through ArchiveUtils.
     */
    public int getSuffixIcon() {
        return isDirectory() ? R.drawable.icon_file : ArchiveUtils.getCommonFileIcon(getSuffix());
    }

    public String getMimeType() {
        // An unknown extension is stored as "", which still passes this empty check, so the lookup
        // is repeated on each call.
        if (TextUtils.isEmpty(mimeType)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(getSuffix());
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "";
            }
        }
        return mimeType;
    }

    public void showLogo(ImageView logoIv) {
        logoIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(logoIv.getContext())
                .load(getSuffixIcon())
                .centerCrop()
                .error(R.drawable.im_image_fail_icon)
                .into(logoIv);
    }
}
