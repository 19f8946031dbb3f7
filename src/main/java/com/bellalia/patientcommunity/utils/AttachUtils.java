/*
 * Starts ArchiveItemDetailActivity for one ArchiveItem, passing it and a from tag under the keys
 * archiveItem and from; the result comes back to the calling activity's onActivityResult with
 * requestCode.
 */
package com.bellalia.patientcommunity.utils;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.imsdk.activities.ArchiveItemDetailActivity;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

public class AttachUtils {

    /** Opens the archive detail screen for one file. */
    public static void goArchiveDetailActivity(Activity activity, int requestCode, ArchiveItem item, String from) {
        Intent intent = new Intent(activity, ArchiveItemDetailActivity.class);
        intent.putExtra("archiveItem", item);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }
}
