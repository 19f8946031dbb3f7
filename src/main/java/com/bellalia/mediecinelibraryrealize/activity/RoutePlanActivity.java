package com.bellalia.mediecinelibraryrealize.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bellalia.common.utils.ToastUtil;

/**
 * The way to a drug shop ("mShopLatitude", "mShopLongitude"): handed to the device's map app,
 * which plans the route from where the user is.
 */
public class RoutePlanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lat = getIntent().getStringExtra("mShopLatitude");
        String lng = getIntent().getStringExtra("mShopLongitude");
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        try {
            startActivity(map);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "未找到地图应用");
        }
        finish();
    }
}
