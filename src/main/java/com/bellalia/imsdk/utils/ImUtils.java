/*
 * Helpers the IM screens share: the logged-in user and environment, image-loader options, QR code
 * rendering, group member lookup, duration formatting and one-line message descriptions. Most of
 * them delegate to ImSdk, AppConfig, CommonUtils or the imported libraries. Member lookup parses
 * the group's groupUsers JSON again on every call.
 */
package com.bellalia.imsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImUtils {

    private static final int QR_SIZE = 400;

    public static String getLoginUserId() {
        return ImSdk.getInstance().userId;
    }

    /**
     * The environment the app talks to (e.g. "www", "test"); each keeps its own IM cache.
     */
    public static String getCurrentEnv(Context context) {
        return AppConfig.getCurIp().env;
    }

    public static boolean isFastDoubleClick() {
        return CommonUtils.isFastClick();
    }

    /**
     * Round avatars show head_icon while loading, for an empty uri and on failure, and are cached
     * in memory and on disk.
     */
    public static DisplayImageOptions getAvatarCircleImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_icon)
                .showImageForEmptyUri(R.drawable.head_icon)
                .showImageOnFail(R.drawable.head_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * RGB_565 uses half the memory per pixel of ARGB_8888 but carries no alpha.
     */
    public static DisplayImageOptions getNormalImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static Bitmap encodeQrAsBitmap(String content) throws WriterException {
        // The bitmap is sized from the matrix's own width and height rather than from QR_SIZE.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) sits at y * width + x, black for set modules and
                // white otherwise.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static GroupInfo2Bean.Data.UserInfo findUser(ChatGroupPo group, String userId) {
        if (group == null || group.groupUsers == null) {
            return null;
        }
        // The first member whose id equals userId wins. Null comes back when no member matches.
        for (GroupInfo2Bean.Data.UserInfo user : JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class)) {
            if (user.id != null && user.id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public static Map<String, GroupInfo2Bean.Data.UserInfo> userList2UserInfoMap(List<GroupInfo2Bean.Data.UserInfo> list) {
        Map<String, GroupInfo2Bean.Data.UserInfo> map = new HashMap<String, GroupInfo2Bean.Data.UserInfo>();
        if (list != null) {
            for (GroupInfo2Bean.Data.UserInfo user : list) {
                // A null list gives an empty map. With duplicate ids, the last user in the list is
                // kept.
                map.put(user.id, user);
            }
        }
        return map;
    }

    /**
     * A duration in seconds as m:ss (or h:mm:ss).
     */
    public static String formatSeconds(long seconds) {
        // For 3725 s: h = 1, m = 125 / 60 = 2 and s = 5, giving 1:02:05. For 65 s, h is 0, so the
        // result is 1:05.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%d:%02d", m, s);
    }

    /**
     * The one-line text a message shows in lists (last message, search results).
     */
    public static String getMsgDesc(ChatMessagePo po) {
        Context context = ImSdk.getInstance().context;
        // Types 2, 3, 5 and 9 show a fixed label from the string resources. Any other type shows
        // its content, or "" when the content is null.
        switch (po.type) {
            case 2:
                return context.getString(R.string.im_msg_desc_image);
            case 3:
                return context.getString(R.string.im_msg_desc_voice);
            case 5:
                return context.getString(R.string.im_msg_desc_video);
            case 9:
                return context.getString(R.string.im_msg_desc_file);
            default:
                return po.content == null ? "" : po.content;
        }
    }
}
