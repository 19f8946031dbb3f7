/*
 * Callback that hands back a finished selection as two non-null lists, one of Uris and one of path
 * strings.
 */
package com.bellalia.gallery.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(
            @NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
