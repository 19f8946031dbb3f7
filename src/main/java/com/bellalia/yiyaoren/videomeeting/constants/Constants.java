/*
 * Caches a HomeConfigInfo in the static HOME_CONFIG and offers two ways to fill it. getHomeConfig
 * fetches through OkHttpUtils using the relative UrlConstants.GET_HOME_CONFIG path and hands the
 * result to a Function callback. checkHomeConfig queues a Volley DCommonRequestV2 on
 * VideoLinkUrls.getHomeConfig(), parses the JSON with fastjson and only signals success or an
 * error. Both methods return the cached value at once when HOME_CONFIG is already set, so
 * whichever succeeds first serves later callers of either method.
 */
package com.bellalia.yiyaoren.videomeeting.constants;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.R;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.yiyaoren.videomeeting.entity.HomeConfigInfo;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;
import com.bellalia.yiyaoren.videomeeting.utils.http.CommonCallBack;
import com.bellalia.yiyaoren.videomeeting.utils.http.OkHttpUtils;

public class Constants {
    /**
     * Stays null until one of the two loaders succeeds; after that, neither method sends another
     * request.
     */
    public static HomeConfigInfo HOME_CONFIG;

    public static void getHomeConfig(Function function) {
        if(HOME_CONFIG!=null)
            function.getHomeConfig(HOME_CONFIG);
        else {
            // Only onSuccess is overridden here; this is where the cache is filled and the
            // caller's function receives the value.
            OkHttpUtils.get(Utils.getContext(), UrlConstants.GET_HOME_CONFIG).execute(new CommonCallBack<HomeConfigInfo>() {
                @Override
                public void onSuccess(HomeConfigInfo info, int code, String msg) {
                    HOME_CONFIG = info;
                    function.getHomeConfig(HOME_CONFIG);
                }
            });
        }
    }

    public static void checkHomeConfig(Activity act,SimpleResultListenerV2 listener){
        if (HOME_CONFIG != null) {
            // Success carries an empty string, so callers read the config from HOME_CONFIG and not
            // from the result.
            listener.onSuccess("");
        } else {
            SimpleResultListenerV2 sa=new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    // If the activity is finishing, the response is dropped and neither
                    // HOME_CONFIG nor listener is touched.
                    if(act.isFinishing())return;
                    HomeConfigInfo info = JSON.parseObject(result, HomeConfigInfo.class);
                    // A null parse result goes through this listener's own onError, which forwards
                    // the string resource message to the outer listener.
                    if(info==null){
                        onError(act.getString(R.string.vchat_data_err));
                        return;
                    }
                    HOME_CONFIG = info;
                    listener.onSuccess("");
                }

                @Override
                public void onError(String errMsg) {
                    listener.onError(errMsg);
                }
            };
            // method 0 = GET
            DCommonRequestV2 req = new DCommonRequestV2(0, VideoLinkUrls.getHomeConfig(), sa);
            // The queue comes from the ImSdk context, not from act, so the request does not depend
            // on the activity.
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
        }
    }

    public interface Function {
        void getHomeConfig(HomeConfigInfo info);
    }
}
