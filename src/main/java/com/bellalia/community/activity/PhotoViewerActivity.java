/*
 * Lets a caller pass one image instead of a list: before the inherited viewer's onCreate runs, a
 * single EXTRA_IMAGE_URL is wrapped into a one-item EXTRA_URLS list, unless a list was already
 * given.
 */
package com.bellalia.community.activity;

import android.os.Bundle;

import com.bellalia.common.ui.MultiImageViewerActivity;

import java.util.ArrayList;

/**
 * Shows one picture full screen: extra "intent_extra_image_url", an address or a file:// path.
 */
public class PhotoViewerActivity extends MultiImageViewerActivity {

    public static final String EXTRA_IMAGE_URL = "intent_extra_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (url != null && getIntent().getStringArrayListExtra(EXTRA_URLS) == null) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            getIntent().putStringArrayListExtra(EXTRA_URLS, urls);
        }
        super.onCreate(savedInstanceState);
    }
}
