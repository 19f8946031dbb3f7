/*
 * Wraps the Baidu LocationClient and passes each location fix to one callback. There are two
 * independent paths: startLoc builds mLocationClient with GPS off and replaces any earlier one,
 * while the requestLocation methods go through mClient, built with GPS on, which is torn down and
 * rebuilt on every request. Both clients register the same inner listener, which forwards each fix
 * to mOnLocSuccess and caches it in mLocation. locationState records the last action requested,
 * and getInstance hands out a shared instance bound to the application context.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduMapHelper {

    private Context mContext;
    private LocationClient mLocationClient;
    private OnLocSuccess mOnLocSuccess;
    private Integer curRequest = 0;
    private LocationClient mClient;
    /**
     * Left at its default of 0, the same value locationState starts with.
     */
    public static int LOCATION_STATE_CREAT;
    public static int LOCATION_STATE_STOP = 1;
    public static int LOCATION_STATE_START = 2;
    public static int LOCATION_STATE_FINISH = 3;

    private MyLocListener mLocListenner = new MyLocListener();

    public class MyLocListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The callback must be set, through startLoc or setRequestLocationListener, before any
            // fix arrives, because it is called without a null check.
            mOnLocSuccess.locSuccess(location);
            location.getCity();
            float accuracy = location.getRadius();
            int errorCode = location.getLocType();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // The cached fix is what startLoc returns on its next call.
            mLocation = location;//接收定位数据
        }
    }

    private BDLocation mLocation;

    private int locationState = 0;

    public static BaiduMapHelper INSTANCE;

    private BaiduMapHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Instances made here have no stored context; startLoc uses mContext, while the
     * requestLocation methods take the context as an argument.
     */
    public BaiduMapHelper() {
        locationState = LOCATION_STATE_CREAT;
    }

    /**
     * Double-checked locking around the class lock; the application context is stored so the
     * singleton does not hold an Activity.
     */
    public static BaiduMapHelper getInstance(Context context) {

        if (INSTANCE == null) {
            synchronized (BaiduMapHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaiduMapHelper(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The returned value is the fix cached by an earlier callback, or null before the first one;
     * the fix for this request arrives later through the listener.
     */
    public BDLocation startLoc(OnLocSuccess listener) {
        this.mOnLocSuccess = listener;
        // 定位初始化
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocListenner);
        }
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(mLocListenner);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(false);// 是否打开gps进行定位
        option.setCoorType("bd09ll");// 设置坐标系
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setScanSpan(1);// 设置发起定位请求的间隔时间
        option.SetIgnoreCacheException(true);// 设置是否收集CRASH信息，默认收集
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        return mLocation;
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public interface OnLocSuccess {
        void locSuccess(BDLocation bdLocation);
    }

    /**
     * Passes request code 0 and leaves curRequest unchanged.
     */
    public void requestLocation(Context context) {
        locationState = LOCATION_STATE_START;
        this.requestBaiduLocation(context, 0);
    }

    public void requestLocation(Context context, int requestCode) {
        locationState = LOCATION_STATE_START;
        this.curRequest = requestCode;
        this.requestBaiduLocation(context, requestCode);
    }

    public void requestLocationTime(Context context, int requestCode) {
        locationState = LOCATION_STATE_START;
        this.requestBaiduLocationTime(context, requestCode);
    }

    public void locationStop() {
        locationState = LOCATION_STATE_STOP;
        baiduLocationStop();
    }

    public void locationFinish() {
        locationState = LOCATION_STATE_FINISH;
        baiduLocationfinish();
    }

    private void iniBaiduLocationTime(Context context) {
        // 定位初始化
        mClient = new LocationClient(context);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);// 是否打开gps进行定位
        mOption.setCoorType("bd09ll");// 设置坐标系
        mOption.setAddrType("all");// 返回的定位结果包含地址信息
        mOption.setScanSpan(1);// 设置发起定位请求的间隔时间
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mOption.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mClient.setLocOption(mOption);
        mClient.registerLocationListener(mLocListenner);// 注册监听函数

    }

    private void requestBaiduLocation(Context context, int requestCode) {
        // Teardown sets mClient to null, so every request builds a new client and registers the
        // listener on it exactly once.
        baiduLocationfinish();
        if (mClient == null) {
            iniBaiduLocationTime(context);
        }
        if (mClient != null && !mClient.isStarted()) {
            mClient.start();// 调用此方法开始定位
        }
        // Asks the started client for a fix, which is delivered to MyLocListener.
        mClient.requestLocation();
    }

    /**
     * 百度定位发送请求 （ 每隔一定时间发送一次）
     *
     */
    private void requestBaiduLocationTime(Context context, int requestCode) {
        // Same teardown, rebuild and request sequence as requestBaiduLocation.
        baiduLocationfinish();
        if (mClient == null) {
            iniBaiduLocationTime(context);
        }
        if (mClient != null && !mClient.isStarted()) {
            mClient.start();// 调用此方法开始定位
        }
        mClient.requestLocation();

    }

    /**
     * 百度定位 停止
     */
    private void baiduLocationStop() {
        // Only halts updates; the client and its listener stay in place, unlike
        // baiduLocationfinish.
        if (mClient != null && mClient.isStarted()) {
            mClient.stop();
        }
    }

    /**
     * 百度定位 销毁
     */
    private void baiduLocationfinish() {
        if (mClient != null) {
            if (mClient.isStarted()) {
                try {
                    mClient.stop();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mClient.unRegisterLocationListener(mLocListenner);
            mClient.setLocOption(null);

        }
        // Cleared even when the client was already null, so the next request always reinitialises
        // it.
        mClient = null;

    }

    /**
     * Swaps the callback without touching either client.
     */
    public void setRequestLocationListener(OnLocSuccess listener) {
        this.mOnLocSuccess = listener;
    }

}
