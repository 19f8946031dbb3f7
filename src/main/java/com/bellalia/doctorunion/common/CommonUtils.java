/*
 * Static helpers for the union screens. They build Universal Image Loader options with a
 * placeholder drawable, test lists and strings for emptiness, read screen size and density, and
 * mask phone and ID numbers. They also keep a per-user union id in private SharedPreferences and
 * return pie legend color ids, area text and a percentage. The class keeps no state of its own.
 * The union id methods read DcUserDB.getUserId() on every call, so they follow whichever user is
 * current at that moment.
 */
package com.bellalia.doctorunion.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommonUtils {
    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.ic_default_head);
    }

    public static DisplayImageOptions getOptions() {
        return getOptions(R.drawable.no_images);
    }

    public static DisplayImageOptions getNoCircleOptions() {
        return getNoCircleOptions(R.drawable.no_images);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getOptions(R.drawable.no_images);
    }

    /**
     * The same drawable shows while loading, on failure and for an empty URI. RGB_565 uses two
     * bytes per pixel and no alpha, and the 360-pixel corner radius rounds the image.
     * getNoCircleOptions keeps the caching but drops the config, the view reset and the rounding.
     */
    public static DisplayImageOptions getOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage).build();
    }

    public static DisplayImageOptions getNoCircleOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @SuppressWarnings({"rawtypes"})
    public static boolean isNotEmpty(List list) {
        // True only for a non-null list with at least one element.
        return null != list && list.size() > 0;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 5dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, cast to 14.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 手机号加密
     */
    public static String encryptPhone(String phone) {
        // Only an 11-character value is masked, with characters 3 to 6 replaced, so 12345678901
        // becomes 123****8901; null and other lengths come back unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 身份证加密
     */
    public static String encryptIdentify(String identify) {
        // Only an 18-character value is masked, replacing characters 10 to 13, so
        // 123456789012345678 becomes 1234567890****5678; other lengths pass through.
        if (!TextUtils.isEmpty(identify) && identify.length() == 18) {
            identify = identify.substring(0, 10) + "****" + identify.substring(14);
        }
        return identify;
    }

    public static SharedPreferences getPSpForUnion(Context context) {
        return context.getSharedPreferences("sp_union_p", Context.MODE_PRIVATE);
    }

    public static String getPSpForUnionId(Context context) {
        // The key is prefixed with the current user id, so each user has a separate union id; an
        // unset key reads as an empty string.
        return getPSpForUnion(context).getString(DcUserDB.getUserId() + "_union_id", "");
    }

    public static void putPSpForUnionId(Context context, String unionId) {
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        getPSpForUnion(context).edit().putString(DcUserDB.getUserId() + "_union_id", unionId).commit();
    }

    public static String isEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static int isVisible(String str) {
        // GONE rather than INVISIBLE, so an empty value also gives up its layout space.
        return TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE;
    }

    public static int[] getPieChartColor() {
        // These are color resource ids, not color values, and callers must resolve them through
        // the resources. A new array is built on each call.
        int[] colors = new int[]{R.color.union_pie_legend_1, R.color.union_pie_legend_2, R.color.union_pie_legend_3,
                R.color.union_pie_legend_4, R.color.union_pie_legend_5, R.color.union_pie_legend_6, R.color.union_pie_legend_7,
                R.color.union_pie_legend_8, R.color.union_pie_legend_9};
        return colors;
    }

    public static String getAreaStr(String province, String city) {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            // Province and city are joined with no separator; when both are empty the result is an
            // empty string.
            addressBuilder.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            addressBuilder.append(city);
        }
        return addressBuilder.toString();
    }

    public static int parsePercent(int num, int total){
        // Float division, then truncation toward zero, e.g. 1 of 3 gives 33.33 and returns 33.
        // With total 0, num 0 gives NaN, which casts to 0, and any other num gives an infinity,
        // which casts to Integer.MAX_VALUE or MIN_VALUE.
        return (int)(((float)num/(float)total) * 100);
    }
}
