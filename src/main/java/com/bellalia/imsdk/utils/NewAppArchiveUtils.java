/*
 * Starts ArchiveItemDetailActivity for a result. The item goes in the extra archiveItem and the
 * caller tag in from, and the result comes back to the given activity with requestCode.
 */
package com.bellalia.imsdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.imsdk.activities.ArchiveItemDetailActivity;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

public class NewAppArchiveUtils {

    /**
     * Opens the file's detail screen; from names the opening screen (e.g. "myFiles",
     * "hideShare").
     */
    public static void goArchiveDetailActivity(Activity activity, int requestCode, ArchiveItem item, String from) {
        Intent intent = new Intent(activity, ArchiveItemDetailActivity.class);
        intent.putExtra("archiveItem", item);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }
}
