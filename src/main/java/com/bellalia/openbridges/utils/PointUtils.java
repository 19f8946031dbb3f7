package com.bellalia.openbridges.utils;

import android.content.Context;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.openbridges.app.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's points balance: fetched from the points server and kept for the pay screens.
 */
public class PointUtils {
    private static final String KEY_POINT = "open_user_point";

    /** Asks the server for the balance and keeps it when it comes. */
    public static void getPoint(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(context).getSesstion());
        new HttpManager<PointResult>().post(context, Constants.URL_POINT_BALABCE, PointResult.class, params,
                new HttpManager.OnHttpListener<PointResult>() {
                    @Override
                    public void onSuccess(PointResult result) {
                        if (result != null && result.resultCode == 1 && result.data != null) {
                            SharedPreferenceUtil.putString(context, KEY_POINT, result.data);
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<PointResult> results) {
                    }

                    @Override
                    public void onFailure(Exception e, String msg, int errorNo) {
                    }
                }, false, HttpManager.TYPE_API);
    }

    /** The last balance fetched, "0" before any. */
    public static String getUserPoint(Context context) {
        return SharedPreferenceUtil.getString(context, KEY_POINT, "0");
    }

    /** Answer of the balance query: the balance in data. */
    public static class PointResult extends Result {
        public String data;
    }
}
