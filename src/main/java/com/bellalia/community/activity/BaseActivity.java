package com.bellalia.community.activity;

import android.content.Context;
import android.os.Bundle;

import com.bellalia.community.http.action.CommunityAction;

/**
 * Base for community screens: the common base activity plus the community requests.
 */
public class BaseActivity extends com.bellalia.common.BaseActivity {

    protected Context mContext;
    protected CommunityAction mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAction = new CommunityAction(this);
    }
}
