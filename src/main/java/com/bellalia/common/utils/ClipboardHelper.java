/*
 * Reads the clipboard's first item as plain text and returns "" when the service is missing, the
 * clipboard is empty or the item gives no text.
 */
package com.bellalia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    /** The text on the clipboard, or "" when there is none. */
    public static String getClipboardData(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) return "";
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        // coerceToText also returns text for items that hold a URI or an intent, not only for
        // plain text clips.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
